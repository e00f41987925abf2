/*
 * Small helpers: put one compound drawable on a TextView while keeping the other three, convert
 * between dp and px with the screen density, and tear down a Tencent X5 WebView.
 */
package com.galmetra.lib.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.smtt.sdk.WebView

fun TextView.setCompoundDrawableLeft(drawable: Drawable?) {
    // compoundDrawables is ordered left, top, right, bottom; only one slot is replaced, and a null
    // drawable leaves the view untouched.
    val drawables = compoundDrawables
    if (drawable != null) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3])
    }
}

fun TextView.setCompoundDrawableTop(drawable: Drawable?) {
    val drawables = compoundDrawables
    if (drawable != null) {
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        setCompoundDrawables(drawables[0], drawable, drawables[2], drawables[3])
    }
}

/**
 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
 */
fun Context.dp2px(dipValue: Float): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5f before toInt rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 +
    // 0.5 = 28.
    return (dipValue * scale + 0.5f).toInt()
}

/**
 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
 */
fun Context.px2dp(pxValue: Float): Int {
    val scale = resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}

/**
 * 关闭tencent webview
 * 内存泄漏
 **/
fun WebView.doDestroy() {
    clearCache(true)
    // The view is detached from its parent before its children are removed and destroy is called.
    val parent = parent
    if (parent is ViewGroup) {
        parent.removeView(this)
    }
    removeAllViews()
    destroy()
}
