/*
 * Takes the provider's result, submits the returned face data, refreshes the cached user info and
 * reports back to the original caller. Each branch answers on the callId of sourceCc, because
 * BizMineComponent declared this call asynchronous.
 */
package com.galmetra.biz.mine

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.galmetra.biz.mine.mvp.model.MineUserInfoModel
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.functions.Consumer

/**
 * sourceCc is the call that reached BizMineComponent, while the cc passed to onResult is the
 * provider call.
 */
internal class BizMineFaceInfoUploadCallback(private val sourceCc: CC) : IComponentCallback {

    override fun onResult(cc: CC, result: CCResult) {
        if (result.isSuccess) {
            MineUserInfoModel().saveFaceDetect(result.getDataItemWithNoKey(""))
                    .compose(SchedulerUtils.ioToMain<BaseResponse<Boolean>>())
                    .flatMap(BizMineFaceInfoMapper)
                    .subscribe(Consumer<BaseResponse<UserInfoBean>> { response ->
                        GlobalData.getInstance().userInfo = response.bizResult
                        CC.sendCCResult(sourceCc.callId, CCResult.success())
                    },
                            Consumer { e -> CC.sendCCResult(sourceCc.callId, CCResult.error(e.message)) })
        } else {
            // A provider failure skips the save and passes the provider's error message straight
            // back.
            CC.sendCCResult(sourceCc.callId, CCResult.error(result.errorMessage))
        }
    }

}
