package com.galmetra.biz.mine.mvp.contract;

import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean;
import com.galmetra.lib.base.base.IBaseView;
import com.galmetra.lib.base.base.IPresenter;
import com.galmetra.lib.base.bean.PageBean;

import java.util.List;

/**
 * 我的收藏列表：加载一页收藏、取消收藏
 */
public interface MineCollectedCoursesContract {

    interface Presenter extends IPresenter<View> {
        void getMyCollectionCourse(PageBean page);

        void cancelCollection(List<ElsCourseBean> courseInfoList);
    }

    interface View extends IBaseView {
        /** A page of the collection; null when the server sent none. */
        void showMyCollectedCourses(List<ElsCourseBean> courseInfoList);

        /** A page could not be loaded; the message tells why. */
        void showMyCollectedCoursesFailed(String message);

        /** The collection changed on the server: load it again. */
        void refreshCollectedCourses();
    }
}
