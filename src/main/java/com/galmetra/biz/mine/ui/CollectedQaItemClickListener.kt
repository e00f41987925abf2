/*
 * Handles clicks on collected questions. In edit mode it toggles the item in the fragment's
 * selectedCollectionList and in the adapter's selection. It then refreshes the row and the
 * fragment's select-all and delete controls. Outside edit mode it opens the question's detail by
 * question id.
 */
package com.galmetra.biz.mine.ui

import android.view.View
import com.billy.cc.core.component.CC
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmetra.biz.mine.mvp.model.bean.QaBean
import com.galmetra.biz.mine.ui.adapter.MineCollectedQaListAdapter
import com.galmetra.lib.base.constant.MainAppConstant

/**
 * 收藏问答的点击：管理模式下选中或取消选中，否则打开问答详情。
 */
internal class CollectedQaItemClickListener(
    private val qaAdapter: MineCollectedQaListAdapter,
    private val fragment: MineCollectedQaFragment
) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val question = qaAdapter.getItem(position) ?: return
        if (fragment.mIsEditMode) {
            val selected = fragment.selectedCollectionList
            // Matched by questionId rather than by object identity, so a bean reloaded from the
            // server still toggles an existing selection.
            val index = selected.indexOfFirst { it.questionId == question.questionId }
            if (index >= 0) {
                selected.removeAt(index)
                qaAdapter.removeSelectedById(question.questionId)
            } else {
                selected.add(question)
                qaAdapter.setSelectedById(question.questionId)
            }
            // The click position excludes header rows, while the adapter's row index includes
            // them: position 2 with 1 header refreshes row 3.
            qaAdapter.notifyItemChanged(position + qaAdapter.headerLayoutCount)
            fragment.checkIsAllSelected()
            fragment.updateDeleteBtn()
            fragment.updateAllSelectBtnText()
        } else {
            openDetail(question)
        }
    }

    private fun openDetail(question: QaBean) {
        CC.obtainBuilder(MainAppConstant.PROVIDE_NAME_MINE)
            .setActionName(MainAppConstant.PROVIDE_ACTION_MINE_OPEN_COLLECTED_QA_DETAIL)
            .setContext(fragment.mContext)
            .setParamWithNoKey(question.questionId)
            .build()
            .call()
    }
}
