/*
 * Lists and cancels collected knowledge items by passing calls through to MineApiService, with
 * SchedulerUtils.ioToMain() applied to each returned Observable.
 */
package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.api.MineApiService
import com.galmetra.biz.mine.mvp.model.bean.KmBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable
import java.util.ArrayList

class MineCollectedKmsModel {
    /**
     * Created lazily on the first request and shared by both methods afterwards.
     */
    private val apiService: MineApiService by lazy { createApiService() }

    /**
     * The PageBean becomes the request body without any change.
     */
    fun getMyCollectionKnowledges(page: PageBean): Observable<BaseResponse<List<KmBean>>> =
        apiService.searchMyCollectionKnowledge(page).compose(SchedulerUtils.ioToMain())

    /**
     * The ids go under "knowledgeIds".
     */
    fun cancleCollection(knowledgeIdList: ArrayList<String>): Observable<BaseResponse<String>> =
        apiService.cancelCollectionKnowledge(mapOf("knowledgeIds" to knowledgeIdList)).compose(SchedulerUtils.ioToMain())
}
