/*
 * Chains a face save to a profile refresh. If the save response's bizResult is not true, it emits
 * an error carrying msg. Otherwise it fetches the user's base info through
 * SchedulerUtils.ioToMain.
 */
package com.galmetra.biz.mine

import com.galmetra.biz.mine.api.MineApiService
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

internal object BizMineFaceInfoMapper : io.reactivex.functions.Function<BaseResponse<Boolean>, Observable<BaseResponse<UserInfoBean>>> {

    override fun apply(response: BaseResponse<Boolean>): Observable<BaseResponse<UserInfoBean>> {
        // A null bizResult is treated as a failure, the same as false.
        return if (response.bizResult != true) {
            Observable.error(Exception(response.msg))
        } else {
            RetrofitManager.createApiService(MineApiService::class.java)
                    .getUserBaseInfo()
                    .compose(SchedulerUtils.ioToMain<BaseResponse<UserInfoBean>>())
        }
    }

}
