/*
 * Shows the novice tasks with a done count and lets the user start any unfinished one. Each
 * onResume fetches the list from MeService, stores it through NoviceLocalDataSource, copies it
 * into mTaskList and refreshes TaskAdapter and the done counter, so returning from a task shows
 * its new state.
 */
package com.galmetra.android.defaults.me.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.repository.NoviceLocalDataSource;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 新手任务：任务列表及完成状态（来自服务器，并存到本地），点击未完成的任务去完成它
 */
public class MeMyTaskActivity extends BaseAppCompatActivity {

    /**
     * Shared by the adapter and loadTasks; only refilled as a whole in onNext.
     */
    private final List<NoviceTask> mTaskList = new ArrayList<>();
    private TaskAdapter mAdapter;
    private TextView mDoneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_my_task_activity);
        initFinishBtn(R.id.return_btn);
        mDoneTv = findViewById(R.id.me_my_task_done_tv);
        RecyclerView listView = findViewById(R.id.me_my_task_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TaskAdapter();
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up tasks finished on other screens.
        loadTasks();
    }

    private void loadTasks() {
        ServiceManager.getService(MeService.class).getNoviceTaskList()
                .compose(RxJavaUtil.<List<NoviceTask>>applySchedulersAndHandleError())
                .subscribe(new Subscriber<List<NoviceTask>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the previous list and count stay on screen.
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(List<NoviceTask> tasks) {
                        // Saved before the list is shown, replacing the local copy that
                        // NoviceLocalDataSource lookups read.
                        NoviceLocalDataSource.saveTaskList(tasks);
                        // Cleared and refilled so a reload does not append duplicates.
                        mTaskList.clear();
                        if (tasks != null) {
                            mTaskList.addAll(tasks);
                        }
                        // Fills the format string with the done and total counts, e.g. 3 of 5
                        // tasks finished.
                        mDoneTv.setText(ResourcesUtils.getString(R.string.me_novice_done_count,
                                NoviceTaskUtil.getDoneTaskCount(mTaskList), mTaskList.size()));
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private class TaskAdapter extends RecyclerView.Adapter<TaskHolder> {

        @Override
        public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.me_novice_task_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TaskHolder holder, int position) {
            // Reads straight from mTaskList, so notifyDataSetChanged after each reload is what
            // keeps rows current.
            final NoviceTask task = mTaskList.get(position);
            // A null status counts as not done.
            final boolean done = Boolean.TRUE.equals(task.getAccountTaskStatus());
            holder.nameTv.setText(task.getTaskDescription());
            holder.statusTv.setText(done ? R.string.me_novice_task_done : R.string.me_novice_task_go);
            // Done rows are disabled and have no click action.
            holder.statusTv.setEnabled(!done);
            // The listener is cleared for done rows because a reused holder may still carry one
            // from an unfinished task.
            holder.statusTv.setOnClickListener(done ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoviceTaskUtil.accomplishNoviceTask(MeMyTaskActivity.this, task);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTaskList.size();
        }
    }

    /**
     * Caches a row's task name and status views.
     */
    static class TaskHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView statusTv;

        TaskHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.me_novice_task_name_tv);
            statusTv = itemView.findViewById(R.id.me_novice_task_status_tv);
        }
    }
}
