/*
 * Retrofit interface for the course-learning server, where every method is an HTTP GET. All
 * arguments therefore travel as query parameters, and @QueryMap arguments add one parameter per
 * map entry. Non-string arguments such as AppClientInfo, Page or QueryCondition are turned into
 * strings by Retrofit's configured string converter, which falls back to toString(). Methods
 * returning Call are run by the caller, and Observable methods run on subscription. The models
 * shown pass the ResponseModel observables through RxJavaUtil.applySchedulersAndHandleError(),
 * after which observers receive the inner payload type. getCourseById and syncCourseV2 return
 * their payload without the ResponseModel wrapper.
 */
package com.galmetra.android.defaults.els.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.domain.AddCoinAmount;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsMobileCourseSyncResult;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.domain.OpenProcessInstance;
import com.galmetra.android.defaults.els.domain.QueryCondition;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 类描述：课程学习API
 */
public interface ElsService {
    /**
     * 获取热度排行的课程信息
     *
     * @return
     */
    @GET("course/loadHotRankCourseList.do")
    Call<ResponseModel<List<ElsCourseInfo>>> loadHotRankCourseList(@Query("processType") String processType);



    /**
     * 获取课程信息
     *
     * @param elsCourseId
     * @return
     */
    @GET("course/getCourseById.do")
    Observable<ElsCourseInfo> getCourseById(@Query("courseId") String elsCourseId);

    /**
     * 获取课程sco信息
     *
     * @param elsCourseId
     * @return
     */
    @GET("course/getCourseScoList.do")
    Observable<ResponseModel<List<ElsScoInfo>>> getCourseScoList(@Query("courseId") String elsCourseId);

    /**
     * 检查用户是否可以加载课程(移动端)
     *
     * @param courseId 课程ID
     * @param fromApp  客户端信息
     * @return ResponseModel<ElsCourseVerification>
     * */
    @GET("course/checkUserCanLoadCourseForMobile.do")
    Observable<ResponseModel<ElsCourseVerification>> checkUserCanLoadCourseForMobile(@Query("courseId") String courseId, @Query("clientInfo") AppClientInfo fromApp);

    /**
     * 选课
     * @param courseId      ： 课程ID
     * @param startTime     : 开课时间 long
     * @param endTime       : 课程失效时间 long
     * @return
     */
    @GET("course/selectCourse.do")
    Observable<ResponseModel<OpenPhoneCourseStudyRecord>> selectCourse(@Query("courseId") String courseId, @Query("startTime") long startTime, @Query("endTime") long endTime);

    /***
     * 将本地需要同步的数据传给服务器
     *
     * @param courseStudyRecords
     * @return
     */
    @GET("course/syncForApp.do")
    Observable<ResponseModel<List<ElsCourseStudyRecord>>> syncForApp(@QueryMap Map<String, List<ElsCourseStudyRecord>> courseStudyRecords, @Query("singleSync") Boolean singleSync, @Query("needScoInfo") Boolean needScoInfo, @Query("allSync") Boolean allSync);


    /**
     * 同步课程
     * @param courseIds
     * @return
     */
    @GET("v1/lcms/courseinfo/syncCourseV2.html")
    Observable<ElsMobileCourseSyncResult> syncCourseV2(@Query("clientCourses") List<ElsCourseInfo> courseIds);

    /**
     * 获取我的课程列表
     *
     * @param openPage
     * @return
     */
    @GET("course/myCourseList.do")
    Observable<ResponseModel<List<MyCourseStudy>>> getTopCourseTaskList(@Query("page") Page<MyCourseStudy> openPage);


    /**
     * Undocumented call under the mc/ path rather than course/. The whole AddCoinAmount object is
     * sent as the single mcCoinLog query parameter, so what the server receives depends on how
     * that object converts to a string. The reply is a Boolean wrapped in ResponseModel.
     */
    @GET("mc/updateCoinAmount.do")
    Observable<ResponseModel<Boolean>> updateCoinAmount(@Query("mcCoinLog") AddCoinAmount mcCoinLog);

    /**
     * 获取我可选的课程列表
     *
     * @param openPage
     * @param queryCondition
     * @return
     */
    @GET("course/listMyCanSelectCourse.do")
    Call<ResponseModel<Page<ElsCourseInfo>>> listMyCanSelectCourse(@Query("openPage") Page<ElsCourseInfo> openPage,
                                                                   @Query("queryCondition") QueryCondition queryCondition ,
                                                                   @Query("keywords") String keywords);
    /**
     * 获取所有精品课程
     * @param openPage
     * @return
     */
    @GET("course/listExcellentCourse.do")
    Call<ResponseModel<Page<ElsCourseInfo>>> listExcellentCourse(@Query("openPage") Page<ElsCourseInfo> openPage);


    /**
     * 取消选课
     *
     * @param elsCourseId
     * @return
     */
    @GET("course/removeSelectedCourse.do")
    Observable<ResponseModel<Boolean>> removeSelectedCourse(@Query("courseId") String elsCourseId);

    /**
     * 保存SCORM进度
     *
     * @param elsCourseId
     * @param scoId
     * @return
     */
    @GET("course/saveScormCoursePercent.do")
    Observable<ResponseModel<OpenPhoneCourseStudyRecord>> saveScormCoursePercent(@Query("courseId") String elsCourseId, @Query("scoId") String scoId);

    /**
     * 收藏或取消收藏课程
     *
     * @param elsCourseId
     * @param collectState
     * @return
     */
    @GET("course/collectionOrCancelCourse.do")
    Observable<ResponseModel<Boolean>> collectionOrCancelCourse(@Query("courseId") String elsCourseId, @Query("handleType") String collectState);

    /**
     * 分页获取课程评论信息
     *
     * @param openPage
     * @param elsCourseId
     * @return
     */
    @GET("discuss/loadDiscuss.do")
    Call<ResponseModel<Page<ElsCourseCommentReply>>> loadDiscuss(@Query("page") Page<ElsCourseCommentReply> openPage, @Query("courseId") String elsCourseId);

    /**
     * 课程的点赞和取消赞
     *
     * @param elsCourseId
     * @return
     */
    @GET("course/praiseOrCancelCourse.do")
    Observable<ResponseModel<Boolean>> praiseOrCancelCourse(@Query("courseId") String elsCourseId);

    /**
     * 发表对课程的评论
     *
     * @param elsCourseId
     * @param commentText
     * @return
     */
    @GET("discuss/commentCourse.do")
    Observable<ResponseModel<ElsCourseCommentReply>> commentCourse(@Query("content") String commentText, @Query("courseId") String elsCourseId);

    /**
     * 回复课程评论（或者回复回复）
     *
     * @param replyText
     * @param commentId
     * @param elsCourseId
     * @return
     */
    @GET("discuss/replyCourse.do")
    Observable<ResponseModel<ElsCourseCommentReply>> replyCourse(@Query("content") String replyText, @Query("commentIdPath") String commentId, @Query("courseId") String elsCourseId);

    /**
     * 分享课程
     *
     * @param elsCourseId
     */
    @GET("course/shareCourseToWb.do")
    Observable<ResponseModel<Boolean>> shareCourseToWb(@Query("courseId") String elsCourseId, @Query("shareContent") String shareContent, @Query("clientType") String clientType);

    /**
     * 删除评论或回复
     *
     * @param discussId
     * @return
     */
    @GET("discuss/deleteDiscuss.do")
    Observable<ResponseModel<Void>> deleteDiscuss(@Query("discussId") String discussId);

    /**
     * 获取最新的专题，根据条数
     *
     * @param numResult
     * @return
     */
    @GET("subject/listLatestSubject.do")
    Observable<ResponseModel<List<CourseSubjectInfo>>> listLatestSubject(@Query("number") Integer numResult);

    /**
     * 获取最新的课程，根据条数
     *
     * @param number
     * @return
     */
    @GET("course/listLatestCourse.do")
    Observable<ResponseModel<List<LatestCourseInfo>>> listLatestCourse(@Query("number") Integer number);

    /**
     * 申请课程
     *
     * @param elsCourseId
     * @param examTime
     * @param validStartTime
     * @param validEndTime
     * @return
     */
    @GET("course/applyCourse.do")
    Observable<ResponseModel<Void>> applyCourse(@Query("courseId") String elsCourseId,
                                                @Query("timeLimit") String examTime,
                                                @Query("startDate") long validStartTime,
                                                @Query("endDate") long validEndTime);

    /**
     * 获取课程分类信息
     *
     * @return
     */
    @GET("course/getCourseCategory.do")
    Observable<ResponseModel<ElsCategory>> getCourseCategory();

    /**
     * 获取step和item信息
     *
     * @param elsCourseId
     * @return
     */
    @GET("course/listCourseStepAndItems.do")
    Observable<ResponseModel<ElsCourseChapter>> listCourseStepAndItems(@Query("courseId") String elsCourseId);

    /**
     * 加载前测试卷
     *
     * @param elsCourseId
     * @return
     */
    @GET("course/loadPretestPaper.do")
    Observable<ResponseModel<OpenCoursePaper>> loadPretestPaper(@Query("courseId") String elsCourseId);

    /**
     * 提交前测试卷
     *
     * @param elsCourseId
     * @param answerMap
     * @return
     */
    @GET("course/submitPretest.do")
    Observable<ResponseModel<OpenCoursePaperSubmitResult>> submitPretest(@Query("courseId") String elsCourseId, @QueryMap Map<String, List<OpenCourseAnswerItem>> answerMap);

    /**
     * 加载测试卷
     *
     * @param elsCourseId
     * @return
     */
    @GET("course/loadExamPaperNew.do")
    Observable<ResponseModel<OpenCoursePaper>> loadExamPaper(@Query("courseId") String elsCourseId, @Query("viewResultRequest") String viewRequestJson);

    /**
     * 获取流程实例
     *
     * @return
     */
    @GET("course/getProcessInstance.do")
    Observable<ResponseModel<OpenProcessInstance>> getProcessInstance(@Query("appCode") String appCode, @Query("processType") String processType, @Query("appInstanceId") String appInstanceId);

    /**
     * 提交测试卷
     *
     * @param elsCourseId
     * @param examUserId
     * @param answerMap
     * @return
     */
    @GET("course/submitExam.do")
    Observable<ResponseModel<OpenCoursePaperSubmitResult>> submitExam(@Query("courseId") String elsCourseId, @Query("examUserId") String examUserId, @QueryMap Map<String, List<OpenCourseAnswerItem>> answerMap);

    /**
     * 加载课程评估卷
     *
     * @param elsCourseId
     * @return
     */
    @GET("course/loadEvaluatePaper.do")
    Observable<ResponseModel<OpenCoursePaper>> loadEvaluatePaper(@Query("courseId") String elsCourseId);

    /**
     * 提交课程评估卷
     *
     * @param elsCourseId
     * @param score
     * @param answerMap
     * @return
     */
    @GET("course/submitEvaluate.do")
    Observable<ResponseModel<OpenCoursePaperSubmitResult>> submitEvaluate(@Query("courseId") String elsCourseId, @Query("score") float score, @QueryMap Map<String, List<OpenCourseAnswerItem>> answerMap);

    /**
     * 查询课程信息
     *
     * @param courseId
     * @return
     */
    @GET("course/getCourseByIdForApp.do")
    Observable<ResponseModel<ElsCourseInfo>> getCourseByIdForApp(@Query("courseId") String courseId);
}
