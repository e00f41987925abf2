/*
 * Rewrites each request before it continues down the OkHttp chain: common headers are added first,
 * then the result goes through TransRequestParamIntercepter.
 */
package com.galmetra.android.defaults.app.core.net.ctrl;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器拦截参数进行处理query中回写到request中
 */
public class RewritingRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = new CommonParamsInterceptor().intercept(request);
        request = new TransRequestParamIntercepter().intercept(request);
        return chain.proceed(request);
    }
}
