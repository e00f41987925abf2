package com.galmetra.android.defaults.home.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;

import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.home.domain.RankList;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 类描述：首页API（企业开关、常用应用、最新课程、排行榜、消息数）
 */
public interface HomeService {

    /**
     * 当前企业是否为ZoDZ企业（课程走另一套入口）
     */
    @GET("home/checkIsZoDZCorp.do")
    Observable<ResponseModel<Boolean>> checkIsZoDZCorp();

    /**
     * 当前企业是否开启水印
     */
    @GET("home/getEnableWaterMark.do")
    Observable<ResponseModel<Boolean>> getEnableWaterMark();

    /**
     * 首页常用应用
     */
    @GET("home/getCommonModelList.do")
    Observable<ResponseModel<List<MobileApp>>> getCommonModelList();

    /**
     * 最新课程（最多 count 门）
     */
    @GET("home/getLatestCourses.do")
    Observable<ResponseModel<List<LatestCourseInfo>>> getLatestCourses(@Query("count") int count);

    /**
     * 各类排行榜的前三个榜单
     */
    @GET("home/getTopThreeRanksByType.do")
    Observable<ResponseModel<List<RankList>>> getTopThreeRanksByType();

    /**
     * 各类待处理消息（审批等）的数量
     */
    @GET("home/getAppNoticeInfo.do")
    Observable<ResponseModel<Map<String, Long>>> getAppNoticeInfo();

    /**
     * 企业IM未读消息数
     */
    @GET("home/getEimBadgeCount.do")
    Observable<ResponseModel<Integer>> getEimBadgeCount();
}
