/*
 * Holds a VIP package's detail as read-only strings: title, picture, introduction and expiry time.
 * It also holds the package's courses, each with id, title, teachers, cover URL and the user's
 * current step. This class and CourseListBean have only getters, so their fields are filled from
 * outside only by reflection, such as a JSON parser. Both are Serializable so the whole object can
 * travel in an intent extra.
 */
package com.galmetra.android.defaults.vip.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of a VIP course package: its texts, picture and expiry, and its courses with the
 * user's current step in each.
 */
public class VipCourseDetailInfo implements Serializable {

    private String goodsTitle;
    private String goodsPic;
    private String introduce;
    private String expireTime;
    /**
     * Null when the data carries no course list, so callers must check it before iterating.
     */
    private List<CourseListBean> courseList;

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    /** A course of the package. */
    public static class CourseListBean implements Serializable {

        private String courseId;
        private String courseTitle;
        private String teachersName;
        private String coverImgUrl;
        private String currentStep;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getTeachersName() {
            return teachersName;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public String getCurrentStep() {
            return currentStep;
        }
    }
}
