/*
 * Renders a row of tabs in which only the selected tab shows its cursor; setSelected moves the
 * selection and redraws the whole list.
 */
package com.galmetra.biz.mine.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmetra.biz.mine.R
import com.galmetra.lib.base.bean.TabBean
import kotlinx.android.synthetic.main.biz_mine_tab_item.view.*

class MineCollectionsIndexTabsAdapter (
    data: MutableList<TabBean>?
) : BaseQuickAdapter<TabBean, BaseViewHolder>(R.layout.biz_mine_tab_item, data) {
    override fun convert(helper: BaseViewHolder, item: TabBean) {
        helper.itemView.run {
            tvTabName.text = item.tabName
            // INVISIBLE rather than GONE keeps the cursor's space in the layout while it is
            // hidden.
            ivTabCursor.visibility = if(item.isSelected) View.VISIBLE else View.INVISIBLE
        }
    }

    // Only the index equal to position is set true, so a position of -1 or past the end leaves no
    // tab selected.
    fun setSelected(position: Int){
        if(data.isNotEmpty()) {
            for (i in 0 until data.size) {
                data[i].isSelected = (i == position)
            }
        }
        notifyDataSetChanged()
    }
}
