package com.pelvador.vhalllive.common;

import android.util.Log;

/**
 * Log output of the live engine's Java side; debug and info lines are written only while
 * isDebug is on.
 */
public class LogManager {

    /**
     * Public and mutable; a change takes effect on the next d or i call.
     */
    public static boolean isDebug = false;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    /**
     * Errors are written whether or not isDebug is on.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
