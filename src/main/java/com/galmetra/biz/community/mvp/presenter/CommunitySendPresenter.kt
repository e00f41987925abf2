/*
 * Posts community content for a view: a short video is first uploaded through a component call and
 * then saved through the model, and a colleague post is sent straight through the model. In the
 * video flow, the component returns a JSON string that is parsed into a ShortVideoBean and passed
 * to saveMicroVideo. Both flows report the model's bizResult back to the view and show errors as
 * toasts.
 */
package com.galmetra.biz.community.mvp.presenter

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.community.mvp.contract.CommunitySendContract
import com.galmetra.biz.community.mvp.model.CommunitySendModel
import com.galmetra.biz.community.mvp.model.bean.SendColleagueBean
import com.galmetra.biz.community.mvp.model.bean.ShortVideoBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

class CommunitySendPresenter : BasePresenter<CommunitySendContract.View>(),
        CommunitySendContract.Presenter {

    /**
     * A single model instance serves both flows for the lifetime of this presenter.
     */
    private val communitySendModel = CommunitySendModel()

    override fun uploadShortVideoAndSave(coverPath: String, videoPath: String) {
        // The loading indicator stays visible across both the upload call and the later save, so
        // every exit path below has to hide it.
        mRootView?.showLoading()
        // The upload is requested by component and action name, with the two paths passed as named
        // parameters, and the callback runs on the main thread so view calls happen on the UI
        // thread.
        CC.obtainBuilder("biz_community_provide").setActionName("community_upload_short_video_provide")
                .addParam(
                        "COMMUNITY_SEND_INTENT_DATA_COVER_PATH",
                        coverPath
                )
                .addParam(
                        "COMMUNITY_SEND_INTENT_DATA_VIDEO_PATH",
                        videoPath
                )
                .build()
                .callAsyncCallbackOnMainThread(object : IComponentCallback {
                    override fun onResult(cc: CC?, result: CCResult) {
                        if (result.isSuccess) {
                            // The upload result is read from the item stored under an empty key
                            // and must be JSON in the shape of ShortVideoBean.
                            val resultValue = result.getDataItemWithNoKey("")
                            val shortVideoBean =
                                    GsonUtils.fromJson(resultValue, ShortVideoBean::class.java)
                            checkViewAttached()
                            addSubscription(
                                    communitySendModel
                                            .saveMicroVideo(shortVideoBean)
                                            .subscribe({
                                                mRootView?.uploadShortVideoAndSaveResult(it.bizResult)
                                            }, {
                                                mRootView?.dismissLoading()
                                                mRootView?.showToast(ExceptionHandle.handleMessage(it))
                                            }, {
                                                // dismissLoading runs on completion; the error
                                                // path and the failed-upload branch also dismiss it
                                                // and show a toast.
                                                mRootView?.dismissLoading()
                                            })
                            )
                        } else {
                            mRootView?.dismissLoading()
                            // A failed component call skips the save and shows the error message
                            // carried in the CCResult.
                            mRootView?.showToast(result.errorMessage)
                        }
                    }
                })
    }

    override fun sendColleague(bean: SendColleagueBean) {
        // This method never shows loading itself; only its completion handler hides it.
        checkViewAttached()
        addSubscription(
                communitySendModel.sendColleague(bean)
                        .subscribe({
                            mRootView?.sendColleagueResult(it.bizResult)
                        }, {
                            // Errors are turned into display text by ExceptionHandle before they
                            // are shown.
                            mRootView?.showToast(ExceptionHandle.handleMessage(it))
                        }, {
                            mRootView?.dismissLoading()
                        })
        )
    }
}
