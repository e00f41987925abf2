/*
 * Shows the user's collected courses as a paged list and lets them select entries in an edit mode
 * and cancel those collections. The refresh layout's refresh and load-more callbacks ask the
 * presenter for a page. The presenter answers through showMyCollectedCourses or
 * showMyCollectedCoursesFailed, which use page.pageNo to decide whether to replace or append rows.
 * Selection is held in selectedCollectionList, in the adapter's per-row flags and in
 * mIsAllSelected, and each change to these is followed by updateDeleteBtn and
 * updateAllSelectBtnText so the bottom bar's labels stay in step.
 */
package com.galmetra.biz.mine.ui

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.mine.R
import com.galmetra.biz.mine.mvp.contract.MineCollectedCoursesContract
import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean
import com.galmetra.biz.mine.mvp.presenter.MineCollectedCoursesPresenter
import com.galmetra.biz.mine.ui.adapter.MineCollectedCourseListAdapter
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.utils.MaterialDialogUtils
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.StringFormatUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider
import kotlinx.android.synthetic.main.biz_mine_user_collections_list_fragment.*

/**
 * @desc	    : 收藏课程
 */
class MineCollectedCourseFragment : BaseMvpFragment<MineCollectedCoursesPresenter>(),MineCollectedCoursesContract.View{

    // Both the request callbacks and the response handlers read pageNo, so a reply is treated as a
    // first or a later page by its value at the time the reply arrives.
    private val page: PageBean by lazy { PageBean() }
    // The adapter is built on this same list instance, so rows change by mutating this list and
    // then calling notifyDataSetChanged.
    private val collectedCourseList: ArrayList<ElsCourseBean> by lazy {
        ArrayList<ElsCourseBean>()
    }
    internal val collectedCoursesAdapter by lazy {
        MineCollectedCourseListAdapter(collectedCourseList)
    }
    var mIsEditMode: Boolean = false
    var mIsAllSelected: Boolean = false
    // Courses are matched by id, not by instance. The list is cleared on every first-page load, on
    // every setEditMode call and on deselect-all, and its contents are what cancelCollection
    // receives.
    internal val selectedCollectionList: ArrayList<ElsCourseBean> by lazy {
        ArrayList<ElsCourseBean>()
    }

    override fun createPresenter(): MineCollectedCoursesPresenter = MineCollectedCoursesPresenter()

    override fun layoutId(): Int = R.layout.biz_mine_user_collections_list_fragment

    override fun initView() {
        refreshMineCollectionListLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Restarting at page 1 makes showMyCollectedCourses clear both the rows and the
                // selection.
                page.pageNo = 1
                mPresenter.getMyCollectionCourse(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // pageNo is incremented before the request and goes back if the load fails.
                page.pageNo = page.pageNo + 1
                mPresenter.getMyCollectionCourse(page)
            }
        })

        rvMineCollectionList.layoutManager = LinearLayoutManager(mContext)
        rvMineCollectionList.addItemDecoration(
                RecycleViewDivider(
                        mContext,
                        LinearLayoutManager.HORIZONTAL,
                        SizeUtils.dp2px(0.5f),
                        ResUtils.getColor(R.color.line_gray)
                )
        )
        // The view is inflated without a parent, so no root layout params are applied, and
        // MATCH_PARENT params are set by hand.
        val emptyView = layoutInflater.inflate(R.layout.app_empty_view, null, false)
        emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        collectedCoursesAdapter.setEmptyView(emptyView)
        rvMineCollectionList.adapter = collectedCoursesAdapter.apply {
            setOnItemClickListener { adapter, view, position ->
                val course = adapter.data[position] as ElsCourseBean
                // In edit mode a tap toggles the course: tapping the course with id 7 twice first
                // adds it and then removes it. checkIsAllSelected runs before
                // updateAllSelectBtnText because that method reads the flag it sets.
                if(mIsEditMode) {
                    val indexOfSameSelection = selectedCollectionList.indexOfFirst {
                        it.id == course.id
                    }
                    if(indexOfSameSelection >= 0) {
                        selectedCollectionList.removeAt(indexOfSameSelection)
                    }else{
                        selectedCollectionList.add(course)
                    }
                    addSelectIcon(view,position,adapter)
                    checkIsAllSelected()
                    updateDeleteBtn()
                    updateAllSelectBtnText()
                }else{
                    RouterUtil.startCourseDetailActivity(course.id)
                }
            }
        }


        // setEditMode skips the bar while the view is absent, so this line applies whatever mode
        // was stored before the view existed.
        this.rlMineCollectionEditBottom.visibility = if(mIsEditMode) View.VISIBLE else View.GONE

        updateDeleteBtn()
        updateAllSelectBtnText()

        tvMineCollectionAllSelect.setOnClickListener {
            // Flips the flag, and setAllSelectMode applies the new value to the adapter, the list
            // and the labels.
            mIsAllSelected = !mIsAllSelected
            setAllSelectMode(mIsAllSelected)
        }
        tvMineCollectionCancelSelect.setOnClickListener {
            // With no rows a toast is shown, and with rows but no selection nothing happens. Only
            // a non-empty selection opens the confirmation.
            if(collectedCoursesAdapter.data.isEmpty()){
                showToast(ResUtils.getString(R.string.sys_empty_data_tip))
                return@setOnClickListener
            }
            if(selectedCollectionList.isNullOrEmpty()) return@setOnClickListener
            showConfirmDialog()
        }
    }

    // Selecting all clears the list before copying every adapter row into it, so no course appears
    // twice. Deselecting empties the list. In both cases the adapter flags are set and redrawn
    // first.
    private fun setAllSelectMode(isAllSelected:Boolean) {

        if(isAllSelected) {
            collectedCoursesAdapter.setAllSelected()
            collectedCoursesAdapter.notifyDataSetChanged()
            selectedCollectionList.clear()
            selectedCollectionList.addAll(collectedCoursesAdapter.data)
            this.mIsAllSelected = true
        }else{
            collectedCoursesAdapter.removeAllSelected()
            collectedCoursesAdapter.notifyDataSetChanged()
            selectedCollectionList.clear()
            this.mIsAllSelected = false
        }
        updateDeleteBtn()
        updateAllSelectBtnText()
    }

    internal fun updateAllSelectBtnText() {
        // Returns early because the method can be called while the fragment's view is not present.
        if(tvMineCollectionAllSelect == null) return
        if(mIsAllSelected) {
            tvMineCollectionAllSelect.text = ResUtils.getString(R.string.cancel_select_all)
        }else{
            tvMineCollectionAllSelect.text = ResUtils.getString(R.string.all_select)
        }
    }

    internal fun updateDeleteBtn() {
        if(tvMineCollectionCancelSelect == null) return
        // With 3 courses selected the label gets "(3)" appended. With 0 selected it shows the
        // plain text.
        val size = selectedCollectionList.size
        if(size == 0) {
            tvMineCollectionCancelSelect.text = ResUtils.getString(R.string.biz_mine_collocation_cancel_collect)
        }else{
            tvMineCollectionCancelSelect.text = ResUtils.getString(R.string.biz_mine_collocation_cancel_collect)+"("+size+")"
        }
    }

    override fun startLoad() {
        refreshMineCollectionListLayout.autoRefresh()
    }

    /**
     * 显示收藏课程
     */
    override fun showMyCollectedCourses(elsCourseList: List<ElsCourseBean>?) {
        // On a first page the refresh animation ends, the rows are replaced and the selection is
        // dropped, because the old selected rows may no longer be listed. On later pages the rows
        // are appended.
        if(page.pageNo == 1){
            refreshMineCollectionListLayout.finishRefresh()
            collectedCourseList.clear()
            initSelectedData()
        }else{
            refreshMineCollectionListLayout.finishLoadMore()
        }
        if(elsCourseList!=null) {
            collectedCourseList.addAll(elsCourseList)
        }
        collectedCoursesAdapter.notifyDataSetChanged()
        // With a pageSize of 10, a reply of 4 rows stops further load-more. A reply of exactly 10
        // leaves load-more on, so one more request may return nothing. A null reply also stops it.
        refreshMineCollectionListLayout.setNoMoreData(elsCourseList==null || elsCourseList.size < page.pageSize)
    }

    /**
     * A failed refresh keeps the rows shown; after a failed next page the page number goes back,
     * so the next load-more asks for the same page again.
     */
    override fun showMyCollectedCoursesFailed(message: String) {
        if (page.pageNo == 1) {
            refreshMineCollectionListLayout.finishRefresh(false)
        } else {
            page.pageNo = page.pageNo - 1
            refreshMineCollectionListLayout.finishLoadMore(false)
        }
        showToast(message)
    }

    /**
     * 刷新收藏课程
     */
    override fun refreshCollectedCourses() {
        // Reloads from page 1 through the refresh layout's own onRefresh callback.
        refreshMineCollectionListLayout.autoRefresh()
    }

    /**
     * 检查是否全选
     */
    internal fun checkIsAllSelected() {
        // Compares counts against the adapter's itemCount: 5 selected out of 5 rows sets the flag
        // to true.
        mIsAllSelected = selectedCollectionList.size == collectedCoursesAdapter.itemCount
    }

    /**
     * 设置是否是编辑模式
     */
    fun setEditMode(isEdit:Boolean) {
        // Entering and leaving edit mode both clear the selection through initSelectedData.
        this.mIsEditMode = isEdit
        if(rlMineCollectionEditBottom!=null) {
            rlMineCollectionEditBottom.visibility = if(isEdit) View.VISIBLE else View.GONE
        }
        collectedCoursesAdapter.setEditMode(isEdit)
        collectedCoursesAdapter.notifyDataSetChanged()
        initSelectedData()
    }


    /**
     * 初始化已选择的数据
     */
    private fun initSelectedData() {
        selectedCollectionList.clear()
        this.mIsAllSelected = false
        updateDeleteBtn()
        updateAllSelectBtnText()
    }

    /**
     * 确定删除对话框
     */
    private fun showConfirmDialog() {
        MaterialDialogUtils(mContext)
                .message(R.string.biz_mine_collocation_confrim_dialog_content)
                .positiveButton(
                        StringFormatUtils.formatColorCharSequence(R.string.okay, R.color.red_remind),
                        MaterialDialog.SingleButtonCallback { _, _ ->
                            mPresenter.cancelCollection(selectedCollectionList)
                        })
                .negativeButton(
                        StringFormatUtils.formatColorCharSequence(R.string.cancel, R.color.gray_9)
                )
                .show()
    }

    // Sets the row's isSelected from membership in selectedCollectionList, so the row flag follows
    // the list. Only the tapped row's checkbox is updated, not the whole list.
    private fun addSelectIcon(view: View, position: Int, adapter: BaseQuickAdapter<*, *>) {
        val course = adapter.data[position] as ElsCourseBean
        course.isSelected = selectedCollectionList.any { it.id == course.id }
        collectedCoursesAdapter.setSelected(course.isSelected, view.findViewById(R.id.ivColilectionItemCheckBox))
    }

}
