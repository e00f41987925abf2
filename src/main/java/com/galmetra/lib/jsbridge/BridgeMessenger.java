package com.galmetra.lib.jsbridge;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The native side of the bridge protocol (see {@link BridgeScript}), apart from the view: it keeps
 * the registered handlers and the callbacks waiting for an answer, turns data into JSON and back,
 * and holds messages for the page until the page script is ready. Used on the main thread only.
 */
final class BridgeMessenger {

    /** Runs a script in the page. */
    interface ScriptRunner {
        void run(String script);
    }

    private static final String TAG = "JSBridge";

    private final Gson gson = new Gson();
    private final ScriptRunner runner;
    private final Map<String, BridgeHandler<?, ?>> handlers = new HashMap<>();
    private final Map<String, CallBackFunction<?>> responseCallbacks = new HashMap<>();
    /**
     * Non-null means the page script is not injected yet, so messages queue here; null means send
     * at once. It starts non-null, so anything sent before the first onPageReady waits.
     */
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    BridgeMessenger(ScriptRunner runner) {
        this.runner = runner;
    }

    void registerHandler(String handlerName, BridgeHandler<?, ?> handler) {
        if (handler == null) {
            handlers.remove(handlerName);
        } else {
            handlers.put(handlerName, handler);
        }
    }

    /** Sends a call to the page's handler; {@code callback} (may be null) gets its answer. */
    void callHandler(String handlerName, Object data, CallBackFunction<?> callback) {
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handlerName);
        message.add("data", toJsonTree(data));
        if (callback != null) {
            // The counter keeps IDs unique within this instance, and the time keeps them apart
            // across instances, e.g. "native_cb_3_<millis>".
            String callbackId = "native_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
            // Kept until the page answers with this ID; removed on the first answer.
            responseCallbacks.put(callbackId, callback);
            message.addProperty("callbackId", callbackId);
        }
        queueOrDispatch(message);
    }

    /** A new page is loading: messages wait until its script is injected. */
    void onPageLoading() {
        // An existing queue is kept, so messages still waiting from an earlier load are not
        // dropped.
        if (startupMessages == null) {
            startupMessages = new ArrayList<>();
        }
    }

    /** Injects the page script and sends what waited for it. */
    void onPageReady() {
        // Injected before the queue is flushed, because each dispatch calls a function this script
        // defines.
        runner.run(BridgeScript.SOURCE);
        List<String> waiting = startupMessages;
        // Cleared before flushing, so anything sent during the flush goes straight to the page.
        startupMessages = null;
        if (waiting != null) {
            for (String json : waiting) {
                dispatchToPage(json);
            }
        }
    }

    /** Handles one message the page sent (a call to a native handler or an answer). */
    void handleMessageFromPage(String json) {
        JsonObject message;
        try {
            message = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            Log.w(TAG, "bad message from page: " + json, e);
            return;
        }
        String responseId = stringOf(message.get("responseId"));
        // A responseId marks an answer to a native call. Removal makes each callback fire at most
        // once, and answers with unknown IDs are dropped.
        if (responseId != null) {
            CallBackFunction<?> callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                deliver(callback, message.get("responseData"));
            }
            return;
        }
        final String callbackId = stringOf(message.get("callbackId"));
        String handlerName = stringOf(message.get("handlerName"));
        CallBackFunction<Object> responder = new CallBackFunction<Object>(Object.class) {
            @Override
            public void onCallBack(Object data) {
                // A page call without a callbackId expects no answer, so nothing is sent back.
                if (callbackId == null) return;
                JsonObject response = new JsonObject();
                response.addProperty("responseId", callbackId);
                response.add("responseData", toJsonTree(data));
                queueOrDispatch(response);
            }
        };
        BridgeHandler<?, ?> handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            Log.w(TAG, "no native handler for " + handlerName);
            // The page's callback still gets its (empty) answer.
            responder.onCallBack(null);
            return;
        }
        invoke(handler, message.get("data"), responder);
    }

    @SuppressWarnings("unchecked")
    private <D, R> void invoke(BridgeHandler<D, R> handler, JsonElement data, CallBackFunction<?> responder) {
        // The data is parsed as the handler's declared class; the responder is untyped, so
        // whatever the handler answers is serialized as is.
        handler.handler((D) fromJson(data, handler.getDataClass()), (CallBackFunction<R>) responder);
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(CallBackFunction<T> callback, JsonElement data) {
        callback.onCallBack((T) fromJson(data, callback.getDataClass()));
    }

    /**
     * Reads {@code element} as {@code type}. A JSON string holding JSON (e.g. "true" or "{...}")
     * is read through its content when the type is not a string; what cannot be read as the type
     * gives null.
     */
    Object fromJson(JsonElement element, Class<?> type) {
        if (element == null || element.isJsonNull() || type == null) return null;
        try {
            // A string such as "true" read as Boolean, or "{...}" read as a bean, is parsed
            // through its content.
            if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                    && !CharSequence.class.isAssignableFrom(type) && type != Object.class) {
                String text = element.getAsString();
                try {
                    return gson.fromJson(JsonParser.parseString(text), type);
                } catch (RuntimeException notJson) {
                    // The string is not usable JSON for the type, so the element itself is tried;
                    // if that fails too, the outer catch gives null.
                    return gson.fromJson(element, type);
                }
            }
            return gson.fromJson(element, type);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot read " + element + " as " + type, e);
            return null;
        }
    }

    JsonElement toJsonTree(Object data) {
        if (data == null) return JsonNull.INSTANCE;
        // Elements are passed through, not serialized again.
        if (data instanceof JsonElement) return (JsonElement) data;
        return gson.toJsonTree(data);
    }

    private void queueOrDispatch(JsonObject message) {
        String json = gson.toJson(message);
        if (startupMessages != null) {
            // Messages queue already serialized, so later changes to the data do not alter them.
            startupMessages.add(json);
        } else {
            dispatchToPage(json);
        }
    }

    /** Gson escapes U+2028/U+2029 too, so its JSON is a valid JavaScript expression. */
    private void dispatchToPage(String json) {
        runner.run(BridgeScript.DISPATCH_FUNCTION + "(" + json + ");");
    }

    private static String stringOf(JsonElement element) {
        // Objects and arrays give null, so they count as a missing ID; a number gives its text,
        // e.g. 5 gives "5".
        return element == null || element.isJsonNull() || !element.isJsonPrimitive()
                ? null : element.getAsString();
    }
}
