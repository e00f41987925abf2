package com.galmetra.android.defaults.km.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.km.domain.KmDownloadInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 类描述：知识库API
 */
public interface KmService {

    /**
     * 知识的下载信息（含当前用户能否下载）
     *
     * @param knowledgeId 知识编号
     * @return ResponseModel<KmDownloadInfo>
     */
    @GET("km/getKnowledgeDownloadInfo.do")
    Observable<ResponseModel<KmDownloadInfo>> getKnowledgeDownloadInfo(@Query("knowledgeId") String knowledgeId);
}
