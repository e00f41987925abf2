/*
 * Builds the task home screen: a greeting header, a scrolling headline ticker, a notice strip with
 * badges for three uncompleted counts, and a list of task modules (course, study map, exam,
 * survey, evaluation). startLoad asks the presenter for headlines, while refreshLayout, run on
 * pull-to-refresh and each time the fragment becomes visible, asks for the count map and for each
 * module whose child app reports present. Every presenter callback stops the refresh spinner, and
 * the module callbacks merge their list into the shared taskModuleList through
 * updateDataListAndAdapter, which also decides whether the headline block is shown. Clicks are
 * routed as CC component calls with fixed action names, except issued courses, which opens an
 * activity directly.
 */
package com.galmetra.biz.task.ui

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galmetra.biz.task.R
import com.galmetra.biz.task.mvp.contract.TaskIndexContract
import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskCourseBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskEvaluationBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskExamBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskStudyMapBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskSurveyBean
import com.galmetra.biz.task.mvp.model.bean.TaskModuleBean
import com.galmetra.biz.task.mvp.model.bean.UnCompleteCountMapBean
import com.galmetra.biz.task.mvp.presenter.TaskIndexPresenter
import com.galmetra.biz.task.ui.adapter.TaskModuleAdapter
import com.galmetra.biz.task.weiget.TextSwitcherView
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.constant.ProviderManager
import com.galmetra.lib.base.utils.DateUtils
import com.galmetra.lib.base.utils.FastClickUtil
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.SpacesItemDecoration

import org.jetbrains.anko.internals.AnkoInternals

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class TaskIndexFragment : BaseMvpFragment<TaskIndexPresenter>(), TaskIndexContract.View {
    override fun createPresenter(): TaskIndexPresenter {
        return TaskIndexPresenter()
    }

    /**
     * Asks the "child_provide" component whether the child app named by the parameter exists, with
     * false as the default when no boolean comes back; the four flags below follow the same
     * pattern with other names. Being lazy, each is resolved once on the first refreshLayout and
     * then cached for the life of this fragment instance.
     */
    private val isExistCourseApp by lazy {
        CC.obtainBuilder("child_provide")
                .setActionName("child_check_app_exist_provide")
                .setParamWithNoKey("els_mobile_my_course")
                .build()
                .call()
                .getDataItemWithNoKey<Boolean>(false)
    }

    private val isExistStudyMapApp by lazy {
        CC.obtainBuilder("child_provide")
                .setActionName("child_check_app_exist_provide")
                .setParamWithNoKey("els_my_road_map")
                .build()
                .call()
                .getDataItemWithNoKey<Boolean>(false)
    }

    private val isExistExamApp by lazy {
        CC.obtainBuilder("child_provide")
                .setActionName("child_check_app_exist_provide")
                .setParamWithNoKey("ems_my_exam")
                .build()
                .call()
                .getDataItemWithNoKey<Boolean>(false)
    }

    private val isExistSurveyApp by lazy {
        CC.obtainBuilder("child_provide")
                .setActionName("child_check_app_exist_provide")
                .setParamWithNoKey("qsm_user")
                .build()
                .call()
                .getDataItemWithNoKey<Boolean>(false)
    }

    private val isExistEvaluationApp by lazy {
        CC.obtainBuilder("child_provide")
                .setActionName("child_check_app_exist_provide")
                .setParamWithNoKey("oem_user")
                .build()
                .call()
                .getDataItemWithNoKey<Boolean>(false)
    }


    /**
     * Nullable because getDataItemWithNoKey is called without a default; initView falls back to an
     * empty name when it is null.
     */
    private val userInfo: UserInfoBean? by lazy {
        CC.obtainBuilder(ProviderManager.USER_PROVIDER)
                .setActionName(ProviderManager.USER_GET_LOGIN_INFO_PROVIDER)
                .build()
                .call()
                .getDataItemWithNoKey<UserInfoBean?>()
    }

    /**
     * The same instance is handed to the adapter, so it must be mutated in place and never
     * reassigned, and every change must be followed by notifyDataSetChanged. Click handlers index
     * into it by adapter position, which only matches while the two share this list.
     */
    private val taskModuleList: ArrayList<TaskModuleBean> by lazy {
        ArrayList<TaskModuleBean>()
    }

    private val taskModuleAdapter: TaskModuleAdapter by lazy {
        TaskModuleAdapter(taskModuleList)
    }

    /**
     * Bound through requireView(), so first use must come after the view exists; in practice that
     * is the first count result with a non-zero value. This badge and badgeActivity use separate
     * horizontal and vertical offsets, while badgeIssuedCourses uses one offset for both.
     */
    private val badgeOfflineCourses: Badge by lazy {
        QBadgeView(mContext).bindTarget(requireView().findViewById<TextView>(R.id.tvTaskIndexOfflineCourses))
                .setGravityOffset(15f, 18f, true)
                .setBadgePadding(3f, true)
    }

    private val badgeIssuedCourses: Badge by lazy {
        QBadgeView(mContext).bindTarget(requireView().findViewById<TextView>(R.id.tvTaskIndexIssuedCourses))
                .setGravityOffset(12f, true)
                .setBadgePadding(3f, true)
    }

    private val badgeActivity: Badge by lazy {
        QBadgeView(mContext).bindTarget(requireView().findViewById<TextView>(R.id.tvTaskIndexActivity))
                .setGravityOffset(15f, 18f, true)
                .setBadgePadding(3f, true)
    }

    override fun layoutId(): Int {
        return R.layout.biz_task_index_fragment
    }

    /**
     * Wires static header text and click routing once; no data is loaded here.
     */
    override fun initView() {
        val userName: String = userInfo?.userName ?: ""

        // 用户姓名
        requireView().findViewById<TextView>(R.id.tvTaskIndexTitleUser).text = ResUtils.getString(R.string.biz_task_welcome_username, userName)

        // 当前时间
        requireView().findViewById<TextView>(R.id.tvTaskIndexTitleDate).text = ResUtils.getString(R.string.biz_task_welcome_date, DateUtils.getCurrentDate())

        // 扫描
        requireView().findViewById<ImageView>(R.id.ivTaskIndexTitleScan).setOnClickListener {
            CC.obtainBuilder("biz_task_provide")
                    .setActionName("task_click_scan_provide")
                    .setContext(mContext)
                    .build()
                    .call()
        }

        // 搜索
        requireView().findViewById<ImageView>(R.id.ivTaskIndexTitleSearch).setOnClickListener {
            CC.obtainBuilder("biz_task_provide")
                    .setActionName("task_click_search_provide")
                    .setContext(mContext)
                    .build()
                    .call()
        }

        // Only pull-to-refresh is used. Refresh reloads counts and modules but not headlines, and
        // since every result callback calls finishRefresh, the spinner stops when the first
        // response arrives, not the last.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskIndexLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskIndexLayout).setOnRefreshListener {
            refreshLayout()
        }

        // 头条，默认隐藏
        requireView().findViewById<LinearLayout>(R.id.llTaskIndexHeadlineNews).visibility = View.GONE
        // The block starts hidden; updateDataListAndAdapter is the only place that shows it again.
        requireView().findViewById<LinearLayout>(R.id.llTaskIndexHeadlineNews).setOnClickListener {
            CC.obtainBuilder("biz_task_provide")
                    .setActionName("task_click_headline_news_provide")
                    .setContext(mContext)
                    .build()
                    .call()
        }

        // 通知，默认隐藏
        requireView().findViewById<LinearLayout>(R.id.llTaskIndexProjectNotice).visibility = View.GONE

        // 项目面授
        requireView().findViewById<TextView>(R.id.tvTaskIndexOfflineCourses).setOnClickListener {
            CC.obtainBuilder("biz_task_provide")
                    .setActionName("task_click_offline_courses_provide")
                    .setContext(mContext)
                    .build()
                    .call()
        }

        // 项目课程
        requireView().findViewById<TextView>(R.id.tvTaskIndexIssuedCourses).setOnClickListener {
            // Unlike the other entries, this opens TaskIssuedCoursesActivity directly with no
            // extras instead of going through a CC action.
            AnkoInternals.internalStartActivity(requireActivity(), TaskIssuedCoursesActivity::class.java, emptyArray())
        }

        // 活动
        requireView().findViewById<TextView>(R.id.tvTaskIndexActivity).setOnClickListener {
            CC.obtainBuilder("biz_task_provide")
                    .setActionName("task_click_activity_provide")
                    .setContext(mContext)
                    .build()
                    .call()
        }

        requireView().findViewById<RecyclerView>(R.id.rvTaskIndexTaskList).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvTaskIndexTaskList).addItemDecoration(SpacesItemDecoration(SizeUtils.dp2px(10f)))
        requireView().findViewById<RecyclerView>(R.id.rvTaskIndexTaskList).adapter = taskModuleAdapter.apply {
            // Only the "more" view is handled. The module type at this position chooses the CC
            // action, and a type outside the five listed does nothing.
            this.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.tvTaskModuleItemMore -> {
                        // 更多
                        when (taskModuleList[position].type) {
                            "study_map" -> {
                                // 学习地图的更多
                                CC.obtainBuilder("biz_task_provide")
                                        .setActionName("task_click_study_map_more_provide")
                                        .setContext(mContext)
                                        .build()
                                        .call()
                            }
                            "course" -> {
                                // 课程的更多
                                CC.obtainBuilder("biz_task_provide")
                                        .setActionName("task_click_course_more_provide")
                                        .setContext(mContext)
                                        .build()
                                        .call()
                            }
                            "survey" -> {
                                // 问卷的更多
                                CC.obtainBuilder("biz_task_provide")
                                        .setActionName("task_click_survey_more_provide")
                                        .setContext(mContext)
                                        .build()
                                        .call()
                            }
                            "exam" -> {
                                // 考试的更多
                                CC.obtainBuilder("biz_task_provide")
                                        .setActionName("task_click_exam_more_provide")
                                        .setContext(mContext)
                                        .build()
                                        .call()
                            }
                            "evaluation" -> {
                                // 评估的更多
                                CC.obtainBuilder("biz_task_provide")
                                        .setActionName("task_click_evaluation_more_provide")
                                        .setContext(mContext)
                                        .build()
                                        .call()
                            }
                        }
                    }
                }
            }

            this.setOnTaskItemClickListener(object : TaskModuleAdapter.OnTaskItemClickListener {
                // The item payload is serialized to a JSON string with Gson and passed as the
                // unnamed parameter, so the receiving component must parse it back into the bean
                // type of that module.
                override fun onTaskItemClick(type: String, data: Any?) {
                    when (type) {
                        "study_map" -> {
                            // 学习地图的详情
                            CC.obtainBuilder("biz_task_provide")
                                    .setActionName("task_click_study_map_detail_provide")
                                    .setContext(mContext)
                                    .setParamWithNoKey(GsonUtils.toJson(data))
                                    .build()
                                    .call()
                        }
                        "course" -> {
                            // 课程的详情
                            CC.obtainBuilder("biz_task_provide")
                                    .setActionName("task_click_course_detail_provide")
                                    .setContext(mContext)
                                    .setParamWithNoKey(GsonUtils.toJson(data))
                                    .build()
                                    .call()
                        }
                        "survey" -> {
                            // 问卷的详情
                            CC.obtainBuilder("biz_task_provide")
                                    .setActionName("task_click_survey_detail_provide")
                                    .setContext(mContext)
                                    .setParamWithNoKey(GsonUtils.toJson(data))
                                    .build()
                                    .call()
                        }
                        "exam" -> {
                            // 考试的详情
                            CC.obtainBuilder("biz_task_provide")
                                    .setActionName("task_click_exam_detail_provide")
                                    .setContext(mContext)
                                    .setParamWithNoKey(GsonUtils.toJson(data))
                                    .build()
                                    .call()
                        }
                        "evaluation" -> {
                            // 评估的详情
                            CC.obtainBuilder("biz_task_provide")
                                    .setActionName("task_click_evaluation_detail_provide")
                                    .setContext(mContext)
                                    .setParamWithNoKey(GsonUtils.toJson(data))
                                    .build()
                                    .call()
                        }
                    }
                }
            })

            // Set as the adapter's empty view. The FastClickUtil check drops a click that comes
            // too soon after the previous one, so rapid taps open the recommendation only once.
            this.setEmptyView(
                    View.inflate(mContext, R.layout.biz_task_index_fragment_empty_view, null).apply {
                        this.findViewById<Button>(R.id.btnTaskIndexEmptySeeRecommend).setOnClickListener {
                            if (FastClickUtil.isFastClick()) return@setOnClickListener
                            CC.obtainBuilder("biz_task_provide")
                                    .setActionName("task_click_see_recommend_provide")
                                    .setContext(mContext)
                                    .build()
                                    .call()
                        }
                    }
            )
        }
    }

    /**
     * Only headlines are requested here; counts and module lists come from refreshLayout, which
     * onSupportVisible triggers.
     */
    override fun startLoad() {
        mPresenter.getHeadlineNews()
    }

    /**
     * Fires independent requests whose results can come back in any order, which is why each
     * module carries a fixed sort value and the list is re-sorted on insert. The count map is
     * always requested, while a module is requested only if its child app exists, so a missing
     * app's module is never added.
     */
    private fun refreshLayout() {
        // 项目通知
        mPresenter.getUnCompleteCountMap()
        // 课程、考试、问卷、评估、学习地图

        if (isExistCourseApp) {
            // 获取课程
            mPresenter.getCourseTask(this)
        }

        if (isExistStudyMapApp) {
            // 获取学习地图
            mPresenter.getStudyMapTask(this)
        }

        if (isExistExamApp) {
            // 获取考试
            mPresenter.getExamTask(this)
        }

        if (isExistSurveyApp) {
            // 获取问卷
            mPresenter.getSurveyTask(this)
        }

        if (isExistEvaluationApp) {
            // 获取评估
            mPresenter.getEvaluationTask(this)
        }
    }

    /**
     * 切换到本 fragment 时，刷新界面
     */
    override fun onSupportVisible() {
        // Runs each time this fragment is switched to, so every return to the screen refetches
        // counts and modules.
        super.onSupportVisible()
        refreshLayout()
    }

    /**
     * Maps each headline to its title, keeping order. An empty list leaves the ticker empty, and
     * updateDataListAndAdapter reads that emptiness when deciding whether to show the headline
     * block.
     */
    override fun getHeadlineNewsResult(headlineNewsList: List<HeadlineNewsBean>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskIndexLayout).finishRefresh()
        val list = mutableListOf<String>().apply {
            headlineNewsList.forEach {
                this.add(it.title)
            }
        }

        requireView().findViewById<TextSwitcherView>(R.id.tsvTaskIndexHeadlineNews).setTextData(list)
        // 开启自动滚动
        requireView().findViewById<TextSwitcherView>(R.id.tsvTaskIndexHeadlineNews).startSwitcher()
    }

    override fun getUnCompleteCountMapResult(unCompleteCountMapBean: UnCompleteCountMapBean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskIndexLayout).finishRefresh()
        // The strip is shown if any of the three counts is non-zero. For example, TMS_PROJECT=2,
        // PLAN_COURSE=0, TAM_ACTIVITY=0 shows the strip with a dot on offline courses, no badge on
        // issued courses, and both issued courses and activity disabled.
        if (unCompleteCountMapBean.TMS_PROJECT == 0
                && unCompleteCountMapBean.PLAN_COURSE == 0
                && unCompleteCountMapBean.TAM_ACTIVITY == 0) {
            requireView().findViewById<LinearLayout>(R.id.llTaskIndexProjectNotice).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llTaskIndexProjectNotice).visibility = View.VISIBLE
            // With QBadgeView, -1 draws a dot without a number and 0 hides the badge, so offline
            // courses and activity only flag presence, while issued courses shows its real count.
            badgeOfflineCourses.setBadgeNumber(if (unCompleteCountMapBean.TMS_PROJECT > 0) -1 else 0)
            badgeIssuedCourses.setBadgeNumber(unCompleteCountMapBean.PLAN_COURSE)
            badgeActivity.setBadgeNumber(if (unCompleteCountMapBean.TAM_ACTIVITY > 0) -1 else 0)
            // Each entry is enabled only when its own count is positive, so an entry with nothing
            // pending cannot be clicked even while the strip is visible.
            requireView().findViewById<TextView>(R.id.tvTaskIndexOfflineCourses).isEnabled = unCompleteCountMapBean.TMS_PROJECT > 0
            requireView().findViewById<TextView>(R.id.tvTaskIndexIssuedCourses).isEnabled = unCompleteCountMapBean.PLAN_COURSE > 0
            requireView().findViewById<TextView>(R.id.tvTaskIndexActivity).isEnabled = unCompleteCountMapBean.TAM_ACTIVITY > 0
        }
    }

    /**
     * A null list is ignored and the existing module keeps its old data, while an empty list
     * removes the module. The sort values used by the five callbacks are course 5, study map 4,
     * exam 3, survey 2 and evaluation 1.
     */
    override fun getCourseTaskResult(courseList: List<OldTaskCourseBean>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskIndexLayout).finishRefresh()
        courseList?.apply {
            updateDataListAndAdapter(5, "course", this)
        }
    }

    override fun getStudyMapTaskResult(studyMapList: List<OldTaskStudyMapBean>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskIndexLayout).finishRefresh()
        studyMapList?.apply {
            updateDataListAndAdapter(4, "study_map", this)
        }
    }

    override fun getExamTaskResult(examList: List<OldTaskExamBean>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskIndexLayout).finishRefresh()
        examList?.apply {
            updateDataListAndAdapter(3, "exam", this)
        }
    }

    override fun getSurveyTaskResult(surveyList: List<OldTaskSurveyBean>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskIndexLayout).finishRefresh()
        surveyList?.apply {
            updateDataListAndAdapter(2, "survey", this)
        }
    }

    override fun getEvaluationTaskResult(evaluationList: List<OldTaskEvaluationBean>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshTaskIndexLayout).finishRefresh()
        evaluationList?.apply {
            updateDataListAndAdapter(1, "evaluation", this)
        }
    }

    /**
     * Merges one module into taskModuleList by type. For example, with [course] present, an exam
     * result of three items appends exam(3) and re-sorts, a later empty course result removes
     * course, and a new non-empty course list replaces only its data.
     */
    private fun updateDataListAndAdapter(sort: Int, type: String, list: List<Any>) {
        taskModuleList.let { modules ->
            var isExist = false
            for (module in modules) {
                if (module.type == type) {
                    if (list.isEmpty()) {
                        // Removing during the for-each is followed at once by break, so the
                        // iterator is never advanced after the list changes.
                        modules.remove(module)
                    } else {
                        module.data = list
                    }
                    isExist = true
                    break
                }
            }

            // An empty list for a type that is absent adds nothing. A new module is the only case
            // that re-sorts, since a replacement or removal leaves the relative order of the
            // others unchanged.
            if (!isExist && list.isNotEmpty()) {
                modules.add(
                        TaskModuleBean(
                                sort,
                                type,
                                list
                        )
                )
                // Relies on TaskModuleBean's own comparison, which receives the sort value passed
                // in; the resulting order is set by that comparison.
                modules.sort()
            }
        }
        // Refreshes the whole list, because the change may be a removal, an insertion at a sorted
        // position or an in-place data swap.
        taskModuleAdapter.notifyDataSetChanged()

        // The headline block is hidden only when there are no modules, the notice strip is hidden
        // and the ticker has no text; any one of these being non-empty shows it. The check runs
        // only after a module result, so it uses whatever the notice and ticker hold at that
        // moment.
        if (taskModuleList.isEmpty()
                && requireView().findViewById<LinearLayout>(R.id.llTaskIndexProjectNotice).visibility == View.GONE
                && requireView().findViewById<TextSwitcherView>(R.id.tsvTaskIndexHeadlineNews).isEmpty) {
            requireView().findViewById<LinearLayout>(R.id.llTaskIndexHeadlineNews).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llTaskIndexHeadlineNews).visibility = View.VISIBLE
        }
    }
}
