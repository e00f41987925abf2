package com.galmetra.android.defaults.qsm.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 类描述：调查问卷API
 */
public interface QsmService {

    /**
     * 我的调查任务（按页取，任务首页取第1页的前3条）
     *
     * @param page 分页参数
     * @return ResponseModel<List<SurveyInfo>>
     */
    @GET("qsm/getTopSurveyTaskList.do")
    Observable<ResponseModel<List<SurveyInfo>>> getTopSurveyTaskList(@Query("page") Page<SurveyInfo> page);
}
