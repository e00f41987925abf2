package com.galmetra.android.defaults.me.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.me.domain.OpenMcCoinLog;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 类描述：我的API（新手任务与积分、头像、未读数、签到）
 */
public interface MeService {

    /**
     * 上报新手任务完成
     *
     * @param taskType 任务编号，如TASK_UPLOAD_HEAD_PHONE
     * @param remark   备注
     * @param objectId 完成任务的对象id
     * @return ResponseModel<OpenMcCoinLog>，所得积分
     */
    @GET("coin/updateCoinTask.do")
    Observable<ResponseModel<OpenMcCoinLog>> updateCoinTask(@Query("taskType") String taskType,
                                                           @Query("remark") String remark,
                                                           @Query("objectId") String objectId);

    /**
     * 新手任务列表（含完成状态）
     */
    @GET("coin/getNoviceTaskList.do")
    Observable<ResponseModel<List<NoviceTask>>> getNoviceTaskList();

    /**
     * 修改头像
     *
     * @param storedFileId 上传后的文件id
     * @return ResponseModel<String>，新头像地址
     */
    @GET("user/updateFaceUrl.do")
    Observable<ResponseModel<String>> updateFaceUrl(@Query("storedFileId") String storedFileId);

    /**
     * 未读数
     *
     * @param type "APP_NOTICE"（通知）或 "COMMUNICATION"（互动消息）
     */
    @GET("notice/getUnreadCount.do")
    Observable<ResponseModel<Integer>> getUnreadCount(@Query("type") String type);

    /**
     * 今天是否已签到
     */
    @GET("sign/hasSignedToday.do")
    Observable<ResponseModel<Boolean>> hasSignedToday();
}
