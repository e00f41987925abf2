/*
 * Shows the review screen for a timed micro course. onCreate fills the title from the courseName
 * extra and a fixed all-done state text, attaches an empty list adapter, then calls loadCourse
 * with the courseId extra. loadCourse fetches the course through TmcService and rewrites the
 * adapter from its items. onDestroy cancels that request, so the adapter and subscription fields
 * link the three steps, and the adapter must exist before loadCourse runs.
 */
package com.galmetra.android.defaults.tmc.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.domain.TmcCourseItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 限时微课的行动回顾（任务项都已完成时打开）：extra "courseName" 为标题，按 "courseId" 取回各任务项回顾
 */
public class TmcActionReviewActivity extends BaseAppCompatActivity {

    /**
     * Created empty in onCreate and refilled on each onNext; it holds display strings, not items.
     */
    private ArrayAdapter<String> mAdapter;
    /**
     * Held only so onDestroy can cancel a request still running when the screen closes.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tmc_course_activity);
        initFinishBtn(R.id.return_btn);
        ((TextView) findViewById(R.id.tmc_course_title_tv)).setText(getIntent().getStringExtra("courseName"));
        ((TextView) findViewById(R.id.tmc_course_state_tv)).setText(R.string.tmc_action_review_all_done);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.tmc_course_items_lv)).setAdapter(mAdapter);
        // Runs last so the adapter it fills is already attached; a missing courseId extra is
        // passed on as null.
        loadCourse(getIntent().getStringExtra("courseId"));
    }

    @SuppressWarnings("unchecked")
    private void loadCourse(String courseId) {
        showProgress();
        mSubscription = ServiceManager.getService(TmcService.class).findTmCourseByCourseId(courseId)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<TimeMicroCourse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgress();
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(TimeMicroCourse course) {
                        hideProgress();
                        // Clearing first keeps a second emission from appending duplicate rows; a
                        // null course or null item list leaves the list empty.
                        mAdapter.clear();
                        List<TmcCourseItem> items = course == null ? null : course.getCourseItems();
                        if (items != null) {
                            for (TmcCourseItem item : items) {
                                // Each row is a format string picked by the finished flag and
                                // given the item name; for example a finished item named Intro
                                // uses tmc_item_finished with Intro.
                                mAdapter.add(getString(item.isFinished() ? R.string.tmc_item_finished
                                        : R.string.tmc_item_unfinished, item.getItemName()));
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops onNext or onError from touching the adapter or progress views after
        // destruction.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
