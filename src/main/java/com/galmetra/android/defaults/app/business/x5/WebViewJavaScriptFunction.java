package com.galmetra.android.defaults.app.business.x5;

/**
 * Base of the objects a page reaches through addJavascriptInterface; the page may report a
 * function call by its tag.
 */
public interface WebViewJavaScriptFunction {

    /**
     * tag is whatever string the page passes; implementations cannot rely on a fixed set.
     */
    void onJsFunctionCalled(String tag);
}
