package com.galmetra.android.defaults.exam.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.exam.domain.ExamInfo;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.Exercise;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 类描述：考试API
 */
public interface ExamService {

    /**
     * 我的考试任务（按页取，任务列表取前3条）
     *
     * @param page 分页
     * @return ResponseModel<List<ExamInfo>>
     */
    @GET("exam/listMyExamTask.do")
    Observable<ResponseModel<List<ExamInfo>>> getTopExamTaskList(@Query("page") Page<ExamInfo> page);

    /**
     * 我的考试（分页）
     *
     * @param isCert 1 只要有证书的考试，0 全部
     */
    @GET("exam/listMyExam.do")
    Observable<ResponseModel<List<ExamInfoNew>>> getMyExamList(@Query("pageNo") int pageNo,
                                                               @Query("pageSize") int pageSize,
                                                               @Query("isCert") int isCert);

    /**
     * 我的练习（分页）
     */
    @GET("exercise/listMyExercise.do")
    Observable<ResponseModel<List<Exercise>>> getMyExerList(@Query("pageNo") int pageNo,
                                                            @Query("pageSize") int pageSize);

    /**
     * 考试详情
     */
    @GET("exam/getViewExam.do")
    Observable<ResponseModel<ExamInfoNew>> getViewExam(@Query("examId") String examId);

    /**
     * 把考试的确认码发给当前用户
     */
    @GET("exam/sendConfirmCode.do")
    Observable<ResponseModel<Object>> sendConfirmCode(@Query("examId") String examId);
}
