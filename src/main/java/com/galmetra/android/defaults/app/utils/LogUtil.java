/*
 * Thin wrappers over android.util.Log that fill in the default tag when the tag is null.
 */
package com.galmetra.android.defaults.app.utils;

import android.util.Log;

/**
 * Log output of the app under one default tag; callers may give their own tag.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "Galmetra";

    private LogUtil() {
    }

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        // A null throwable logs "null", and so does a throwable whose getMessage is null.
        Log.e(DEFAULT_TAG, e == null ? "null" : String.valueOf(e.getMessage()), e);
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag == null ? DEFAULT_TAG : tag, e == null ? "null" : String.valueOf(e.getMessage()), e);
    }

    public static void error(String tag, String msg) {
        Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }
}
