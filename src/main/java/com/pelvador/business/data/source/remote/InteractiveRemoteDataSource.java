/*
 * Sends a participant's interactive-stage requests to the live service: onDownMic and
 * onSwitchDevice each build form fields and hand them to LiveServiceClient.post under their own
 * path, and wrap() turns the client's answer into the caller's RequestCallback. One shared
 * instance is handed out by getInstance(); the class keeps no other state.
 */
package com.pelvador.business.data.source.remote;

import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.source.InteractiveDataSource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Interactive-stage calls sent to the live service.
 */
public class InteractiveRemoteDataSource implements InteractiveDataSource {

    private static InteractiveRemoteDataSource instance;

    /**
     * Synchronized so that two threads calling at once get the same lazily built instance.
     */
    public static synchronized InteractiveRemoteDataSource getInstance() {
        if (instance == null) {
            instance = new InteractiveRemoteDataSource();
        }
        return instance;
    }

    @Override
    public void onDownMic(String joinId, String webinarId, String receiveJoinId, RequestCallback callback) {
        // LinkedHashMap keeps the fields in the order they are put, so the form is sent in that
        // order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("join_id", joinId);
        params.put("webinar_id", webinarId);
        params.put("receive_join_id", receiveJoinId);
        LiveServiceClient.post("pelvador/downMic.do", params, wrap(callback));
    }

    @Override
    public void onSwitchDevice(String joinId, String webinarId, int device, int status, String receiveJoinId, RequestCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("join_id", joinId);
        params.put("webinar_id", webinarId);
        // The ints are sent as decimal text, e.g. device 1 becomes "1".
        params.put("device", String.valueOf(device));
        params.put("status", String.valueOf(status));
        params.put("receive_join_id", receiveJoinId);
        LiveServiceClient.post("pelvador/switchDevice.do", params, wrap(callback));
    }

    /**
     * The reply's result is dropped: these requests report only success or an error code with its
     * reason, passed through unchanged.
     */
    private static LiveServiceClient.ResultCallback wrap(final RequestCallback callback) {
        return new LiveServiceClient.ResultCallback() {
            @Override
            public void onResult(Object result) {
                callback.onSuccess();
            }

            @Override
            public void onError(int errorCode, String reason) {
                callback.onError(errorCode, reason);
            }
        };
    }
}
