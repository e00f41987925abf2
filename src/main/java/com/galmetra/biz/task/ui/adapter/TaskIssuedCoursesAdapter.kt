/*
 * Binds each IssuedCoursesBean into one row of the item layout. The row shows the course title, a
 * date range built from the plan start and end times, a cover image with a default drawable, and a
 * study-type tag. BaseQuickAdapter calls convert for each row it shows. A private TextView
 * extension turns the study-type string into the tag's text and background. Because rows are
 * recycled, every bind sets each view it uses.
 */
package com.galmetra.biz.task.ui.adapter

import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.DateUtils

import kotlinx.android.synthetic.main.biz_task_task_item_layout_2.view.*

import org.jetbrains.anko.leftPadding

class TaskIssuedCoursesAdapter(data: MutableList<IssuedCoursesBean>?)
    : BaseQuickAdapter<IssuedCoursesBean, BaseViewHolder>(R.layout.biz_task_task_item_layout_2, data) {
    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   the item that needs to be displayed.
     */
    override fun convert(helper: BaseViewHolder, item: IssuedCoursesBean) {
        with(helper.itemView) {
            // Left padding is forced to 0 on every bind, overriding whatever the item layout sets
            // for these two views.
            tvTaskItemType2Name.leftPadding = 0
            tvTaskItemType2Desc.leftPadding = 0
            tvTaskItemType2Name.text = item.courseTitle
            // Both times are formatted as yyyy.MM.dd and joined by " - ", giving one line that
            // reads "start - end".
            tvTaskItemType2Desc.text = SpanUtils()
                .append(DateUtils.transferLongToDate("yyyy.MM.dd", item.planStartTime))
                .append(" - ")
                .append(DateUtils.transferLongToDate("yyyy.MM.dd", item.planEndTime))
                .create()

            // The default course drawable is passed along with the cover URL.
            ImageLoaderUtils.loadImage(mContext,
                    ivTaskItemType2Pic,
                    item.coverImgUrl,
                    R.drawable.biz_task_img_course_default,
                    6)

            tvTaskItemType2Type.setCourseStudyTypeTagView(item.studyType)
        }
    }

    /***
     * 设置 学习类型 视图
     * @param courseStudyType String? 学习类型
     */
    private fun TextView.setCourseStudyTypeTagView(courseStudyType: String?) {
        // Each branch sets both text and background, so a recycled row never keeps the previous
        // row's tag. Null and any unknown value fall to else, which reuses the green background of
        // SELECTIVE with the selected text.
        when(courseStudyType) {
            "MUST" -> {
                setText(R.string.biz_task_compulsory)
                setBackgroundResource(R.drawable.biz_task_bg_red_tag)
            }
            "SELF" -> {
                setText(R.string.biz_task_optional)
                setBackgroundResource(R.drawable.biz_task_bg_blue_tag)
            }
            "SELECTIVE" -> {
                setText(R.string.biz_task_elective)
                setBackgroundResource(R.drawable.biz_task_bg_green_tag)
            }
            else -> {
                setText(R.string.biz_task_selected)
                setBackgroundResource(R.drawable.biz_task_bg_green_tag)
            }
        }
    }
}
