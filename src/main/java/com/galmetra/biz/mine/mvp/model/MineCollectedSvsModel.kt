/*
 * Lists and cancels collected videos through MineApiService, applying SchedulerUtils.ioToMain() to
 * each returned Observable.
 */
package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.api.MineApiService
import com.galmetra.biz.mine.mvp.model.bean.SvBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.Observable
import java.util.ArrayList

class MineCollectedSvsModel {
    /**
     * Created lazily on the first call, then reused by both methods.
     */
    private val apiService: MineApiService by lazy { createApiService() }

    /**
     * The PageBean goes out unchanged as the request body.
     */
    fun getCollectionVideoList(page: PageBean): Observable<BaseResponse<List<SvBean>>> =
        apiService.getCollectionVideoList(page).compose(SchedulerUtils.ioToMain())

    /**
     * The ids go under "videoIds".
     */
    fun cancleCollection(videoIdList: ArrayList<String>): Observable<BaseResponse<String>> =
        apiService.cancelVideoCollection(mapOf("videoIds" to videoIdList)).compose(SchedulerUtils.ioToMain())
}
