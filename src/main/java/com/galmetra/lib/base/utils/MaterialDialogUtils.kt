/*
 * A chainable wrapper around MaterialDialog.Builder. Each setter passes a title, message or button
 * label to the builder, by string resource id or by text, and returns this so calls can be
 * chained. The overloads that take a callback also register the click handler for that button.
 * show() then displays the dialog from everything set so far. The builder is made once in the
 * constructor from the given context, so one instance collects one dialog's settings.
 */
package com.galmetra.lib.base.utils

import android.content.Context
import android.support.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog

/**
 * 功能：
 * 1. 系统对话框封装.
 */
class MaterialDialogUtils(c: Context) {
    /**
     * Created at once from the constructor's context; every setter below writes into this same
     * builder.
     */
    private var materialDialog: MaterialDialog.Builder? = MaterialDialog.Builder(c)

    fun title(@StringRes res: Int): MaterialDialogUtils {
        materialDialog?.title(res)
        return this
    }

    fun title(text: String): MaterialDialogUtils {
        materialDialog?.title(text)
        return this
    }

    /**
     * The message goes to the builder's content text, the dialog body.
     */
    fun message(@StringRes res: Int): MaterialDialogUtils {
        materialDialog?.content(res)
        return this
    }

    fun message(text: CharSequence): MaterialDialogUtils {
        materialDialog?.content(text)
        return this
    }

    fun positiveButton(@StringRes res: Int): MaterialDialogUtils {
        materialDialog?.positiveText(res)
        return this
    }

    fun positiveButton(text: CharSequence): MaterialDialogUtils {
        materialDialog?.positiveText(text)
        return this
    }

    /**
     * positiveText returns the builder, so onPositive is chained on the same builder and binds the
     * callback to that button.
     */
    fun positiveButton(@StringRes res: Int, click: MaterialDialog.SingleButtonCallback): MaterialDialogUtils {
        materialDialog?.positiveText(res)?.onPositive(click)
        return this
    }

    fun positiveButton(text: CharSequence, click: MaterialDialog.SingleButtonCallback): MaterialDialogUtils {
        materialDialog?.positiveText(text)?.onPositive(click)
        return this
    }

    /**
     * The negative and neutral overloads follow the positive ones, with onNegative and onNeutral
     * for callbacks.
     */
    fun negativeButton(@StringRes res: Int): MaterialDialogUtils {
        materialDialog?.negativeText(res)
        return this
    }

    fun negativeButton(text: CharSequence): MaterialDialogUtils {
        materialDialog?.negativeText(text)
        return this
    }

    fun negativeButton(@StringRes res: Int, click: MaterialDialog.SingleButtonCallback): MaterialDialogUtils {
        materialDialog?.negativeText(res)?.onNegative(click)
        return this
    }

    fun negativeButton(text: CharSequence, click: MaterialDialog.SingleButtonCallback): MaterialDialogUtils {
        materialDialog?.negativeText(text)?.onNegative(click)
        return this
    }

    fun neutralButton(@StringRes res: Int): MaterialDialogUtils {
        materialDialog?.neutralText(res)
        return this
    }

    fun neutralButton(text: CharSequence): MaterialDialogUtils {
        materialDialog?.neutralText(text)
        return this
    }

    fun neutralButton(@StringRes res: Int, click: MaterialDialog.SingleButtonCallback): MaterialDialogUtils {
        materialDialog?.neutralText(res)?.onNeutral(click)
        return this
    }

    fun neutralButton(text: CharSequence, click: MaterialDialog.SingleButtonCallback): MaterialDialogUtils {
        materialDialog?.neutralText(text)?.onNeutral(click)
        return this
    }

    /**
     * Builds and shows the dialog from the settings collected so far.
     */
    fun show(){
        materialDialog?.show()
    }

}
