/*
 * Shows a paged list of the user's collected knowledge items, with pull-to-refresh, load-more and
 * an edit mode for cancelling several collections at once. The refresh and load-more listeners set
 * the page number and ask the presenter for data. The presenter answers through
 * showMyCollectedKnowledges or showMyCollectedKnowledgesFailed, which either replace or extend the
 * shared list. Row taps, the select-all button and setEditMode keep three things in step:
 * selectedCollectionList, each item's isSelectedCollection flag and mIsAllSelected. The cancel
 * button opens a confirm dialog that hands the current selection to the presenter, and
 * refreshCollectedKnowledges reloads from page 1.
 */
package com.galmetra.biz.mine.ui

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.contract.MineCollectedKmsContract
import com.galmetra.biz.mine.mvp.model.bean.KmBean
import com.galmetra.biz.mine.mvp.presenter.MineCollectedKmsPresenter
import com.galmetra.biz.mine.ui.adapter.MineCollectedKmListAdapter
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.utils.MaterialDialogUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider
import kotlinx.android.synthetic.main.biz_mine_user_collections_list_fragment.*

/**
 * 我的->我的收藏->知识点
 */
class MineCollectedKmFragment : BaseMvpFragment<MineCollectedKmsPresenter>(), MineCollectedKmsContract.View {

    //页数
    private val page: PageBean by lazy {
        // Holds pageNo and pageSize. The listeners change pageNo before each request, and a failed
        // load-more moves it back.
        PageBean()
    }

    //所有收藏集合
    private val collectedKnoledgeList: ArrayList<KmBean> by lazy {
        // This same list instance is given to the adapter, so clearing or adding here and then
        // calling notifyDataSetChanged is how the rows change.
        arrayListOf<KmBean>()
    }

    //适配器
    private val collectedKmListAdapter: MineCollectedKmListAdapter by lazy {
        MineCollectedKmListAdapter(collectedKnoledgeList)
    }

    //选择集合
    private val selectedCollectionList: ArrayList<KmBean> by lazy {
        // Holds the same KmBean objects that are in collectedKnoledgeList, so a tapped item can be
        // removed by reference or equality.
        arrayListOf<KmBean>()
    }

    //是否是全选
    var mIsAllSelected = false

    //是否为编辑模式
    var mIsEditMode = false

    override fun layoutId(): Int {
        return R.layout.biz_mine_user_collections_list_fragment
    }

    override fun initView() {
        refreshMineCollectionListLayout.apply {
            //设置刷新和加载更多监听事件
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Incremented before the request; showMyCollectedKnowledgesFailed decrements
                    // it again, so a retry asks for the same page.
                    page.pageNo++
                    mPresenter.getMyCollectionKnowledges(page)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes showMyCollectedKnowledges take its replace path instead
                    // of appending.
                    page.pageNo = 1
                    mPresenter.getMyCollectionKnowledges(page)
                }
            })
        }

        //我的收藏列表
        rvMineCollectionList.apply {
            //初始化线性布局
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.5f),
                    ResUtils.getColor(R.color.line_gray)))

            //显示emptyView
            val emptyView = layoutInflater.inflate(R.layout.app_empty_view, null, false)
            // The view is inflated with a null parent, so it gets no layout params from its XML
            // root; these make it fill the list area.
            emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            collectedKmListAdapter.setEmptyView(emptyView)
            //recycle item 点击监听
            collectedKmListAdapter.setOnItemClickListener { _, _, position ->
                if (mIsEditMode) {
                    // Taps only count in edit mode, and the position indexes collectedKnoledgeList
                    // because it is the adapter's list.
                    collectedKnoledgeList[position].run {
                        isSelectedCollection = !isSelectedCollection
                        if (isSelectedCollection) {
                            selectedCollectionList.add(this)
                            // Checked after adding, so selecting the third of three items sets
                            // mIsAllSelected to true.
                            checkIsAllSelected()
                        } else {
                            selectedCollectionList.remove(this)
                            mIsAllSelected = false
                        }
                        collectedKmListAdapter.setEditMode(true)
                        collectedKmListAdapter.notifyDataSetChanged()
                        updateDeleteBtn()
                        //更新全选按钮
                        updateAllSelectBtnText()
                    }
                }
            }
            adapter = collectedKmListAdapter
        }
        // At creation this is normally GONE, because mIsEditMode only changes through setEditMode.
        rlMineCollectionEditBottom.visibility = if (mIsEditMode) View.VISIBLE else View.GONE
        //更新取消收藏按钮
        updateDeleteBtn()
        //设置全选按钮
        updateAllSelectBtnText()
        tvMineCollectionAllSelect.setOnClickListener {
            // Flips the flag and then rebuilds the whole selection from it, so the button works as
            // a toggle.
            mIsAllSelected = !mIsAllSelected
            setAllSelectMode(mIsAllSelected)
        }

        tvMineCollectionCancelSelect.setOnClickListener {
            // An empty list shows a toast; a list with nothing selected does nothing; only a
            // non-empty selection opens the dialog.
            if (collectedKmListAdapter.data.isNotEmpty()) {
                if (selectedCollectionList.isNotEmpty()) {
                    showConfirmDialog()
                }
            } else {
                showToast(ResUtils.getString(R.string.sys_empty_data_tip))
            }
        }
    }


    override fun createPresenter(): MineCollectedKmsPresenter {
        return MineCollectedKmsPresenter()
    }

    override fun startLoad() {
        // autoRefresh fires onRefresh, so the first load goes through the page-1 path.
        refreshMineCollectionListLayout.autoRefresh()
    }

    /**
     * 全选
     */
    private fun setAllSelectMode(isAllSelected: Boolean) {
        //全选
        if (isAllSelected) {
            collectedKmListAdapter.setAllSelected()
            collectedKmListAdapter.notifyDataSetChanged()
            // Replaces the selection with every loaded item, so the button count equals the number
            // of loaded rows.
            selectedCollectionList.run {
                clear()
                addAll(collectedKmListAdapter.data)
            }
            mIsAllSelected = true
        } else {
            collectedKmListAdapter.removeAllSelected()
            collectedKmListAdapter.notifyDataSetChanged()
            selectedCollectionList.run {
                clear()
            }
            mIsAllSelected = false
        }
        updateDeleteBtn()
        updateAllSelectBtnText()
    }

    /**
     * 更新全选按钮
     */
    private fun updateAllSelectBtnText() {
        // Safe-call because this can run when the synthetic view is not available.
        tvMineCollectionAllSelect?.apply {
            if (mIsAllSelected) {
                text = ResUtils.getString(R.string.cancel_select_all)
            } else {
                text = ResUtils.getString(R.string.all_select)
            }
        }
    }

    /**
     * 根据已选数量更新取消收藏按钮文字
     */
    private fun updateDeleteBtn() {
        val totalSCollectionCount = selectedCollectionList.size
        tvMineCollectionCancelSelect?.apply {
            if (totalSCollectionCount == 0) {
                text = ResUtils.getString(R.string.biz_mine_collocation_cancel_collect)
            } else {
                // For example, two selected items give the cancel label followed by "(2)".
                text = "${ResUtils.getString(R.string.biz_mine_collocation_cancel_collect)}($totalSCollectionCount)"
            }
        }
    }


    override fun showMyCollectedKnowledges(knowledgeList: MutableList<KmBean>?) {
        // Page 1 replaces the list and drops any selection, because the old selected items may no
        // longer be listed; later pages append.
        if (page.pageNo == 1) {
            refreshMineCollectionListLayout.finishRefresh()
            collectedKnoledgeList.clear()
            initSelectedData()
        } else {
            refreshMineCollectionListLayout.finishLoadMore()
        }
        knowledgeList?.run {
            collectedKnoledgeList.addAll(this)
        }
        collectedKmListAdapter.notifyDataSetChanged()
        // Stops further load-more when the page is short or null; with pageSize 10, a reply of 7
        // items ends paging.
        refreshMineCollectionListLayout.setNoMoreData(knowledgeList == null || knowledgeList.size < page.pageSize)
    }

    override fun showMyCollectedKnowledgesFailed(message: String) {
        if (page.pageNo == 1) {
            refreshMineCollectionListLayout.finishRefresh(false)
        } else {
            // Rolls back the increment made in onLoadMore, so the next load-more asks for the
            // failed page again.
            page.pageNo = page.pageNo - 1
            refreshMineCollectionListLayout.finishLoadMore(false)
        }
        showToast(message)
    }

    override fun refreshCollectedKnowledges() {
        refreshMineCollectionListLayout.autoRefresh()
    }

    /**
     * 检查是否全部被选
     */
    private fun checkIsAllSelected() {
        // Compares against the adapter's item count, so it only becomes true when every loaded row
        // is selected.
        mIsAllSelected = selectedCollectionList.size == collectedKmListAdapter.itemCount
    }

    /**
     * 设置编辑模式
     */
    fun setEditMode(isEdit: Boolean) {
        mIsEditMode = isEdit
        rlMineCollectionEditBottom?.visibility = if (isEdit) View.VISIBLE else View.GONE
        collectedKmListAdapter.setEditMode(isEdit)
        collectedKmListAdapter.notifyDataSetChanged()
        // Entering or leaving edit mode always starts with an empty selection and a "select all"
        // label.
        initSelectedData()
    }

    /**
     * 初始化选择集合
     */
    private fun initSelectedData() {
        selectedCollectionList.clear()
        mIsAllSelected = false
        updateDeleteBtn()
        updateAllSelectBtnText()
    }

    /**
     * 展示二次确认dialog
     */
    private fun showConfirmDialog() {
        // On confirm, the presenter receives the current selectedCollectionList instance; cancel
        // only closes the dialog.
        MaterialDialogUtils(mContext).message(R.string.biz_mine_collocation_confrim_dialog_content)
                .positiveButton(StringFormatUtils.formatColorCharSequence(R.string.okay, R.color.red_remind), MaterialDialog.SingleButtonCallback { _, _ ->
                    mPresenter.cancelCollection(selectedCollectionList)//取消收藏
                })
                .negativeButton(StringFormatUtils.formatColorCharSequence(R.string.cancel, R.color.gray_9)).show()
    }
}
