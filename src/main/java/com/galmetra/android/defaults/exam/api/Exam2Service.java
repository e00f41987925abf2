package com.galmetra.android.defaults.exam.api;

import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.lib.base.net.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 类描述：考试/练习答卷API（新网络层，请求体为map）
 */
public interface Exam2Service {

    /** 进入考试或继续考试：examId, confirmCode */
    @POST("exam/enterMyExamPaper.do")
    Observable<BaseResponse<ExamPagerBean>> enterMyExamPaper(@Body Map<String, String> body);

    /** 浏览考卷：examId */
    @POST("exam/myExamPaperView.do")
    Observable<BaseResponse<ExamPagerBean>> myExamPaperView(@Body Map<String, String> body);

    /** 进入练习或继续练习：exerciseId, version（-1 为重新练习） */
    @POST("exercise/enterMyExercisePaper.do")
    Observable<BaseResponse<ExamPagerBean>> getEnterMyExercisePaper(@Body Map<String, String> body);

    /** 练习答卷（含答案、错题）：exerciseId, version */
    @POST("exercise/getExercisePaperErrorView.do")
    Observable<BaseResponse<ExamPagerBean>> getExercisePaperErrorView(@Body Map<String, String> body);
}
