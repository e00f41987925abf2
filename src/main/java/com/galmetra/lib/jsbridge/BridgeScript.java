package com.galmetra.lib.jsbridge;

/**
 * The page side of the bridge, injected by {@link BridgeWebView} into every page it finishes
 * loading. The page gets {@code window.WebViewJavascriptBridge} with
 * {@code registerHandler(name, function(data, responseCallback))} and
 * {@code callHandler(name, data, function(responseData))}; a document event
 * {@code WebViewJavascriptBridgeReady} tells the page it is there.
 * <p>
 * Messages are JSON: calls are {handlerName, data, callbackId}, answers {responseId, responseData}.
 * Native calls to a handler the page has not registered yet wait until it registers.
 */
final class BridgeScript {

    private BridgeScript() {
    }

    /** Name of the native object the script sends through. */
    static final String NATIVE_INTERFACE = "WebViewJavascriptBridgeNative";

    /** Function the native side passes each message to. */
    static final String DISPATCH_FUNCTION = "window.WebViewJavascriptBridge._handleMessageFromNative";

    /**
     * This runs after every page finish. The _isNativeBridge check turns a second run in the same
     * document into a no-op, keeping the page's handlers, waiting messages and callbacks.
     */
    static final String SOURCE = ""
            + "(function () {\n"
            + "  if (window.WebViewJavascriptBridge && window.WebViewJavascriptBridge._isNativeBridge) { return; }\n"
            + "  var nativeSide = window." + NATIVE_INTERFACE + ";\n"
            + "  var handlers = {};\n"
            + "  var waiting = {};\n"
            + "  var responseCallbacks = {};\n"
            + "  var uniqueId = 1;\n"
            + "  function send(message) { nativeSide.send(JSON.stringify(message)); }\n"
            + "  function responder(callbackId) {\n"
            + "    if (!callbackId) { return function () {}; }\n"
            + "    return function (responseData) {\n"
            + "      send({ responseId: callbackId, responseData: responseData === undefined ? null : responseData });\n"
            + "    };\n"
            + "  }\n"
            + "  function dispatch(message) {\n"
            + "    try {\n"
            + "      handlers[message.handlerName](message.data, responder(message.callbackId));\n"
            + "    } catch (e) {\n"
            + "      if (window.console) { console.error('WebViewJavascriptBridge: handler ' + message.handlerName + ' threw', e); }\n"
            + "    }\n"
            + "  }\n"
            + "  var bridge = {\n"
            + "    _isNativeBridge: true,\n"
            + "    registerHandler: function (handlerName, handler) {\n"
            + "      handlers[handlerName] = handler;\n"
            + "      var queued = waiting[handlerName];\n"
            + "      if (queued) {\n"
            + "        delete waiting[handlerName];\n"
            + "        for (var i = 0; i < queued.length; i++) { dispatch(queued[i]); }\n"
            + "      }\n"
            + "    },\n"
            + "    callHandler: function (handlerName, data, responseCallback) {\n"
            + "      if (typeof data === 'function') { responseCallback = data; data = null; }\n"
            + "      var message = { handlerName: handlerName, data: data === undefined ? null : data };\n"
            + "      if (responseCallback) {\n"
            + "        var callbackId = 'js_cb_' + (uniqueId++) + '_' + new Date().getTime();\n"
            + "        responseCallbacks[callbackId] = responseCallback;\n"
            + "        message.callbackId = callbackId;\n"
            + "      }\n"
            + "      send(message);\n"
            + "    },\n"
            + "    _handleMessageFromNative: function (message) {\n"
            + "      if (message.responseId) {\n"
            + "        var callback = responseCallbacks[message.responseId];\n"
            + "        if (callback) {\n"
            + "          delete responseCallbacks[message.responseId];\n"
            + "          callback(message.responseData);\n"
            + "        }\n"
            + "        return;\n"
            + "      }\n"
            + "      if (handlers[message.handlerName]) {\n"
            + "        dispatch(message);\n"
            + "      } else {\n"
            + "        (waiting[message.handlerName] = waiting[message.handlerName] || []).push(message);\n"
            + "      }\n"
            + "    }\n"
            + "  };\n"
            + "  window.WebViewJavascriptBridge = bridge;\n"
            + "  var readyEvent = document.createEvent('Events');\n"
            + "  readyEvent.initEvent('WebViewJavascriptBridgeReady', false, false);\n"
            + "  readyEvent.bridge = bridge;\n"
            + "  document.dispatchEvent(readyEvent);\n"
            + "})();";
}
