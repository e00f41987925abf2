/*
 * Shows a timed micro course handed over whole as the Serializable extra TimeMicroCourse: its
 * title and one row per item. Each row comes from the finished or unfinished format string with
 * the item name. Nothing is fetched, and the list is built once in onCreate.
 */
package com.galmetra.android.defaults.tmc.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.domain.TmcCourseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时微课的任务与详情：extra "TimeMicroCourse" 的标题和各任务项（是否已完成）
 */
public class TmcCourseMultitaskAndDetailsActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tmc_course_activity);
        initFinishBtn(R.id.return_btn);
        TimeMicroCourse course = (TimeMicroCourse) getIntent().getSerializableExtra("TimeMicroCourse");
        if (course == null) {
            // Without the extra the screen closes at once, and the return keeps the code below
            // from reading a null course.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tmc_course_title_tv)).setText(course.getCourseTitle());
        List<String> rows = new ArrayList<>();
        // A null item list gives an empty list view instead of a crash.
        if (course.getCourseItems() != null) {
            for (TmcCourseItem item : course.getCourseItems()) {
                rows.add(getString(item.isFinished() ? R.string.tmc_item_finished : R.string.tmc_item_unfinished,
                        item.getItemName()));
            }
        }
        ((ListView) findViewById(R.id.tmc_course_items_lv))
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
