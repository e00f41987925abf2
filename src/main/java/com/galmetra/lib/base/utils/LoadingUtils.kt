/*
 * Keeps one shared loading popup that shows a spinning circular progress ring and is tied to the
 * context it was built with. showLoading reuses that popup for the same context. For a different
 * context, it dismisses the old popup and builds a new one. It then sets whether the user may
 * close the popup and posts the show to the UI thread. dismissLoading posts a dismiss the same
 * way. Showing and dismissing also start and stop the ring's animation.
 */
package com.galmetra.lib.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.widget.CircularProgressDrawable
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.galmetra.lib.base.R
import razerdp.basepopup.BasePopupWindow
import java.lang.ref.WeakReference

/**
 * 功能：
 * 1. 加载圈封装.
 * 2. 加载方式目前只支持简单的加载圈形式.
 */
object LoadingUtils {
    /**
     * Held weakly so this object does not keep the popup, or the context inside it, alive. When
     * the reference is cleared, get() yields null and the next showLoading builds a fresh popup.
     */
    private var loading: WeakReference<LoadingPopup>? = null

    /**
     * 默认可手动关闭
     */
    fun showLoading(context: Context) {
        showLoading(context, true)
    }

    /**
     * 展示加载圈
     *
     * @param context           context
     * @param allowManualDismiss 是否允许手动解除
     */
    @Synchronized
    fun showLoading(context: Context, allowManualDismiss: Boolean) {
        // 若与正在显示的loading不是同一个Context, 重新生成新的一个loading
        if (loading?.get()?.context != context) {
            // A new popup replaces the old reference; an old popup still on screen is dismissed
            // first.
            loading?.get()?.let {
                // The old popup's dismissal runs on its own context's UI thread.
                it.context.runOnUiThread(DismissLoadingRunnable(it))
            }
            loading = WeakReference(LoadingPopup(context))
        }
        // 已被回收或正在显示时不再处理
        if (loading?.get()?.isShowing != false)
            // The check is true both when the reference was cleared (null) and when the popup is
            // already showing. So a second showLoading with the same context while it is visible
            // does nothing.
            return
        loading?.get()?.let {
            // The flag is applied before the show is posted, so it holds from the moment the popup
            // appears.
            it.allowManualDismiss(allowManualDismiss)
            it.context.runOnUiThread(ShowLoadingRunnable(it))
        }
    }

    /**
     * 关闭
     */
    fun dismissLoading() {
        loading?.get()?.let {
            // The reference is not cleared here, so a later showLoading with the same context
            // reuses this popup.
            it.context.runOnUiThread(DismissLoadingRunnable(it))
        }
    }


    /**
     * 展示loading
     */
    private class ShowLoadingRunnable(private val loading: LoadingPopup?) : Runnable {

        override fun run() {
            loading?.showPopupWindow()
        }
    }

    /**
     * 关闭loading
     */
    private class DismissLoadingRunnable(private val loading: LoadingPopup?) : Runnable {
        override fun run() {
            if (loading != null) {
                // Here the popup's context is treated as an Activity.
                val activity = loading.context as Activity?
                if (activity?.isDestroyed != null && !activity.isDestroyed && loading.isShowing) {
                    // The popup is dismissed only if the activity is not destroyed and the popup
                    // is showing; otherwise it is left untouched.
                    loading.dismiss()
                }
            }
        }
    }

    private class LoadingPopup(context: Context) : BasePopupWindow(context) {

        /**
         * Lazy, but the init block forces it at construction. It looks up the view in the layout
         * inflated from circular_progress_layout.
         */
        private val ivCircularProgress by lazy {
            contentView.findViewById<ImageView>(R.id.ivCircularProgress)
        }

        private val progressDrawable: CircularProgressDrawable by lazy {
            CircularProgressDrawable(context).apply {
                //设置进度的 颜色，最少一种
                setColorSchemeColors(Color.parseColor("#F1462D"),
                        Color.parseColor("#0AE555"),
                        Color.parseColor("#098EE0"))
                //设置进度的开始 结束位置，为 0~1f直接，结束的时候 最多只能圆环
                setStartEndTrim(0f, 0.8f)
                // 设置颜色，内部圆圈的颜色
                setBackgroundColor(-1)
                //设置圆环的样式
                setStyle(CircularProgressDrawable.DEFAULT)
                //设置圆环的宽度
                strokeWidth = SizeUtils.dp2px(4f).toFloat()
                // Rounded ends on the arc.
                strokeCap = Paint.Cap.ROUND
                //设置旋转圆环的 半径
                centerRadius = SizeUtils.dp2px(12f).toFloat()
            }
        }


        init {
            // Building the popup creates both lazy values and puts the ring into the image view.
            ivCircularProgress.setImageDrawable(progressDrawable)
        }

        override fun showPopupWindow() {
            super.showPopupWindow()
            // The animation starts only after the window is shown.
            progressDrawable.start()
        }

        override fun dismiss() {
            super.dismiss()
            // The animation is stopped once the window is gone, so it does not keep running off
            // screen.
            progressDrawable.stop()
        }

        override fun onCreateContentView(): View {
            return createPopupById(R.layout.circular_progress_layout)
        }

        /**
         * 是否允许点击空白处或者返回时手动解除
         */
        fun allowManualDismiss(outSideDismiss:Boolean){
            // One flag controls both closing by a tap outside and closing by the back key.
            outSideDismiss.let {
                setOutSideDismiss(it)
                setBackPressEnable(it)
            }
        }
    }
}
