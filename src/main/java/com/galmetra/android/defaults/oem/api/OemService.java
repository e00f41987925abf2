package com.galmetra.android.defaults.oem.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 类描述：评估API
 */
public interface OemService {

    /**
     * 我的评估任务（按页取，任务首页取第1页的前3条）
     *
     * @param page 分页参数
     * @return ResponseModel<List<OemInfo>>
     */
    @GET("oem/getTopOemTaskList.do")
    Observable<ResponseModel<List<OemInfo>>> getTopOemTaskList(@Query("page") Page<OemInfo> page);
}
