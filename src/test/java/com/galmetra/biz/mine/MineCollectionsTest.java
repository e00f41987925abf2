/*
 * Tests the collection pages in two ways. Presenters are attached directly to small recording
 * views, and MineCollectionsIndexActivity is opened to check the course list, a row's detail page,
 * and a refresh that fails after the server stops. The recording views set their fields from the
 * presenter callbacks, and each test waits on those fields or on the list's row count.
 */
package com.galmetra.biz.mine;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmetra.biz.mine.mvp.contract.MineCollectedCoursesContract;
import com.galmetra.biz.mine.mvp.contract.MineCollectedSvsContract;
import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean;
import com.galmetra.biz.mine.mvp.model.bean.SvBean;
import com.galmetra.biz.mine.mvp.presenter.MineCollectedCoursesPresenter;
import com.galmetra.biz.mine.mvp.presenter.MineCollectedSvsPresenter;
import com.galmetra.biz.mine.ui.MineCollectedCourseFragment;
import com.galmetra.biz.mine.ui.MineCollectionsIndexActivity;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.lib.base.bean.PageBean;
import com.galmetra.stub.server.StubServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedInTest;

/**
 * The collection pages' presenters list a page of the user's collections and cancel some; a page
 * that fails to load ends the spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class MineCollectionsTest extends SignedInTest {

    @Test
    public void listsAndCancelsCollectedCourses() {
        // The presenter is tested against a view that only records, with no screen built.
        CourseView view = new CourseView();
        MineCollectedCoursesPresenter presenter = new MineCollectedCoursesPresenter();
        presenter.attachView(view);

        // The first page holds the user's 2 collected courses.
        presenter.getMyCollectionCourse(new PageBean(1, 10));
        waitUntil(() -> view.shown != null);
        assertEquals(2, view.shown.size());
        assertEquals("高效沟通", view.shown.get(0).getCourseTitle());

        // The list passed is mutable. The presenter reports a finished cancel by calling
        // refreshCollectedCourses, and that is what the wait watches.
        presenter.cancelCollection(new ArrayList<>(Collections.singletonList(view.shown.get(0))));
        waitUntil(() -> view.refreshed);
        // Cleared so the wait below passes only on the reloaded page, not on the old one.
        view.shown = null;
        presenter.getMyCollectionCourse(new PageBean(1, 10));
        waitUntil(() -> view.shown != null);
        // After course-2001 is cancelled, only course-2002 is left.
        assertEquals(1, view.shown.size());
        assertEquals("course-2002", view.shown.get(0).getId());
    }

    @Test
    public void collectedCourseOpensItsDetail() {
        // The screen is made visible so the list lays out its rows and getChildCount gives 2.
        MineCollectionsIndexActivity screen = Robolectric.buildActivity(MineCollectionsIndexActivity.class).setup().visible().get();
        RecyclerView list = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineCollectedCourseFragment).findFirst().get()
                .getView().findViewById(R.id.rvMineCollectionList);
        waitUntil(() -> list.getChildCount() == 2);

        list.getChildAt(0).performClick();
        // A one-element array lets the lambda keep the intent it finds; peek leaves it in the
        // shadow's queue.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(screen).peekNextStartedActivity()) != null);
        assertEquals(ElsDetailNewActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("course-2001", started[0].getStringExtra("courseId"));
    }

    @Test
    public void aFailedRefreshEndsTheSpinnerAndKeepsTheRows() {
        MineCollectionsIndexActivity screen = Robolectric.buildActivity(MineCollectionsIndexActivity.class).setup().visible().get();
        View page = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineCollectedCourseFragment).findFirst().get().getView();
        RecyclerView list = page.findViewById(R.id.rvMineCollectionList);
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshMineCollectionListLayout);
        waitUntil(() -> list.getChildCount() == 2);
        // The server is stopped after the rows are loaded, so the refresh below fails.
        StubServer.stop(server);

        refresh.autoRefresh();

        // A failed refresh still returns the layout to None, and the 2 rows stay.
        waitUntil(() -> refresh.getState() == RefreshState.None);
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void pagesPastTheEndAreEmpty() {
        SvView view = new SvView();
        MineCollectedSvsPresenter presenter = new MineCollectedSvsPresenter();
        presenter.attachView(view);

        // Page 1 starts with sv-6001.
        presenter.getMyCollectedShortVideos(new PageBean(1, 10));
        waitUntil(() -> view.shown != null);
        assertEquals("sv-6001", view.shown.get(0).getVideoId());

        view.shown = null;
        presenter.getMyCollectedShortVideos(new PageBean(2, 10));
        waitUntil(() -> view.shown != null);
        // A page past the end comes back as an empty list, not null.
        assertEquals(0, view.shown.size());
    }

    /**
     * Records the last page shown and whether a refresh was asked for; failure messages are
     * ignored.
     */
    private static class CourseView extends NoUi implements MineCollectedCoursesContract.View {
        List<ElsCourseBean> shown;
        boolean refreshed;

        @Override
        public void showMyCollectedCourses(List<ElsCourseBean> list) {
            shown = list;
        }

        @Override
        public void refreshCollectedCourses() {
            refreshed = true;
        }

        @Override
        public void showMyCollectedCoursesFailed(String message) {
        }
    }

    /**
     * Records only the last page of short videos shown.
     */
    private static class SvView extends NoUi implements MineCollectedSvsContract.View {
        List<SvBean> shown;

        @Override
        public void showMyCollectedShortVideos(List<SvBean> list) {
            shown = list;
        }

        @Override
        public void refreshCollectedShortVideos() {
        }

        @Override
        public void showMyCollectedShortVideosFailed(String message) {
        }
    }

    /**
     * Empty bodies for the loading, toast and message calls, so the recording views only implement
     * the list callbacks.
     */
    private static class NoUi {
        public void showLoading() {
        }

        public void dismissLoading() {
        }

        public void showToast(String message) {
        }

        public void showMessage(String message) {
        }
    }
}
