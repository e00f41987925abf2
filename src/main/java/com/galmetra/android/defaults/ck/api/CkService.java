package com.galmetra.android.defaults.ck.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.EventCollection;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 类描述：行为采集（埋点）API
 */
public interface CkService {

    /**
     * 上传一条采集事件，返回事件主键
     */
    @POST("ck/ck.do")
    Observable<ResponseModel<String>> ck(@Body EventCollection eventCollection);
}
