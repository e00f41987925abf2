package com.galmetra.android.defaults.headline.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;

import java.util.List;

import retrofit2.http.GET;
import rx.Observable;

/**
 * 类描述：头条API
 */
public interface HeadlineService {

    /**
     * 每日头条（不分页，条数由服务端决定）
     *
     * @return ResponseModel<List<DailyHeadline>>
     */
    @GET("headline/getDailyHeadlineList.do")
    Observable<ResponseModel<List<DailyHeadline>>> getDailyHeadlineList();
}
