package com.galmetra.lib.jsbridge;

/**
 * A named native handler the page can call; registered with {@link BridgeWebView#registerHandler}.
 *
 * @param <D> type the page's data is read as from JSON (given by the class passed in)
 * @param <R> type of the answer given back through the {@link CallBackFunction}
 */
public abstract class BridgeHandler<D, R> {

    /**
     * Gson reads the page's data into this class. It must fit D, because the cast to D is
     * unchecked.
     */
    private final Class<?> dataClass;

    public BridgeHandler(Class<?> dataClass) {
        this.dataClass = dataClass;
    }

    Class<?> getDataClass() {
        return dataClass;
    }

    /**
     * Runs on the main thread. {@code function} answers the page; it is never null but answering
     * is optional.
     */
    public abstract void handler(D data, CallBackFunction<R> function);
}
