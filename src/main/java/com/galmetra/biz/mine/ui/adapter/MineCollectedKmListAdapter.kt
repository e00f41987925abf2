/*
 * Binds each collected knowledge item to its row: name, a file-type icon, average mark, author,
 * view and download counts, and a check icon shown only in edit mode. convert calls
 * getFileTypeCover to turn the item's fileType string into a drawable. Selection state lives in
 * each KmBean's isSelected flag and is matched by knowledgeId. The setters only update data and
 * leave redrawing to the caller, while setEditMode(false) also clears every flag.
 */
package com.galmetra.biz.mine.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.model.bean.KmBean
import kotlinx.android.synthetic.main.biz_mine_collection_km_item_layout.view.*
import org.jetbrains.anko.imageResource

class MineCollectedKmListAdapter (
    data: MutableList<KmBean>?
) : BaseQuickAdapter<KmBean, BaseViewHolder>(R.layout.biz_mine_collection_km_item_layout, data) {
    var mIsEditMode = false
    override fun convert(helper: BaseViewHolder, item: KmBean) {
        helper.itemView.run {
            tvCollectionKmItemName.text = item.knowledgeName
            ivCollectionKmItemType.imageResource = getFileTypeCover(item.fileType)
            val score = item.avgPoint
            // A mark of zero or below is shown as "0.0"; a mark above zero uses its own toString,
            // so 4.5 shows "4.5".
            tvCollectionKmItemAvgMark.text = if (score > 0) score.toString() else "0.0"
            tvCollectionKmItemCreatby.text = item.userName
            tvCollectionKmItemViewCount.text = item.viewCnt.toString()
            tvCollectionKmItemDownloadCount.text = item.downloadCnt.toString()
            ivColilectionItemCheckBox.visibility = if(mIsEditMode) View.VISIBLE else View.GONE
            setSelected(item.isSelected, ivColilectionItemCheckBox)
        }
    }
    /**
     * Matches case-insensitively, so "DOCX" and "Pdf" still get their icons. A null or unlisted
     * type such as "xls" falls through to ic_km_unknown, since equals with ignoreCase returns
     * false for null.
     */
    private fun getFileTypeCover(fileType: String?): Int{
        return when{
            "doc".equals(fileType, true) || "docx".equals(fileType ,true) -> {
                R.drawable.ic_km_word
            }
            "pptx".equals(fileType, true) || "ppt".equals(fileType ,true) -> {
                R.drawable.ic_km_ppt
            }
            "pdf".equals(fileType, true) -> {
                R.drawable.ic_km_pdf
            }
            "mp4".equals(fileType, true) -> {
                R.drawable.ic_km_video
            }
            "mp3".equals(fileType, true) -> {
                R.drawable.ic_km_audio
            }
            "zip".equals(fileType, true) -> {
                R.drawable.ic_km_h5
            }
            else -> {
                R.drawable.ic_km_unknown
            }
        }
    }
    /**
     * Turning edit mode off resets all selections, but rows keep their current look until the
     * adapter is notified.
     */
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
    fun removeSelectedById(knowledgeId: String){
        for(i in 0 until data.size){
            if(knowledgeId == data[i].knowledgeId){
                data[i].isSelected = false
            }
        }
    }
    /**
     * Marks every item with this knowledgeId, not only the first; on an empty list or an unknown
     * id nothing changes.
     */
    fun setSelectedById(knowledgeId: String){
        for(i in 0 until data.size){
            if(knowledgeId == data[i].knowledgeId){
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
