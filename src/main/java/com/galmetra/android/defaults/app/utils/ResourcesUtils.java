package com.galmetra.android.defaults.app.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * Reads resources from the application context, so callers without a Context (presenters,
 * adapters, field initialisers) can use them.
 */
public class ResourcesUtils {

    private ResourcesUtils() {
    }

    /**
     * Every lookup goes through the application context, so values follow the app configuration,
     * not an activity's theme.
     */
    private static Resources res() {
        return Utils.getApp().getResources();
    }

    public static String getString(@StringRes int id) {
        return res().getString(id);
    }

    public static String getString(@StringRes int id, Object... formatArgs) {
        return res().getString(id, formatArgs);
    }

    public static int getColor(@ColorRes int id) {
        // ContextCompat also works below API 23, where Context.getColor is not available.
        return ContextCompat.getColor(Utils.getApp(), id);
    }

    /** The dimension in whole pixels, as view sizes and paddings take it. */
    public static int getDimen(@DimenRes int id) {
        // Rounded to whole pixels, and a non-zero size becomes at least 1 px. getDimension below
        // keeps the exact float.
        return res().getDimensionPixelSize(id);
    }

    public static float getDimension(@DimenRes int id) {
        return res().getDimension(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(Utils.getApp(), id);
    }
}
