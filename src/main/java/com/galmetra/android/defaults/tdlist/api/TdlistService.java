package com.galmetra.android.defaults.tdlist.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.tdlist.domain.TodayTaskInfo;
import com.galmetra.android.mc.comp.listview.Page;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 类描述：今日待办API
 */
public interface TdlistService {

    /**
     * 今日待办任务，按页取（同步调用，列表翻页在工作线程里执行）
     *
     * @param page 分页参数
     * @return ResponseModel<Page<TodayTaskInfo>>
     */
    @GET("task/getTodayTaskList.do")
    Call<ResponseModel<Page<TodayTaskInfo>>> getTodayTaskList(@Query("page") Page<TodayTaskInfo> page);
}
