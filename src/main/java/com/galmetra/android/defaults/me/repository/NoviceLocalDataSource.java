/*
 * Keeps the novice task list as one JSON string in shared preferences under a single key. Every
 * read parses the whole string again and every update rewrites it, with each task's coinTaskName
 * as the lookup key.
 */
package com.galmetra.android.defaults.me.repository;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手任务的本地数据：最近一次从服务器取得的任务列表（含完成状态），按任务编号查找和更新
 */
public class NoviceLocalDataSource {

    private static final String KEY_NOVICE_TASKS = "novice_task_list";

    /** Replaces the stored list. */
    public static void saveTaskList(List<NoviceTask> taskList) {
        // A null list is saved as an empty JSON array, so later reads get an empty list, not null.
        TbcSPUtils.INSTANCE.getSP().put(KEY_NOVICE_TASKS,
                GsonUtils.toJson(taskList == null ? new ArrayList<NoviceTask>() : taskList));
    }

    /** The stored list, empty when none was saved. */
    public static List<NoviceTask> getTaskList() {
        String json = TbcSPUtils.INSTANCE.getSP().getString(KEY_NOVICE_TASKS);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        List<NoviceTask> list = GsonUtils.fromJson(json, new TypeToken<List<NoviceTask>>() {
        }.getType());
        // Parsing can still give null, which is also turned into an empty list.
        return list == null ? new ArrayList<NoviceTask>() : list;
    }

    /** The stored task with this code, or null. */
    public static NoviceTask getTaskDetailByType(String taskCode) {
        for (NoviceTask task : getTaskList()) {
            // A null taskCode matches nothing, so the method then returns null.
            if (task != null && taskCode != null && taskCode.equals(task.getCoinTaskName())) {
                return task;
            }
        }
        return null;
    }

    /** Stores the task's status; a task not in the list yet is added. */
    public static void updateTaskStatus(NoviceTask task) {
        if (task == null || task.getCoinTaskName() == null) {
            return;
        }
        List<NoviceTask> list = getTaskList();
        boolean found = false;
        // There is no break: every stored entry with the same name is replaced, e.g. two copies of
        // one task both become the new one.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && task.getCoinTaskName().equals(list.get(i).getCoinTaskName())) {
                list.set(i, task);
                found = true;
            }
        }
        if (!found) {
            list.add(task);
        }
        saveTaskList(list);
    }
}
