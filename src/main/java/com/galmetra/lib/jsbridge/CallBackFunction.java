package com.galmetra.lib.jsbridge;

/**
 * Receives one answer across the bridge: from the page for {@link BridgeWebView#callHandler},
 * or, handed to a {@link BridgeHandler}, the answer sent back to the page.
 *
 * @param <T> type the answer is read as from JSON (given by the class passed in)
 */
public abstract class CallBackFunction<T> {

    /**
     * Gson reads the answer into this class. It must fit T, because delivery casts to T unchecked;
     * the answer side given to handlers uses Object.
     */
    private final Class<?> dataClass;

    public CallBackFunction(Class<?> dataClass) {
        this.dataClass = dataClass;
    }

    Class<?> getDataClass() {
        return dataClass;
    }

    public abstract void onCallBack(T data);
}
