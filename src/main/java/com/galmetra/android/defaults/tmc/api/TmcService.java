package com.galmetra.android.defaults.tmc.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 类描述：限时微课API
 */
public interface TmcService {

    /**
     * 按课程编号取微课及其任务项
     *
     * @param courseId 课程编号
     * @return ResponseModel<TimeMicroCourse>
     */
    @GET("tmc/findTmCourseByCourseId.do")
    Observable<ResponseModel<TimeMicroCourse>> findTmCourseByCourseId(@Query("courseId") String courseId);
}
