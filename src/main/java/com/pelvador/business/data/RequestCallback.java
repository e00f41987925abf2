package com.pelvador.business.data;

/**
 * The outcome of a request to the live service that returns no data.
 */
public interface RequestCallback {
    /**
     * The service accepted the request; there is no result to hand back.
     */
    void onSuccess();

    void onError(int errorCode, String reason);
}
