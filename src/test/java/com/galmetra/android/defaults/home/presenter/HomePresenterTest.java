/*
 * Drives HomePresenter against a fake HomeView that stores whatever each data callback receives,
 * so assertions read plain fields. The six loads are all started at once and the test polls until
 * every slot is filled, since the answers come back asynchronously. Counts start at -1 and lists
 * at null so that zero or empty can be told apart from not yet called. The second test switches to
 * another user and checks that user's notice count and that the task layout is hidden.
 */
package com.galmetra.android.defaults.home.presenter;

import static org.junit.Assert.assertEquals;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.view.HomeView;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedIn;
import com.galmetra.testsupport.SignedInTest;

/**
 * The home tab's data for the signed-in user, through HomePresenter and HomeModel: common
 * apps, the latest courses newest first, the first three ranks, today's tasks and the counts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest extends SignedInTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets a fresh Screen with
     * nothing carried over.
     */
    private final Screen screen = new Screen();

    @Test
    public void homeData() {
        HomePresenter presenter = new HomePresenter(screen);
        presenter.getCommonModelList();
        presenter.getLatestCourses();
        presenter.getTopThreeRanksByType();
        presenter.getAppNoticeInfo();
        presenter.getCurrentEimBadgeCount();
        presenter.getTodayTaskList();
        // Waits on every slot together, so the assertions run only once all six answers are in.
        SignedIn.waitUntil(() -> screen.apps != null && screen.courses != null && screen.ranks != null
                && screen.notices >= 0 && screen.eim >= 0 && screen.tasks != null, 10);

        assertEquals("My exams", screen.apps.get(0).getAppName());
        assertEquals(3, screen.apps.size());
        assertEquals("course-2002", screen.courses.get(0).getId());
        assertEquals(2, screen.courses.size());
        assertEquals(3, screen.ranks.size());
        // The third rank is reported with its status as the server gives it.
        assertEquals("UNDER_CONSTRUCTION", screen.ranks.get(2).getRankStatus());
        assertEquals(3, screen.notices);
        assertEquals(2, screen.eim);
        // the count is the server's total of this user's tasks, more than the page of four shown
        assertEquals(4, screen.tasks.size());
        assertEquals(5, screen.taskCount);
        assertEquals("三分钟微课", screen.tasks.get(0).getTaskName());
    }

    @Test
    public void anotherUsersHomeIsHisOwn() {
        // After switching users the same presenter calls must reflect that user's data, not the
        // first user's.
        signedIn.signIn("lbox", "wangwu", "Wangwu#2024");
        HomePresenter presenter = new HomePresenter(screen);
        presenter.getAppNoticeInfo();
        presenter.getTodayTaskList();
        // For this user the tasks end in hideTodayTaskLayout rather than a list, so the wait is on
        // that flag; waiting on tasks would time out.
        SignedIn.waitUntil(() -> screen.notices >= 0 && screen.tasksHidden, 10);

        // Zero here is a real answer, told apart from no call by the -1 start value.
        assertEquals(0, screen.notices);
    }

    /**
     * Records the data callbacks; the layout, navigation, progress and message callbacks do
     * nothing, apart from hideTodayTaskLayout, which sets a flag.
     */
    private static final class Screen implements HomeView {
        List<MobileApp> apps;
        List<LatestCourseInfo> courses;
        List<RankList> ranks;
        List<TodayTaskInfo> tasks;
        boolean tasksHidden;
        /**
         * -1 means not yet called, so a real count of zero still ends the wait.
         */
        int taskCount = -1;
        int notices = -1;
        int eim = -1;

        @Override
        public void showCommModel(List<MobileApp> mobileAppList) {
            apps = mobileAppList;
        }

        @Override
        public void showRankListMessage(List<RankList> rankListList) {
            ranks = rankListList;
        }

        @Override
        public void showRankListMessageError(AppErrorInfo appErrorInfo) {
        }

        @Override
        public void openARFunction() {
        }

        @Override
        public void closeARFunction() {
        }

        @Override
        public void showUncompleteTaskCount(int size) {
            taskCount = size;
        }

        @Override
        public void showEimNoticeCount(int noticeCount) {
            eim = noticeCount;
        }

        @Override
        public void showDefaultNoticeCount(int noticeCount) {
            notices = noticeCount;
        }

        @Override
        public void showHeadlineList(List<DailyHeadline> headlineList) {
        }

        @Override
        public void showDailyHeadlineLayout() {
        }

        @Override
        public void hideDailyHeadlineLayout() {
        }

        @Override
        public void showLatestCoursesList(List<LatestCourseInfo> latestCoursesList) {
            courses = latestCoursesList;
        }

        @Override
        public void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse timeMicroCourse) {
        }

        @Override
        public void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse) {
        }

        @Override
        public void showLatestCoursesLayout() {
        }

        @Override
        public void hideLatestCoursesLayout() {
        }

        @Override
        public void showTodayTaskList(List<TodayTaskInfo> todayTaskInfoList) {
            tasks = todayTaskInfoList;
        }

        @Override
        public void showTodayTaskLayout() {
        }

        @Override
        public void hideTodayTaskLayout() {
            // The only layout callback recorded, used by the second test as the sign that no task
            // list is shown.
            tasksHidden = true;
        }

        @Override
        public void showTaskReadMore() {
        }

        @Override
        public void hideTaskReadMore() {
        }

        @Override
        public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showToast(String message) {
        }

        @Override
        public void showErrorMessage(AppErrorInfo errorInfo) {
        }
    }
}
