/*
 * Shows a paged, pull-to-refresh list of issued courses. The refresh and load-more callbacks set
 * the shared page number and ask the presenter for that page, and getPlanCourseListResult merges
 * the returned items into the list the adapter displays. startLoad calls autoRefresh, so the first
 * load takes the same path as a manual pull. The page object is shared between request and
 * response: the result handler reads pageNo to decide whether to replace or append.
 */
package com.galmetra.biz.task.ui

import android.support.v7.widget.LinearLayoutManager

import com.blankj.utilcode.util.SizeUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.contract.IssuedCoursesContract
import com.galmetra.biz.task.mvp.model.bean.IssuedCoursesBean
import com.galmetra.biz.task.mvp.presenter.IssuedCoursesPresenter
import com.galmetra.biz.task.ui.adapter.TaskIssuedCoursesAdapter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider

import kotlinx.android.synthetic.main.biz_task_issued_courses_activity.*

/**
 * 已下发课程界面
 */
class TaskIssuedCoursesActivity : BaseMvpActivity<IssuedCoursesPresenter>(), IssuedCoursesContract.View {
    // The adapter is built around this same list instance, so results are written into it in place
    // and then announced with notifyDataSetChanged.
    private val issuedCoursesList by lazy { arrayListOf<IssuedCoursesBean>() }
    private val page by lazy { PageBean() }
    private val issuedCourseAdapter by lazy { TaskIssuedCoursesAdapter(issuedCoursesList) }

    override fun layoutId(): Int = R.layout.biz_task_issued_courses_activity

    override fun createPresenter(): IssuedCoursesPresenter = IssuedCoursesPresenter()

    override fun initView() {
        ivTaskIssuedCoursesBack.setOnClickListener { onBackPressedSupport() }

        refreshTaskIssuedCoursesLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.pageNo = 1
                mPresenter.getPlanCourseList(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Increments before requesting, so after page 1 has loaded this asks for page 2.
                page.pageNo++
                mPresenter.getPlanCourseList(page)
            }
        })

        rvTaskIssuedCoursesList.layoutManager = LinearLayoutManager(mContext)
        rvTaskIssuedCoursesList.addItemDecoration(RecycleViewDivider(mContext, 0, SizeUtils.dp2px(1f), ResUtils.getColor(R.color.bg_light_gray)))
        rvTaskIssuedCoursesList.adapter = issuedCourseAdapter.apply {
            setOnItemClickListener { _, _, _ -> }
        }
    }

    override fun startLoad() {
        refreshTaskIssuedCoursesLayout.autoRefresh()
    }

    override fun getPlanCourseListResult(list: List<IssuedCoursesBean>?) {
        // Page 1 means the result answers a refresh, so old rows are cleared and replaced; any
        // other page is appended below the existing rows.
        if (page.pageNo == 1) {
            refreshTaskIssuedCoursesLayout.finishRefresh()
            issuedCoursesList.clear()
        } else {
            refreshTaskIssuedCoursesLayout.finishLoadMore()
        }
        // A null result is treated as an empty page.
        issuedCoursesList.addAll(list ?: arrayListOf())

        issuedCourseAdapter.notifyDataSetChanged()
        // A short page ends paging: with a pageSize of 10 and 7 returned items, load-more is
        // switched off. A null list also counts as the end.
        refreshTaskIssuedCoursesLayout.setNoMoreData(list == null || list.size < page.pageSize)
    }
}
