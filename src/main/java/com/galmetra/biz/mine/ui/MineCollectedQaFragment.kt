/*
 * Shows the user's collected Q&A items in a list that pages with pull-to-refresh and load-more,
 * and lets the user select items in an edit mode and remove them from their collection. Each page
 * request goes to the presenter with the shared page object, and the result callbacks read its
 * pageNo to decide whether to replace the list or append to it. The edit mode, the all-selected
 * flag and the selected-item list are kept in step with the bottom bar's two buttons. A refresh or
 * an edit-mode switch always clears the selection.
 */
package com.galmetra.biz.mine.ui

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.contract.MineCollectedQasContract
import com.galmetra.biz.mine.mvp.model.bean.QaBean
import com.galmetra.biz.mine.mvp.presenter.MineCollectedQasPresenter
import com.galmetra.biz.mine.ui.adapter.MineCollectedQaListAdapter
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.utils.MaterialDialogUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider
import kotlinx.android.synthetic.main.biz_mine_user_collections_list_fragment.*

/**
 * 我的-我的收藏的问答
 */
class MineCollectedQaFragment : BaseMvpFragment<MineCollectedQasPresenter>(), MineCollectedQasContract.View {

    // Shared paging state. The result callbacks read pageNo back, so it must stay unchanged
    // between a request and its response.
    private val page: PageBean by lazy { PageBean() }

    // The list handed to the adapter. It is changed in place and then the adapter is notified, so
    // it must stay the same list object.
    private val collectedQuestionList: ArrayList<QaBean> by lazy { arrayListOf<QaBean>() }

    internal val collectedQaAdapter: MineCollectedQaListAdapter by lazy { MineCollectedQaListAdapter(collectedQuestionList) }

    var mIsEditMode = false

    // The items ticked by the user. This same list is passed to the presenter when the user
    // confirms removal.
    internal val selectedCollectionList: ArrayList<QaBean> by lazy { arrayListOf<QaBean>() }

    var mIsAllSelected = false

    override fun createPresenter(): MineCollectedQasPresenter =
            MineCollectedQasPresenter()

    override fun layoutId(): Int =
            R.layout.biz_mine_user_collections_list_fragment

    override fun initView() {
        refreshMineCollectionListLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the success callback treat the response as a refresh and
                // clear the old rows.
                page.pageNo = 1
                mPresenter.getMyCollectionQuestions(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Moves to the next page before the request. If the load fails, the failure
                // callback undoes this, so a failed load of page 3 leaves pageNo at 2.
                page.pageNo = page.pageNo + 1
                mPresenter.getMyCollectionQuestions(page)
            }

        })
        rvMineCollectionList.layoutManager = LinearLayoutManager(mContext)
        rvMineCollectionList.addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.5F), ResUtils.getColor(R.color.line_gray)))

        // The view is inflated without a parent, so layout params are set here; -1 is
        // MATCH_PARENT, which makes the empty view fill the list area.
        val emptyView = layoutInflater.inflate(R.layout.app_empty_view, null, false)
        emptyView.layoutParams = ViewGroup.LayoutParams(-1, -1)

        collectedQaAdapter.setEmptyView(emptyView)
        rvMineCollectionList.adapter = collectedQaAdapter.apply {
            setOnItemClickListener(CollectedQaItemClickListener(this, this@MineCollectedQaFragment))
        }

        rlMineCollectionEditBottom.visibility = if (mIsEditMode) View.VISIBLE else View.GONE

        updateDeleteBtn()
        updateAllSelectBtnText()

        tvMineCollectionAllSelect.setOnClickListener {
            mIsAllSelected = !mIsAllSelected
            setAllSelectMode(mIsAllSelected)
        }
        // Shows a toast when there is no data and the confirm dialog when something is selected.
        // With data but nothing selected, the tap does nothing.
        tvMineCollectionCancelSelect.setOnClickListener {
            if (collectedQaAdapter.data.isEmpty()) {
                showToast(ResUtils.getString(R.string.sys_empty_data_tip))
            } else if (selectedCollectionList.isNotEmpty()) {
                showConfirmDialog()
            }
        }

    }

    // Sets the adapter's selection marks and the fragment's selection list together, then
    // refreshes both buttons so the labels match the new state.
    private fun setAllSelectMode(isAllSelect: Boolean) {
        if (isAllSelect) {
            collectedQaAdapter.setAllSelected()
            collectedQaAdapter.notifyDataSetChanged()

            selectedCollectionList.clear()
            selectedCollectionList.addAll(collectedQaAdapter.data)

            mIsAllSelected = true
        } else {
            collectedQaAdapter.removeAllSelected()
            collectedQaAdapter.notifyDataSetChanged()

            selectedCollectionList.clear()

            mIsAllSelected = false
        }

        updateDeleteBtn()
        updateAllSelectBtnText()
    }

    internal fun updateAllSelectBtnText() {
        // The safe call skips the update when the view is null.
        tvMineCollectionAllSelect?.let {
            if (mIsAllSelected) {
                tvMineCollectionAllSelect.text = ResUtils.getString(R.string.cancel_select_all)
            } else {
                tvMineCollectionAllSelect.text = ResUtils.getString(R.string.all_select)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun updateDeleteBtn() {
        tvMineCollectionCancelSelect?.let {
            val selectSize = selectedCollectionList.size
            if (selectSize == 0) {
                tvMineCollectionCancelSelect.text = ResUtils.getString(R.string.biz_mine_collocation_cancel_collect)
            } else {
                tvMineCollectionCancelSelect.text = ResUtils.getString(R.string.biz_mine_collocation_cancel_collect) + "($selectSize)"
            }
        }

    }

    override fun startLoad() {
        refreshMineCollectionListLayout.autoRefresh()
    }

    // For page 1 this ends the refresh spinner and clears both the rows and the selection. For
    // later pages it only ends the load-more spinner before appending.
    override fun showMyCollectedQuestions(questionList: MutableList<QaBean>?) {
        if (page.pageNo == 1) {
            refreshMineCollectionListLayout.finishRefresh()
            //下拉刷新
            collectedQuestionList.clear()

            initSelectedData()
        } else {
            refreshMineCollectionListLayout.finishLoadMore()
        }
        questionList?.let { collectedQuestionList.addAll(it) }

        collectedQaAdapter.notifyDataSetChanged()

        // A short or null page means the end of the list. If pageSize were 10, a page of 7 items
        // would turn off further load-more.
        refreshMineCollectionListLayout.setNoMoreData(questionList == null || questionList.size < page.pageSize)
    }

    // A failed refresh keeps the current rows. A failed load-more steps pageNo back one, so the
    // next load-more asks for the same page again.
    override fun showMyCollectedQuestionsFailed(message: String) {
        if (page.pageNo == 1) {
            refreshMineCollectionListLayout.finishRefresh(false)
        } else {
            page.pageNo = page.pageNo - 1
            refreshMineCollectionListLayout.finishLoadMore(false)
        }
        showToast(message)
    }

    override fun refreshCollectedQuestions() {
        refreshMineCollectionListLayout.autoRefresh()
    }

    // Recomputes the flag from the counts; for example, 5 selected out of 5 items sets it to true.
    internal fun checkIsAllSelected() {
        //检测选中数量是否等于总数量
        mIsAllSelected = selectedCollectionList.size == collectedQaAdapter.itemCount
    }

    // Public entry for switching edit mode. The adapter is told the mode, and the selection is
    // reset, so items picked in a previous edit session are not kept.
    fun setEditMode(isEdit: Boolean) {
        mIsEditMode = isEdit
        rlMineCollectionEditBottom?.let {
            rlMineCollectionEditBottom.visibility = if (isEdit) View.VISIBLE else View.GONE
        }
        collectedQaAdapter.setEditMode(mIsEditMode)
        collectedQaAdapter.notifyDataSetChanged()

        initSelectedData()
    }

    // Clears the selection and the all-selected flag, then refreshes both button labels to match.
    private fun initSelectedData() {
        selectedCollectionList.clear()
        mIsAllSelected = false

        updateDeleteBtn()
        updateAllSelectBtnText()
    }

    // Only the positive button calls the presenter's cancelCollection with the current selection;
    // the negative button just closes the dialog.
    private fun showConfirmDialog() {
        MaterialDialogUtils(mContext).message(R.string.biz_mine_collocation_confrim_dialog_content)
                .positiveButton(StringFormatUtils.formatColorCharSequence(R.string.okay, R.color.red_remind),
                        MaterialDialog.SingleButtonCallback { _, _ ->
                            mPresenter.cancelCollection(selectedCollectionList)
                        })
                .negativeButton(StringFormatUtils.formatColorCharSequence(R.string.cancel, R.color.gray_9))
                .show()
    }
}
