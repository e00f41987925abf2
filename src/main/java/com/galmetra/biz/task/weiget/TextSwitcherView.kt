/*
 * Cycles through a list of strings in a TextSwitcher, fading in the next string every three
 * seconds. setTextData replaces the list and shows the first string without animation;
 * startSwitcher then posts a self-rescheduling runnable on the main looper that wraps around the
 * list. With fewer than two strings nothing is scheduled, and detaching from the window stops the
 * cycle.
 */
package com.galmetra.biz.task.weiget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView

/**
 * 头条滚动视图：按固定间隔依次显示文字列表中的每一条
 */
class TextSwitcherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : TextSwitcher(context, attrs) {

    private val textList = mutableListOf<String>()
    /**
     * Index of the string shown; the modulo keeps it below textList.size.
     */
    private var index = 0
    private val switchHandler = Handler(Looper.getMainLooper())

    private val switchRunnable = object : Runnable {
        override fun run() {
            if (textList.size > 1) {
                // Wraps around, e.g. with three strings the order is 0, 1, 2, 0; setText animates,
                // unlike setCurrentText.
                index = (index + 1) % textList.size
                setText(textList[index])
                switchHandler.postDelayed(this, SWITCH_INTERVAL)
            }
        }
    }

    /** 没有可显示的文字 */
    val isEmpty: Boolean
        get() = textList.isEmpty()

    init {
        // Builds the two TextViews the switcher alternates between.
        setFactory {
            TextView(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                setSingleLine()
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            }
        }
        inAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        outAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
    }

    /** 换上新的文字列表，从第一条开始显示（列表为空时清空文字） */
    fun setTextData(list: List<String>) {
        // Stops a running cycle first so it never reads the new list with a stale index;
        // startSwitcher must be called again to resume.
        switchHandler.removeCallbacks(switchRunnable)
        textList.clear()
        textList.addAll(list)
        index = 0
        setCurrentText(if (textList.isEmpty()) "" else textList[0])
    }

    /** 开始自动滚动（不足两条时不滚动） */
    fun startSwitcher() {
        // Removing first keeps repeated calls from stacking extra runnables.
        switchHandler.removeCallbacks(switchRunnable)
        if (textList.size > 1) {
            switchHandler.postDelayed(switchRunnable, SWITCH_INTERVAL)
        }
    }

    override fun onDetachedFromWindow() {
        // The cycle does not restart on reattach unless startSwitcher is called again.
        switchHandler.removeCallbacks(switchRunnable)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val SWITCH_INTERVAL = 3000L
    }
}
