/*
 * Feeds a paging TbcListView with today's tasks. loadData fetches one page through TdlistService
 * and hands back its result, and getItemView binds each TodayTaskInfo to a reused row with
 * TaskUtil's helpers.
 */
package com.galmetra.android.defaults.tdlist.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.tdlist.api.TdlistService;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tdlist.util.TaskUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 今日待办列表：按页取任务，每行显示封面、类型、名称和起止时间
 */
public class TaskListAdapter extends BaseListViewAdapter<TodayTaskInfo> {

    private final Context mContext;

    public TaskListAdapter(TbcListView listView, Context context) {
        super(listView);
        this.mContext = context;
    }

    /**
     * execute() runs the request synchronously, so this must run off the main thread. Every
     * failure path returns null instead of the page passed in: an empty body, a code other than
     * SUCCESS, or an exception.
     */
    @Override
    public Page<TodayTaskInfo> loadData(Page<TodayTaskInfo> page) {
        // The passed page's rows are cleared before the request.
        page.setRows(null);
        try {
            ResponseModel<Page<TodayTaskInfo>> response = ServiceManager.getCallService(TdlistService.class)
                    .getTodayTaskList(page).execute().body();
            if (response != null) {
                if (response.getCode() == ResponseModel.SUCCESS) {
                    return response.getResult();
                }
                LogUtil.debug("获取今日待办失败，接口为：getTodayTaskList", response.getMsg());
            }
        } catch (Exception e) {
            LogUtil.error("获取今日待办失败，接口为：getTodayTaskList", e);
        }
        return null;
    }

    @Override
    protected void updateMainView(Message msg) {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row stores its looked-up views in a ViewHolder tag, so a reused row skips
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.task_main_list_item, parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.task_main_list_item_cover);
            holder.type = (TextView) convertView.findViewById(R.id.task_main_list_item_type);
            holder.name = (TextView) convertView.findViewById(R.id.task_main_list_item_name);
            holder.duration = (TextView) convertView.findViewById(R.id.task_main_list_item_duration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // itemList holds the base adapter's loaded rows, and position indexes into it directly.
        TodayTaskInfo task = itemList.get(position);
        // The cover and the type label both depend on taskType, and the duration text is built
        // from the two long timestamps.
        TaskUtil.setCover(task.getTaskType(), task.getTaskCover(), holder.cover, mContext);
        TaskUtil.setTaskType(task.getTaskType(), holder.type);
        holder.name.setText(task.getTaskName());
        holder.duration.setText(TaskUtil.getTaskDuration(task.getStartTime(), task.getEndTime()));
        return convertView;
    }

    private static class ViewHolder {
        ImageView cover;
        TextView type;
        TextView name;
        TextView duration;
    }
}
