/*
 * Lists and cancels collected questions through MineApiService, applying SchedulerUtils.ioToMain()
 * to each Observable before returning it to the caller.
 */
package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.api.MineApiService
import com.galmetra.biz.mine.mvp.model.bean.QaBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable
import java.util.ArrayList

class MineCollectedQasModel {
    /**
     * Built by createApiService() on first use and kept for later calls.
     */
    private val apiService: MineApiService by lazy { createApiService() }

    /**
     * The page object is passed unchanged as the request body.
     */
    fun getMyCollectionQuestions(page: PageBean): Observable<BaseResponse<List<QaBean>>> =
        apiService.searchMyCollectionQa(page).compose(SchedulerUtils.ioToMain())

    /**
     * The ids go under "questionIds".
     */
    fun cancleCollection(questionIdList: ArrayList<String>): Observable<BaseResponse<String>> =
        apiService.cancelCollectionQuestion(mapOf("questionIds" to questionIdList)).compose(SchedulerUtils.ioToMain())
}
