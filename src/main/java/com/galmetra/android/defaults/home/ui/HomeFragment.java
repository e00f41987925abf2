/*
 * Builds the home screen and fills its sections as the presenter reports results. onCreateView
 * binds the views and wires the click and scroll listeners. onLazyInitView draws the banner from
 * stored settings and fires every section request at once; each section is then shown, hidden or
 * filled through the HomeView callbacks as its result arrives. Opening a course takes two steps: a
 * tap stores the course in mClickedCourse and asks the presenter to check access, and
 * checkUserCanLoadCourse later opens it from that field. Scrolling fades the host's status bar in
 * as the banner moves out of view.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.headline.ui.HeadlineIndexActivity;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.presenter.HomePresenter;
import com.galmetra.android.defaults.home.view.HomeView;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tdlist.ui.TaskMainActivity;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：轮播图、每日快报、常用应用、今日待办、最新课程、排行榜与消息数
 */
public class HomeFragment extends BaseMVPFragment<HomePresenter> implements HomeView {

    /** 首页滚动时由宿主页面按透明度设置状态栏颜色 */
    public interface StatusBarSet {
        /**
         * The scroll listener calls this with an alpha from 0 to 255 and the fixed colour 30, 136,
         * 229.
         */
        void setStatusBarWithScroll(int alpha, int red, int green, int blue);
    }

    private ScrollView mScrollView;
    private ViewPager mBannerPager;
    private LinearLayout mHeadlineLayout;
    private HomeHeadlineScrollTopView mHeadlineView;
    private TextView mArTv;
    private TextView mNoticeTv;
    private TextView mEimTv;
    private LinearLayout mTaskLayout;
    private TextView mTaskCountTv;
    private LinearLayout mTaskList;
    private TextView mTaskMoreTv;
    private LinearLayout mCourseLayout;
    private LinearLayout mCourseList;
    private LinearLayout mRankLayout;
    /**
     * Three labels, top to bottom, filled by showRankListMessage. Any ranks beyond the third are
     * not shown.
     */
    private TextView[] mRankTvs;

    /**
     * Course last tapped in the latest-courses list, read when the access result returns. It stays
     * null until the first tap, and it is never reset, so each result applies to the most recent
     * tap.
     */
    private LatestCourseInfo mClickedCourse;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected HomePresenter initPresenter() {
        return new HomePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        mScrollView = (ScrollView) view.findViewById(R.id.home_scroll_view);
        mBannerPager = (ViewPager) view.findViewById(R.id.home_banner_pager);
        mHeadlineLayout = (LinearLayout) view.findViewById(R.id.home_headline_layout);
        mHeadlineView = (HomeHeadlineScrollTopView) view.findViewById(R.id.home_headline_view);
        mArTv = (TextView) view.findViewById(R.id.home_ar_tv);
        mNoticeTv = (TextView) view.findViewById(R.id.home_notice_tv);
        mEimTv = (TextView) view.findViewById(R.id.home_eim_tv);
        mTaskLayout = (LinearLayout) view.findViewById(R.id.home_task_layout);
        mTaskCountTv = (TextView) view.findViewById(R.id.home_task_count_tv);
        mTaskList = (LinearLayout) view.findViewById(R.id.home_task_list);
        mTaskMoreTv = (TextView) view.findViewById(R.id.home_task_more_tv);
        mCourseLayout = (LinearLayout) view.findViewById(R.id.home_course_layout);
        mCourseList = (LinearLayout) view.findViewById(R.id.home_course_list);
        mRankLayout = (LinearLayout) view.findViewById(R.id.home_rank_layout);
        // The order of this array decides which rank goes in which label: the first rank goes in
        // label 1, and so on.
        mRankTvs = new TextView[]{(TextView) view.findViewById(R.id.home_rank_1_tv),
                (TextView) view.findViewById(R.id.home_rank_2_tv), (TextView) view.findViewById(R.id.home_rank_3_tv)};
        // The listeners use views found above, so wiring must come after all lookups.
        initComponents();
        return view;
    }

    private void initComponents() {
        mHeadlineView.setClickListener(new HomeHeadlineScrollTopView.OnAdapterClickListener<DailyHeadline>() {
            @Override
            public void onAdapterClick(View view, DailyHeadline headline) {
                // Every headline tap opens the headline index page; the tapped headline itself is
                // not used.
                ActivityUtils.startActivity(getActivity(), HeadlineIndexActivity.class);
            }
        });
        mTaskMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(getActivity(), TaskMainActivity.class);
            }
        });
        mArTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping AR only shows the unavailable message. Whether the entry is visible is
                // still decided by openARFunction and closeARFunction.
                ActivityUtils.showShortToast(getActivity(), R.string.appui_function_unavailable);
            }
        });
        // 向下滚动时状态栏由透明渐变为主题色
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Skips hosts that do not implement StatusBarSet. It also skips the case where the
                // banner height is 0 (before layout, or when the banner is hidden), in which the
                // division below would throw.
                if (getActivity() instanceof StatusBarSet && mBannerPager.getHeight() > 0) {
                    // Scales the scroll by the banner height and caps the result at 255. With a
                    // 400 px banner, scrolling 200 px gives 200*255/400 = 127, and anything past
                    // 400 px stays 255. Multiplying before dividing keeps integer precision.
                    int alpha = Math.min(255, mScrollView.getScrollY() * 255 / mBannerPager.getHeight());
                    ((StatusBarSet) getActivity()).setStatusBarWithScroll(alpha, 30, 136, 229);
                }
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The banner comes from local settings. The requests that follow all run at once, and
        // their sections fill in whatever order the results arrive.
        showBanner();
        mPresenter.getDailyHeadlineList();
        mPresenter.getARSettingStatus();
        mPresenter.getCommonModelList();
        mPresenter.getTodayTaskList();
        mPresenter.getLatestCourses();
        mPresenter.getTopThreeRanksByType();
        mPresenter.getAppNoticeInfo();
        mPresenter.getCurrentEimBadgeCount();
    }

    /** 轮播图来自登录时保存的企业配置 */
    private void showBanner() {
        CloudSetting cloudSetting = WelcomeLocalDataSource.getCloudSetting();
        // A missing setting or a missing list becomes an empty list. That hides the pager and
        // leaves it with zero pages.
        final List<PopularizeInfo> popularizeList = cloudSetting == null || cloudSetting.getPopularizeList() == null
                ? new ArrayList<PopularizeInfo>() : cloudSetting.getPopularizeList();
        mBannerPager.setVisibility(popularizeList.isEmpty() ? View.GONE : View.VISIBLE);
        // The adapter reads the list captured here. A newer stored list appears only if showBanner
        // runs again.
        mBannerPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PopularizeInfo info = popularizeList.get(position);
                // Each page is a new child fragment built from its slot's fields. A state pager
                // adapter can drop off-screen pages and call getItem again to recreate them.
                return HomeBannerBarFragment.newInstance(info.getSourceType(), info.getLinkTitle(), info.getFileUrl(),
                        info.getResourceId(), info.getLinkUrl(), info.getPopularizeId());
            }

            @Override
            public int getCount() {
                return popularizeList.size();
            }
        });
    }

    @Override
    public void showCommModel(List<MobileApp> mobileAppList) {
        // Passes newInstance an ArrayList copy, so a null input becomes an empty grid and later
        // changes to the presenter's list do not reach the child fragment.
        ArrayList<MobileApp> apps = mobileAppList == null ? new ArrayList<MobileApp>() : new ArrayList<>(mobileAppList);
        // replace swaps out any earlier apps fragment, so repeated results do not stack.
        // commitAllowingStateLoss lets a late result commit after state has been saved, but then
        // that change is lost if the screen is restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.home_apps_container, HomeAppsAppFragment.newInstance(apps))
                .commitAllowingStateLoss();
    }

    @Override
    public void showRankListMessage(List<RankList> rankListList) {
        // Expects a non-null list. With two ranks, labels 1 and 2 show names and label 3 is
        // hidden.
        mRankLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < mRankTvs.length; i++) {
            if (i < rankListList.size()) {
                mRankTvs[i].setText(rankListList.get(i).getRankName());
                mRankTvs[i].setVisibility(View.VISIBLE);
            } else {
                mRankTvs[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showRankListMessageError(AppErrorInfo appErrorInfo) {
        // A failed rank request hides the whole rank block rather than showing stale names.
        mRankLayout.setVisibility(View.GONE);
    }

    @Override
    public void openARFunction() {
        mArTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeARFunction() {
        mArTv.setVisibility(View.GONE);
    }

    @Override
    public void showUncompleteTaskCount(int size) {
        // The count is inserted into a format string resource, so that resource must take one
        // integer argument; the same holds for the two counts below.
        mTaskCountTv.setText(getString(R.string.home_task_count, size));
    }

    @Override
    public void showEimNoticeCount(int noticeCount) {
        mEimTv.setText(getString(R.string.home_eim_count, noticeCount));
    }

    @Override
    public void showDefaultNoticeCount(int noticeCount) {
        mNoticeTv.setText(getString(R.string.home_notice_count, noticeCount));
    }

    @Override
    public void showHeadlineList(List<DailyHeadline> headlineList) {
        mHeadlineView.setData(headlineList);
    }

    @Override
    public void showDailyHeadlineLayout() {
        mHeadlineLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDailyHeadlineLayout() {
        mHeadlineLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLatestCoursesList(List<LatestCourseInfo> latestCoursesList) {
        // Removes old rows first, so a repeated result replaces the list instead of appending to
        // it.
        mCourseList.removeAllViews();
        for (final LatestCourseInfo course : latestCoursesList) {
            TextView item = itemView(mCourseList);
            item.setText(course.getCourseTitle());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before loadCourse because the access result arrives later and reads
                    // this field. If another course is tapped before the first result returns,
                    // that result applies to the newer course.
                    mClickedCourse = course;
                    mPresenter.loadCourse(course.getId());
                }
            });
            mCourseList.addView(item);
        }
    }

    @Override
    public void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse timeMicroCourse) {
        Intent intent = new Intent(getActivity(), TmcCourseMultitaskAndDetailsActivity.class);
        // Sends the whole course under the key "TimeMicroCourse", and the receiving screen must
        // read the same key. putExtra accepts an object only if it is Serializable or Parcelable.
        intent.putExtra("TimeMicroCourse", timeMicroCourse);
        startActivity(intent);
    }

    @Override
    public void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse) {
        Intent intent = new Intent(getActivity(), TmcActionReviewActivity.class);
        intent.putExtra("courseName", timeMicroCourse.getCourseTitle());
        // Only the title and id are passed, under "courseName" and "courseId", rather than the
        // whole course.
        intent.putExtra("courseId", timeMicroCourse.getId());
        startActivity(intent);
    }

    @Override
    public void showLatestCoursesLayout() {
        mCourseLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLatestCoursesLayout() {
        mCourseLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTodayTaskList(List<TodayTaskInfo> todayTaskInfoList) {
        // Rebuilds the rows from scratch, as the course list does, so a repeated result does not
        // duplicate rows.
        mTaskList.removeAllViews();
        for (final TodayTaskInfo task : todayTaskInfoList) {
            TextView item = itemView(mTaskList);
            item.setText(task.getTaskName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTask(task);
                }
            });
            mTaskList.addView(item);
        }
    }

    /** 与今日待办列表页相同的打开方式 */
    private void openTask(TodayTaskInfo task) {
        // The task type picks the route. A micro course is fetched through the presenter, a course
        // goes to the course utility's own access check, and any other type opens the generic task
        // detail with the source "TASK".
        if ("ELS_MICRO_COURSE".equals(task.getTaskType())) {
            mPresenter.getMultitaskCourseInfo(task.getTaskId());
        } else if ("ELS_COURSE".equals(task.getTaskType())) {
            ElsNativeUtil.checkUserCanLoadCourse(task.getTaskId(), getActivity());
        } else {
            TaskUtil.navigateToTaskDetail(task.getTaskType(), task.getTaskId(), "TASK", task.getTaskName(), getActivity());
        }
    }

    private TextView itemView(ViewGroup parent) {
        // Inflated without attaching, so the caller adds the row itself. The layout must inflate
        // to a bare TextView.
        return (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.home_list_item, parent, false);
    }

    @Override
    public void showTodayTaskLayout() {
        mTaskLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTodayTaskLayout() {
        mTaskLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTaskReadMore() {
        mTaskMoreTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTaskReadMore() {
        mTaskMoreTv.setVisibility(View.GONE);
    }

    /** 与今日待办列表页相同：ZoDZ 企业按权限直接打开，其他企业交给课程工具再检查 */
    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        // A result that arrives before any course has been tapped has nothing to open and is
        // ignored.
        if (mClickedCourse == null) {
            return;
        }
        // A null hasAuth counts as no access.
        boolean isAuth = elsCourseVerification.getHasAuth() != null && elsCourseVerification.getHasAuth();
        // Only ZoDZ companies use this result to decide. Other companies pass the course id to the
        // course utility, which runs its own check.
        if (MainApplication.isIsZoDZCorp()) {
            if (!isAuth) {
                ActivityUtils.showShortToast(getActivity(), R.string.have_no_permission);
                return;
            }
            // Builds a minimal course info from the tapped course's id, title and cover, along
            // with the protocol returned by the check.
            ElsCourseInfo courseInfo = new ElsCourseInfo();
            courseInfo.setId(mClickedCourse.getId());
            courseInfo.setCourseTitle(mClickedCourse.getCourseTitle());
            courseInfo.setCoverImgUrl(mClickedCourse.getCoverImgUrl());
            ElsNativeUtil.openElsMainActivity(getActivity(), courseInfo, elsCourseVerification.getResourceProtocol());
        } else {
            ElsNativeUtil.checkUserCanLoadCourse(mClickedCourse.getId(), getActivity());
        }
    }
}
