/*
 * Hides the download and share controls of the X5 video player by re-checking the window's views
 * on each layout change of the decor view.
 */
package com.galmetra.biz.web.utils

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * x5 web  相关
 */
object X5WebVideoUtils {
    /**
     * 隐藏 x5 webView 控制栏中的“下载“和“分享”
     * @param decorView
     */


    fun removeDownloadAndShare(decorView: View) {

        //监听window变化
        decorView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->


            //去掉下载提醒
            val list = ArrayList<View>()
            // This runs on every layout pass, so controls that appear later are caught; the first
            // view whose text contains 下载 has its grandparent hidden.
            decorView.findViewsWithText(list, "下载", View.FIND_VIEWS_WITH_TEXT)
            if (list.size > 0) {
                list[0].parent?.parent?.let {
                    (it as ViewGroup).visibility = View.GONE
                }
            }

            //去掉 控制条 中的 分享按钮
            val views = getAllChildrenView(decorView)
            // Position 43 of the depth-first list must exist and be an ImageView; otherwise
            // nothing is hidden.
            if (views.size > 43 && views[43] is ImageView) {
                views[43].visibility = View.GONE
            }

        }
    }


    /**
     * 获取所有子view,深度优先遍历
     */
    private fun getAllChildrenView(v: View): ArrayList<View> {
        var arr = ArrayList<View>()
        if (v !is ViewGroup) {
            arr.add(v)
            return arr
        }

        // Each child adds the group itself before the child's subtree, so a group with leaves a
        // and b gives [group, a, group, b], and an empty group gives an empty list.
        for (i in 0 until v.childCount) {
            val child = v.getChildAt(i)
            arr.add(v)
            arr.addAll(getAllChildrenView(child))
        }

        return arr
    }
}
