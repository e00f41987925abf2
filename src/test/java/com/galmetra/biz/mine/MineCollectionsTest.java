package com.galmetra.biz.mine;

import static com.galmetra.testsupport.SignedIn.waitUntil;
import static org.junit.Assert.assertEquals;

import com.galmetra.biz.mine.mvp.contract.MineCollectedCoursesContract;
import com.galmetra.biz.mine.mvp.contract.MineCollectedSvsContract;
import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean;
import com.galmetra.biz.mine.mvp.model.bean.SvBean;
import com.galmetra.biz.mine.mvp.presenter.MineCollectedCoursesPresenter;
import com.galmetra.biz.mine.mvp.presenter.MineCollectedSvsPresenter;
import com.galmetra.lib.base.bean.PageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.galmetra.testsupport.SignedInTest;

/** J67: the collection pages' presenters list a page of the user's collections and cancel some. */
@RunWith(RobolectricTestRunner.class)
public class MineCollectionsTest extends SignedInTest {

    @Test
    public void listsAndCancelsCollectedCourses() {
        CourseView view = new CourseView();
        MineCollectedCoursesPresenter presenter = new MineCollectedCoursesPresenter();
        presenter.attachView(view);

        presenter.getMyCollectionCourse(new PageBean(1, 10));
        waitUntil(() -> view.shown != null);
        assertEquals(2, view.shown.size());
        assertEquals("高效沟通", view.shown.get(0).getCourseTitle());

        presenter.cancelCollection(new ArrayList<>(Collections.singletonList(view.shown.get(0))));
        waitUntil(() -> view.refreshed);
        view.shown = null;
        presenter.getMyCollectionCourse(new PageBean(1, 10));
        waitUntil(() -> view.shown != null);
        assertEquals(1, view.shown.size());
        assertEquals("course-2002", view.shown.get(0).getId());
    }

    @Test
    public void pagesPastTheEndAreEmpty() {
        SvView view = new SvView();
        MineCollectedSvsPresenter presenter = new MineCollectedSvsPresenter();
        presenter.attachView(view);

        presenter.getMyCollectedShortVideos(new PageBean(1, 10));
        waitUntil(() -> view.shown != null);
        assertEquals("sv-6001", view.shown.get(0).getVideoId());

        view.shown = null;
        presenter.getMyCollectedShortVideos(new PageBean(2, 10));
        waitUntil(() -> view.shown != null);
        assertEquals(0, view.shown.size());
    }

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
    }

    private static class SvView extends NoUi implements MineCollectedSvsContract.View {
        List<SvBean> shown;

        @Override
        public void showMyCollectedShortVideos(List<SvBean> list) {
            shown = list;
        }

        @Override
        public void refreshCollectedShortVideos() {
        }
    }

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
