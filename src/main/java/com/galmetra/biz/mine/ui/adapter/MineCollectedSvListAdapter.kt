/*
 * Binds each collected short video to its row, showing the like count and video name, with a check
 * icon visible only in edit mode. Each SvBean carries its own isSelected flag, matched by videoId.
 * The by-id and select-all methods change those flags without redrawing, so the caller refreshes
 * the list afterwards. Leaving edit mode through setEditMode(false) clears every flag.
 */
package com.galmetra.biz.mine.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.bean.SvBean
import kotlinx.android.synthetic.main.biz_mine_collection_sv_item_layout.view.*

class MineCollectedSvListAdapter (
    data: MutableList<SvBean>?
) : BaseQuickAdapter<SvBean, BaseViewHolder>(R.layout.biz_mine_collection_sv_item_layout, data) {

    var mIsEditMode = false
    override fun convert(helper: BaseViewHolder, item: SvBean) {
        helper.itemView.run {
            tvCollectionSvItemLikeCount.text = item.likeCount.toString()
            tvCollectionSvItemName.text = item.videoName
            ivColilectionItemCheckBox.visibility = if(mIsEditMode) View.VISIBLE else View.GONE
            setSelected(item.isSelected, ivColilectionItemCheckBox)
        }
    }

    fun setEditMode(isEditMode: Boolean){
        mIsEditMode = isEditMode
        if(!isEditMode){
            removeAllSelected()
        }
    }
    // The unselected state here uses ic_check_unselected_shadow rather than the plain unselected
    // icon.
    fun setSelected(isSelected: Boolean , checkBtn: ImageView){
        if(isSelected){
            checkBtn.setImageResource(R.drawable.ic_check_selected)
        }else{
            checkBtn.setImageResource(R.drawable.ic_check_unselected_shadow)
        }
    }
    // Clears every item whose videoId matches; with an empty list the loop does not run.
    fun removeSelectedById(videoId: String){
        for(i in 0 until data.size){
            if(videoId == data[i].videoId){
                data[i].isSelected = false
            }
        }
    }
    fun setSelectedById(videoId: String){
        for(i in 0 until data.size){
            if(videoId == data[i].videoId){
                data[i].isSelected = true
            }
        }
    }
    // Called by setEditMode(false), and it touches all items whatever the edit mode.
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
