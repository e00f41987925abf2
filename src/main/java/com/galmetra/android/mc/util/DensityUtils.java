package com.galmetra.android.mc.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /** Width of the display in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the display in pixels, without the system bars the display metrics leave out. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
