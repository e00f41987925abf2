package com.galmetra.android.defaults.ugc.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.ugc.domain.AudioMicroUpload;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 类描述：UGC（音频微课）API
 */
public interface UgcService {

    /**
     * 保存音频微课，返回微课id
     *
     * @param microCourse {courseResources: 每页图片与音频的文件id}
     */
    @GET("microCourse/saveMicroCourse.do")
    Observable<ResponseModel<String>> saveMicroCourse(@Query("microCourse") Map<String, List<AudioMicroUpload>> microCourse);
}
