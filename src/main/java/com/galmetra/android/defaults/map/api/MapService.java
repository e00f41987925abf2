package com.galmetra.android.defaults.map.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 类描述：学习地图API
 */
public interface MapService {

    /**
     * 我的学习地图任务（按页取，任务首页取第1页的前3条）
     *
     * @param page 分页参数
     * @return ResponseModel<List<RoadMapProjectInfo>>
     */
    @GET("map/getTopMapTaskList.do")
    Observable<ResponseModel<List<RoadMapProjectInfo>>> getTopMapTaskList(@Query("page") Page<RoadMapProjectInfo> page);
}
