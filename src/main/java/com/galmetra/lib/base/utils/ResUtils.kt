/*
 * Looks up resources through the application from Utils.getApp(), so callers need no Context of
 * their own. Each method is a single lookup by resource id.
 */
package com.galmetra.lib.base.utils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.support.annotation.BoolRes
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.annotation.IntegerRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import com.blankj.utilcode.util.Utils

/**
 * 功能：
 * 1. Resources工具类，方便里外的使用.
 */
object ResUtils {

    fun getString(@StringRes id: Int): String {
        return Utils.getApp().resources.getString(id)
    }

    /**
     * The arguments are spread into the format string, e.g. "%1$d items" with 3 gives "3 items".
     */
    fun getString(@StringRes id: Int, vararg formatArgs: Any): String {
        return Utils.getApp().resources.getString(id, *formatArgs)
    }

    fun getInteger(@IntegerRes id: Int): Int {
        return Utils.getApp().resources.getInteger(id)
    }

    fun getBoolean(@BoolRes id: Int): Boolean {
        return Utils.getApp().resources.getBoolean(id)
    }

    /**
     * ContextCompat gives one call for colors across Android versions.
     */
    fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(Utils.getApp(), id)
    }

    /**
     * The result is nullable, so callers must handle null.
     */
    fun getColorStateList(@ColorRes id: Int): ColorStateList? {
        return ContextCompat.getColorStateList(Utils.getApp(), id)
    }

    /**
     * Resources.getDimension returns the value converted to pixels as an unrounded float.
     */
    fun getDimension(@DimenRes id: Int): Float {
        return Utils.getApp().resources.getDimension(id)
    }

    fun getDrawable(@DrawableRes id: Int): Drawable? {
        return ContextCompat.getDrawable(Utils.getApp(), id)
    }
}
