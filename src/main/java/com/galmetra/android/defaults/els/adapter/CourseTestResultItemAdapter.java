/*
 * Lists the questions of a submitted course test, showing only each question's one-based number
 * from its index.
 */
package com.galmetra.android.defaults.els.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;

import java.util.List;

/**
 * <dl>
 * <dt>CourseTestResultItemAdapter</dt>
 * <dd>Description:课程考试结束提交后试题显示列表适配器</dd>
 * </dl>
 */
public class CourseTestResultItemAdapter extends BaseQuickAdapter<CourseTestResultItemAdapter.CourseTestResultItemData, BaseViewHolder> {

    public CourseTestResultItemAdapter(@Nullable List<CourseTestResultItemData> data) {
        super(R.layout.course_test_result_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTestResultItemData item) {
        // The stored index is zero-based, so index 0 is shown as "1" and index 4 as "5".
        helper.setText(R.id.tvCourseTestResultItem, String.valueOf(item.index + 1));
    }

    /**
     * <dl>
     * <dt>CourseTestResultItemData</dt>
     * <dd>Description:课程测验数据模型</dd>
     * </dl>
     */
    public static class CourseTestResultItemData {
        public CourseTestResultItemData() {
        }

        /**
         * Pairs the question's zero-based position with its OpenCourseQuestion; only the index is
         * read when the row is bound.
         */
        public CourseTestResultItemData(int index, OpenCourseQuestion info) {
            this.index = index;
            this.info = info;
        }

        public int index;
        public OpenCourseQuestion info;
    }
}
