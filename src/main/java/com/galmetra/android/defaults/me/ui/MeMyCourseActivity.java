/*
 * Lists the user's courses page by page: loadNextPage asks ElsService for page mPageNo+1 of
 * PAGE_SIZE, appends the result to mCourseList and refreshes CourseAdapter, which reads that same
 * list. The scroll listener calls loadNextPage once the last row is visible, and mLoading plus
 * mHasMore keep calls from overlapping or going past the last page. Tapping a row sends the course
 * as JSON to the task component through CC.
 */
package com.galmetra.android.defaults.me.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.util.MeCourseUtil;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 我的课程：用户的课程列表（分页，滑到底加载下一页），点击打开课程详情
 */
public class MeMyCourseActivity extends BaseAppCompatActivity {

    /**
     * A reply shorter than this is taken as the last page.
     */
    static final int PAGE_SIZE = 10;

    private final List<MyCourseStudy> mCourseList = new ArrayList<>();
    private CourseAdapter mAdapter;
    /**
     * Number of pages loaded so far; it only grows after a successful reply, so a failed page is
     * asked for again.
     */
    private int mPageNo = 0;
    private boolean mHasMore = true;
    private boolean mLoading;
    /**
     * Shown only after a reply when no course has been loaded.
     */
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_my_course_activity);
        initFinishBtn(R.id.return_btn);
        mEmptyView = findViewById(R.id.me_my_course_empty_tv);
        RecyclerView listView = findViewById(R.id.me_my_course_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        mAdapter = new CourseAdapter();
        listView.setAdapter(mAdapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Also true on an empty list, where size()-1 is -1; the guard in loadNextPage
                // keeps repeated scroll events from sending more requests.
                if (layoutManager.findLastVisibleItemPosition() >= mCourseList.size() - 1) {
                    loadNextPage();
                }
            }
        });
        loadNextPage();
    }

    private void loadNextPage() {
        // Skips while a request is running or after the last page, so scrolling past many
        // positions starts at most one request.
        if (mLoading || !mHasMore) {
            return;
        }
        mLoading = true;
        Page<MyCourseStudy> page = new Page<>(mPageNo + 1, PAGE_SIZE);
        ServiceManager.getService(ElsService.class).getTopCourseTaskList(page)
                .compose(RxJavaUtil.<List<MyCourseStudy>>applySchedulersAndHandleError())
                .subscribe(new Subscriber<List<MyCourseStudy>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // mHasMore is left true, so the next scroll to the end retries.
                        mLoading = false;
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<MyCourseStudy> courses) {
                        mLoading = false;
                        mPageNo++;
                        if (courses != null) {
                            mCourseList.addAll(courses);
                        }
                        // E.g. 10 courses keep paging, while 7 or a null reply stop it.
                        mHasMore = courses != null && courses.size() >= PAGE_SIZE;
                        mAdapter.notifyDataSetChanged();
                        // Checked after each reply, so the message disappears once any course
                        // arrives.
                        mEmptyView.setVisibility(mCourseList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void openCourse(MyCourseStudy course) {
        // The course is passed as a JSON string, not as an object, to the biz_task_provide
        // component's course-detail action.
        CC.obtainBuilder("biz_task_provide")
                .setActionName("task_click_course_detail_provide")
                .setContext(this)
                .setParamWithNoKey(GsonUtils.toJson(course))
                .build()
                .call();
    }

    private class CourseAdapter extends RecyclerView.Adapter<CourseHolder> {

        @Override
        public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CourseHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.me_my_course_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CourseHolder holder, int position) {
            final MyCourseStudy course = mCourseList.get(position);
            holder.nameTv.setText(course.getCourseName());
            // A set getScoreTime wins over the step, so a scored course reads as completed
            // whatever its currentStep.
            String step = course.getGetScoreTime() != null
                    ? ResourcesUtils.getString(R.string.me_course_completed)
                    : MeCourseUtil.getCourseStep(course.getCurrentStep() + "");
            holder.stepTv.setText(step);
            // The listener is set on each bind because holders are reused for other positions.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCourse(course);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCourseList.size();
        }
    }

    /**
     * Holds the two text views of a row so they are looked up once per holder.
     */
    static class CourseHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView stepTv;

        CourseHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.me_my_course_name_tv);
            stepTv = itemView.findViewById(R.id.me_my_course_step_tv);
        }
    }
}
