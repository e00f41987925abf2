/*
 * Binds each collected course to its row layout and keeps a per-item selection flag for a batch
 * edit mode. convert fills in the title, the formatted study period and score, and the cover
 * image. It shows the check icon only while mIsEditMode is true. The selection methods change only
 * the isSelected flags in data and never notify the adapter, so the caller must refresh the list
 * before new check icons or visibility appear.
 */
package com.galmetra.biz.mine.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils
import kotlinx.android.synthetic.main.biz_mine_collection_course_item_layout.view.*

class MineCollectedCourseListAdapter (
    data: MutableList<ElsCourseBean>?
) : BaseQuickAdapter<ElsCourseBean, BaseViewHolder>(R.layout.biz_mine_collection_course_item_layout, data) {

    // Read by convert on every bind; changing it alone does not redraw rows already on screen.
    var mIsEditMode = false
    override fun convert(helper: BaseViewHolder, item: ElsCourseBean) {
        helper.itemView.run {
            tvCollectionCourseItemName.text = item.courseTitle
            // Period and score are turned into strings and placed into their string resources, so
            // a period of 3 becomes the text "3" inside the app_study_period template.
            tvCollectionCourseItemPeriod.text = ResUtils.getString(R.string.app_study_period, item.coursePeriod.toString())
            tvCollectionCourseItemScore.text = ResUtils.getString(R.string.app_study_score , item.score.toString())
            ImageLoaderUtils.loadImage(mContext, ivCollectionCourseItemCover, item.coverImgUrl,  R.drawable.img_course_default, 6)
            ivColilectionItemCheckBox.visibility = if(mIsEditMode) View.VISIBLE else View.GONE
            setSelected(item.isSelected, ivColilectionItemCheckBox)
        }
    }

    fun setEditMode(isEditMode: Boolean){
        mIsEditMode = isEditMode
        // Leaving edit mode drops every selection, so re-entering it starts with nothing checked.
        if(!isEditMode){
            removeAllSelected()
        }
    }
    fun setSelected(isSelected: Boolean , checkBtn: ImageView){
        if(isSelected){
            checkBtn.setImageResource(R.drawable.ic_check_selected)
        }else{
            checkBtn.setImageResource(R.drawable.ic_check_unselected)
        }
    }
    // Scans the whole list rather than stopping at the first hit, so every item sharing the id is
    // cleared; an unknown id changes nothing.
    fun removeSelectedById(courseId: String){
        for(i in 0 until data.size){
            if(courseId == data[i].id){
                data[i].isSelected = false
            }
        }
    }
    fun setSelectedById(courseId: String){
        for(i in 0 until data.size){
            if(courseId == data[i].id){
                data[i].isSelected = true
            }
        }
    }
    fun removeAllSelected(){
        for(i in 0 until data.size){
            data[i].isSelected = false
        }
    }
    fun setAllSelected(){
        for(i in 0 until data.size){
            data[i].isSelected = true
        }
    }

}
