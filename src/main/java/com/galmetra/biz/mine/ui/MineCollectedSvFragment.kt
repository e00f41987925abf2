/*
 * Shows the user's collected short videos in a three-column grid with pull-to-refresh and paging,
 * and offers an edit mode where items can be selected and their collection cancelled. Refresh sets
 * page.pageNo to 1 and load-more increments it. The presenter answers through
 * showMyCollectedShortVideos or showMyCollectedShortVideosFailed, which read pageNo to decide
 * whether to replace the list, append to it or roll the page back. Selection is held in two
 * places, the adapter's per-item flags set by videoId and selectedCollectionList, and each toggle
 * updates both before recomputing mIsAllSelected and the button labels.
 */
package com.galmetra.biz.mine.ui

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.contract.MineCollectedSvsContract
import com.galmetra.biz.mine.mvp.model.bean.SvBean
import com.galmetra.biz.mine.mvp.presenter.MineCollectedSvsPresenter
import com.galmetra.biz.mine.ui.adapter.MineCollectedSvListAdapter
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.utils.MaterialDialogUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils

/**
 * 我的小视频收藏
 */
class MineCollectedSvFragment : BaseMvpFragment<MineCollectedSvsPresenter>(), MineCollectedSvsContract.View {
    //是否已进入编辑模式
    var mIsEditMode = false
    //是否已全都被选择
    var mIsAllSelected = false

    /**
     * One PageBean is shared by refresh, load-more and both result callbacks, and its pageNo is
     * the only signal that a response belongs to the first page.
     */
    private val page by lazy { PageBean() }
    /**
     * Backing list handed to the adapter once; results change it in place and then call
     * notifyDataSetChanged.
     */
    private val collectedSvList by lazy { arrayListOf<SvBean>() }
    internal val collectedSvAdapter by lazy {
        MineCollectedSvListAdapter(collectedSvList)
    }
    /**
     * Items picked for cancelling, kept in step with the adapter's selection flags and passed to
     * the presenter as is.
     */
    internal val selectedCollectionList by lazy { arrayListOf<SvBean>() }

    override fun createPresenter(): MineCollectedSvsPresenter {
        return MineCollectedSvsPresenter()
    }

    override fun layoutId(): Int = R.layout.biz_mine_user_collections_sv_list_fragment


    override fun initView() {
        // Load-more advances pageNo before requesting, so after pages 1 and 2 it asks for page 3;
        // if that fails, the failure callback puts pageNo back to 2.
        view.findViewById<SmartRefreshLayout>(R.id.refreshMineCollectionListLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.pageNo = 1
                mPresenter.getMyCollectedShortVideos(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.pageNo += 1
                mPresenter.getMyCollectedShortVideos(page)
            }
        })
        view.findViewById<RecyclerView>(R.id.rvMineCollectionList).layoutManager = GridLayoutManager(mContext, 3)
        // The empty view is sized to fill the list area when the adapter has no data.
        val emptyView = layoutInflater.inflate(R.layout.app_empty_view, null, false)
        emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        collectedSvAdapter.emptyView = emptyView
        view.findViewById<RecyclerView>(R.id.rvMineCollectionList).adapter = collectedSvAdapter.apply {
            setOnItemClickListener { adapter, view, position ->
                val item = getItem(position)
                // In edit mode a tap toggles selection; otherwise the item is serialized to JSON
                // and passed to a CC component call that opens its detail.
                if (collectedSvAdapter.mIsEditMode) {
                    // A selected item is unflagged by videoId and removed from the list, and an
                    // unselected one is flagged and added, so both records of the selection stay
                    // equal.
                    if (item?.isSelected==true) {
                        collectedSvAdapter.removeSelectedById(videoId = item.videoId)
                        collectedSvAdapter.notifyDataSetChanged()
                        selectedCollectionList.remove(item)
                    } else {
                        collectedSvAdapter.setSelectedById(videoId = item!!.videoId)
                        collectedSvAdapter.notifyDataSetChanged()
                        selectedCollectionList.add(item)
                    }
                    // The all-selected flag is recomputed before the labels are updated, because
                    // the all-select label reads mIsAllSelected.
                    checkIsAllSelected()
                    updateAllSelectBtnText()
                    updateDeleteBtn()
                } else {
                    CC.obtainBuilder("biz_mine_provide").setActionName("mine_open_collected_sv_detail_provide").setContext(mContext).setParamWithNoKey(GsonUtils.toJson(item)).build().call()
                }
            }
        }

        // Bottom bar visibility and both labels are set from the current fields so the new view
        // matches the state held when it is built.
        view.findViewById<RelativeLayout>(R.id.rlMineCollectionEditBottom).visibility = if (mIsEditMode) View.VISIBLE else View.GONE
        updateDeleteBtn()
        updateAllSelectBtnText()
        //添加全部选中点击事件
        view.findViewById<TextView>(R.id.tvMineCollectionAllSelect).setOnClickListener {
            // Flips the flag and applies it; setAllSelectMode then writes the same value again and
            // refreshes the labels.
            mIsAllSelected = !mIsAllSelected
            setAllSelectMode(mIsAllSelected)
        }

        // This button is the cancel-collection action: with no data it shows a toast, with data
        // but nothing selected it does nothing, and otherwise it asks for confirmation.
        view.findViewById<TextView>(R.id.tvMineCollectionCancelSelect).setOnClickListener {
            if( collectedSvAdapter.data.isNotEmpty()){
                if(selectedCollectionList.isNotEmpty()){
                    showConfirmDialog()
                }
            }else{
                showToast(ResUtils.getString(R.string.sys_empty_data_tip))
            }
        }
    }

    /**
     * Selecting all replaces selectedCollectionList with a copy of adapter.data; clearing removes
     * every adapter flag and empties the list.
     */
    private fun setAllSelectMode(isAllSelected: Boolean) {
        if (isAllSelected) {
            collectedSvAdapter.setAllSelected()
            collectedSvAdapter.notifyDataSetChanged()
            selectedCollectionList.clear()
            selectedCollectionList.addAll(collectedSvAdapter.data)
            mIsAllSelected = true
        } else {
            collectedSvAdapter.removeAllSelected()
            collectedSvAdapter.notifyDataSetChanged()
            selectedCollectionList.clear()
            mIsAllSelected = false
        }
        updateDeleteBtn()
        updateAllSelectBtnText()
    }

    /**
     * 更新全选按钮文本
     */
    internal fun updateAllSelectBtnText(){
        if (view.findViewById<TextView>(R.id.tvMineCollectionAllSelect) != null) {
            if (mIsAllSelected) {
                view.findViewById<TextView>(R.id.tvMineCollectionAllSelect).text =
                        ResUtils.getString(R.string.cancel_select_all)
            } else {
                view.findViewById<TextView>(R.id.tvMineCollectionAllSelect).text =
                        ResUtils.getString(R.string.all_select)
            }
        }
    }

    /**
     * 更新删除按钮文本
     */
    internal fun updateDeleteBtn(){
        if (view.findViewById<TextView>(R.id.tvMineCollectionCancelSelect) != null) {
            // The count is appended only when nonzero, so three selected items give the base label
            // followed by "(3)".
            val selectedItemCount = selectedCollectionList.size
            if (selectedItemCount == 0) {
                view.findViewById<TextView>(R.id.tvMineCollectionCancelSelect).text =
                        ResUtils.getString(R.string.biz_mine_collocation_cancel_collect)
            } else {
                view.findViewById<TextView>(R.id.tvMineCollectionCancelSelect).text =
                        ResUtils.getString(R.string.biz_mine_collocation_cancel_collect) + "($selectedItemCount)"
            }
        }
    }
    override fun startLoad() {
        // autoRefresh fires the onRefresh listener, so the first load takes the same pageNo = 1
        // path as a pull.
        view.findViewById<SmartRefreshLayout>(R.id.refreshMineCollectionListLayout).autoRefresh()
    }

    override fun showMyCollectedShortVideos(shortVideoList: MutableList<SvBean>?) {
        // A first-page response replaces the list and clears the selection, since selected items
        // may be gone from the new data; later pages are appended.
        if (page.pageNo == 1) {
            view.findViewById<SmartRefreshLayout>(R.id.refreshMineCollectionListLayout).finishRefresh()
            collectedSvList.clear()
            initSelectedData()
        } else {
            view.findViewById<SmartRefreshLayout>(R.id.refreshMineCollectionListLayout).finishLoadMore()
        }
        shortVideoList?.let { collectedSvList.addAll(it) }
        collectedSvAdapter.notifyDataSetChanged()
        // Paging stops when the response is null or shorter than pageSize, so with a pageSize of
        // 10 a reply of 7 items ends it; a full page keeps load-more enabled.
        view.findViewById<SmartRefreshLayout>(R.id.refreshMineCollectionListLayout).setNoMoreData(shortVideoList == null || shortVideoList.size < page.pageSize)
    }

    override fun showMyCollectedShortVideosFailed(message: String) {
        if (page.pageNo == 1) {
            // A failed first page leaves pageNo at 1 and keeps the current items on screen.
            view.findViewById<SmartRefreshLayout>(R.id.refreshMineCollectionListLayout).finishRefresh(false)
        } else {
            page.pageNo = page.pageNo - 1
            view.findViewById<SmartRefreshLayout>(R.id.refreshMineCollectionListLayout).finishLoadMore(false)
        }
        showToast(message)
    }

    override fun refreshCollectedShortVideos() {
        // Reloads from page 1 through the same refresh listener, which also clears the selection
        // in showMyCollectedShortVideos.
        view.findViewById<SmartRefreshLayout>(R.id.refreshMineCollectionListLayout).autoRefresh()
    }

    /**
     * 检查是否已全选
     */
    internal fun checkIsAllSelected() {
        // The result is true only when the number of selected items equals the adapter's
        // itemCount.
        mIsAllSelected = selectedCollectionList.size == collectedSvAdapter.itemCount
    }

    /**
     * 设置编辑模式
     */
    fun setEditMode(isEdit: Boolean) {
        // Entering or leaving edit mode always drops the current selection through
        // initSelectedData, and the bottom bar is updated only when the view contains it.
        mIsEditMode = isEdit
        if (view.findViewById<RelativeLayout>(R.id.rlMineCollectionEditBottom) != null) {
            view.findViewById<RelativeLayout>(R.id.rlMineCollectionEditBottom).visibility =
                    if (isEdit) View.VISIBLE else View.GONE
        }
        collectedSvAdapter.setEditMode(isEdit)
        collectedSvAdapter.notifyDataSetChanged()
        initSelectedData()
    }

    /**
     * 初始化选择的数据
     */
    private fun initSelectedData() {
        // Resets the fragment-side selection and both labels; the all-select label becomes the
        // select-all text because mIsAllSelected is false.
        selectedCollectionList.clear()
        mIsAllSelected = false
        updateDeleteBtn()
        updateAllSelectBtnText()
    }

    /**
     * 显示取消收藏确认弹框
     */
    private fun showConfirmDialog() {
        MaterialDialogUtils(mContext).message(R.string.biz_mine_collocation_confrim_dialog_content).positiveButton(StringFormatUtils.formatColorCharSequence(R.string.okay, R.color.red_remind),
                object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        // Only the positive button acts, passing the live selectedCollectionList
                        // to the presenter, while the negative button just closes the dialog.
                        mPresenter.cancelCollection(selectedCollectionList)
                    }

                }).negativeButton(StringFormatUtils.formatColorCharSequence(R.string.cancel, R.color.gray_9
        )).show()
    }
}
