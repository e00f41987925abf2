/*
 * Binds each collected question to its row with its title, the asker's nickname and the answer
 * count. A check icon is shown only while mIsEditMode is true. Selection is kept in each QaBean's
 * isSelected flag and matched by questionId. The selection methods only change data, so the caller
 * must notify the adapter before the checks redraw, and setEditMode(false) clears all of them
 * first.
 */
package com.galmetra.biz.mine.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.bean.QaBean
import kotlinx.android.synthetic.main.biz_mine_collection_qa_item_layout.view.*

class MineCollectedQaListAdapter (
    data: MutableList<QaBean>?
) : BaseQuickAdapter<QaBean, BaseViewHolder>(R.layout.biz_mine_collection_qa_item_layout, data) {
    var mIsEditMode = false
    override fun convert(helper: BaseViewHolder, item: QaBean) {
        helper.itemView.run {
            tvCollectionQaItemName.text = item.title
            tvCollectionQaItemCreatby.text = item.nickName
            // The view named for a view count is filled with answerCount.
            tvCollectionQaItemViewCount.text = item.answerCount.toString()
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
    fun setSelected(isSelected: Boolean , checkBtn: ImageView){
        if(isSelected){
            checkBtn.setImageResource(R.drawable.ic_check_selected)
        }else{
            checkBtn.setImageResource(R.drawable.ic_check_unselected)
        }
    }
    fun removeSelectedById(questionId: String){
        for(i in 0 until data.size){
            if(questionId == data[i].questionId){
                data[i].isSelected = false
            }
        }
    }
    // Every item with a matching questionId is marked, so duplicate ids are all selected; an id
    // not present leaves data untouched.
    fun setSelectedById(questionId: String){
        for(i in 0 until data.size){
            if(questionId == data[i].questionId){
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
