package com.galmetra.android.defaults.ry.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;

import retrofit2.http.GET;
import rx.Observable;

/**
 * 融云API
 */
public interface RyApiService {

    /**
     * 获取当前用户的融云token
     *
     * @return ResponseModel<String>，token
     */
    @GET("ry/getToken.do")
    Observable<ResponseModel<String>> getToken();
}
