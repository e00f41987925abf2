// Stand-in for Anko Commons 0.10: property-style view setters the app uses.
package org.jetbrains.anko

import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** Write-only: sets the image from a drawable resource. */
var ImageView.imageResource: Int
    /**
     * Throws UnsupportedOperationException here, where Anko's getter throws AnkoException.
     */
    @Deprecated("write-only property", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("imageResource cannot be read")
    set(value) = setImageResource(value)

var View.leftPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, paddingRight, paddingBottom)

fun TextView.setTextColorResource(@ColorRes colorId: Int) = setTextColor(ContextCompat.getColor(context, colorId))
