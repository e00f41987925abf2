package com.galmetra.android.defaults.vip.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.vip.domain.VipCourseDetailInfo;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The user's VIP course packages (goods bought or redeemed in the study mall).
 */
public interface VipCourseService {

    /**
     * 我的VIP课程分页列表
     * @param type ALL for every package the user holds
     */
    @GET("vip/listMyVipCourse.do")
    Call<ResponseModel<Page<VipCourseInfo>>> getVipCourseList(@Query("page") Page<VipCourseInfo> page,
                                                              @Query("type") String type);

    /**
     * VIP课程详情: goodsId and orderItemId or codeItemId
     */
    @GET("vip/getGoodsInfo.do")
    Observable<ResponseModel<VipCourseDetailInfo>> getGoodsInfo(@QueryMap Map<String, String> params);

    /**
     * 删除VIP课程: takes the package off the user's list
     */
    @GET("vip/deleteVipCourse.do")
    Observable<ResponseModel<Void>> deleteVipCourse(@Query("goodsId") String goodsId,
                                                    @Query("orderItemId") String orderItemId,
                                                    @Query("codeItemId") String codeItemId);
}
