/*
 * Shows a list of task items and opens the screen that fits the task type of each tapped item.
 * Micro-course taps go through TaskMainPresenter, which loads the course and calls back one of the
 * two navigation methods. Course taps remember the course in mElsCourseInfo and hand the access
 * check to ElsNativeUtil, and the result arrives in checkUserCanLoadCourse. All other types are
 * routed by TaskUtil, and the adapter reloads its data on every resume.
 */
package com.galmetra.android.defaults.tdlist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.tdlist.adapter.TaskListAdapter;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tdlist.presenter.TaskMainPresenter;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.defaults.tdlist.view.TaskMainView;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.ui.TmcActionReviewActivity;
import com.galmetra.android.defaults.tmc.ui.TmcCourseMultitaskAndDetailsActivity;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class TaskMainActivity extends BaseMVPActivity<TaskMainPresenter> implements TaskMainView {


    private TaskListAdapter mAdapter;
    /**
     * Set on each ELS_COURSE tap and read by checkUserCanLoadCourse, so that callback depends on a
     * course tap having happened first.
     */
    private ElsCourseInfo mElsCourseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_main_activity);
        initComponent();
    }

    private void initComponent() {
        initFinishBtn(R.id.return_btn);
        final TbcListView mTbcListView = (TbcListView) findViewById(R.id.task_main_listview);
        // Without the list view no adapter is created, and onResume then skips the refresh because
        // mAdapter stays null.
        if (mTbcListView != null) {
            mAdapter = new TaskListAdapter(mTbcListView, this);
            mTbcListView.setAdapter(mAdapter);
            // Taps arrive through onNoDoubleClick of TbcFastClickUtil rather than through a plain
            // item-click listener.
            mTbcListView.setOnItemClickListener(new TbcFastClickUtil() {
                @Override
                protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                    TodayTaskInfo taskInfo = (TodayTaskInfo) parent.getItemAtPosition(position);
                    if (taskInfo == null) {
                        return;
                    }
                    if ("ELS_MICRO_COURSE".equals(taskInfo.getTaskType())) {
                        mPresenter.getMultitaskCourseInfo(taskInfo.getTaskId());
                    }else if("ELS_COURSE".equals(taskInfo.getTaskType())){
                        mElsCourseInfo = new ElsCourseInfo();
                        mElsCourseInfo.setId(taskInfo.getTaskId());
                        ElsNativeUtil.checkUserCanLoadCourse(taskInfo.getTaskId(), TaskMainActivity.this);
                    }else{
                        // Every remaining task type is passed with the fixed mode "TASK", which
                        // TaskUtil uses to format the web link.
                        TaskUtil.navigateToTaskDetail(taskInfo.getTaskType(), taskInfo.getTaskId(),
                                "TASK", taskInfo.getTaskName(), TaskMainActivity.this);
                    }
                }

            });
        }
    }

    /**
     * 选课回调方法
     */
    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {

        // A null hasAuth flag is read as no permission.
        boolean isAuth=elsCourseVerification.getHasAuth()==null?false:elsCourseVerification.getHasAuth();

        // When isIsZoDZCorp is true, the verification result decides between a permission toast
        // and opening the course; otherwise the check is started again through ElsNativeUtil with
        // the stored course id.
        if(MainApplication.isIsZoDZCorp()){
            if(!isAuth){
                ActivityUtils.showShortToast(this, R.string.have_no_permission);
                return;
            }
            // mElsCourseInfo is the course of the last tapped course task.
            ElsNativeUtil.openElsMainActivity(this, mElsCourseInfo, elsCourseVerification.getResourceProtocol());
        }else {
            ElsNativeUtil.checkUserCanLoadCourse(mElsCourseInfo.getId(), this);
        }
    }

    @Override
    protected TaskMainPresenter initPresenter() {
        return new TaskMainPresenter(this);
    }


    @Override
    public void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse) {
        Intent intent = new Intent(this, TmcActionReviewActivity.class);
        intent.putExtra("courseName", timeMicroCourse.getCourseTitle());
        intent.putExtra("courseId", timeMicroCourse.getId());
        startActivity(intent);
    }

    @Override
    public void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse timeMicroCourse) {
        Intent intent=new Intent();
        intent.setClass(this, TmcCourseMultitaskAndDetailsActivity.class);
        intent.putExtra("TimeMicroCourse", timeMicroCourse);
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of the details
        // screen in the task instead of stacking a second copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list after the user returns from any detail
        // screen opened above it.
        if (mAdapter != null) {
            mAdapter.updateData(true);
        }
    }

}
