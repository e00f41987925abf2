package com.galmetra.android.defaults.live.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.live.domain.PelvaDorUser;
import com.galmetra.android.mc.comp.listview.Page;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The live module's calls on the app backend (old stack, under /mobile/). The list call returns a
 * retrofit Call, for the list adapters that load on their own worker thread.
 */
public interface PelvaDorLiveService {

    /** Tells the live service the user's id and avatar; the reply carries no result. */
    @GET("live/updateUser.do")
    Observable<ResponseModel<Object>> updateUser(@Query("user") PelvaDorUser user, @Query("corpCode") String corpCode);

    /** Whether the user may create live activities. */
    @GET("live/isCanCreateActivity.do")
    Observable<ResponseModel<Boolean>> isCanCreateActivity(@Query("userId") String userId, @Query("corpCode") String corpCode);

    /** One page of the activities with this status (LIVE, WILL, FINISH; all when null) whose name holds keyword. */
    @GET("live/listActivity.do")
    Call<ResponseModel<Page<PelvaDorActivityInfo>>> listActivity(@Query("page") Page<PelvaDorActivityInfo> page,
                                                                 @Query("status") String status,
                                                                 @Query("keyword") String keyword);

    /**
     * One activity's details, looked up by its id. Unlike listActivity, this returns an
     * Observable, so it runs on the caller's schedulers and not on a list worker thread.
     */
    @GET("live/getActivityInfo.do")
    Observable<ResponseModel<PelvaDorActivityInfo>> getActivityInfo(@Query("activityId") String activityId);

    /** Creates an activity hosted by the signed-in user; the answer carries its push address. */
    @GET("live/createActivity.do")
    Observable<ResponseModel<PelvaDorActivityInfo>> createActivity(@Query("activity") PelvaDorActivityInfo activity);

    /** Marks the activity started (LIVE) once the host is on air. */
    @GET("live/startActivity.do")
    Observable<ResponseModel<PelvaDorActivityInfo>> startActivity(@Query("activityId") String activityId);

    /** Ends the host's broadcast (FINISH). */
    @GET("live/finishActivity.do")
    Observable<ResponseModel<PelvaDorActivityInfo>> finishActivity(@Query("activityId") String activityId);
}
