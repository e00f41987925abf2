/*
 * Pairs the presenter and view for sending a post. The presenter takes video paths or a
 * SendColleagueBean and reports back through the view's callbacks.
 */
package com.galmetra.biz.community.mvp.contract

import com.galmetra.biz.community.mvp.model.bean.SendColleagueBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

interface CommunitySendContract {

    interface Presenter : IPresenter<View> {
        fun uploadShortVideoAndSave(coverPath: String, videoPath: String)

        fun sendColleague(bean: SendColleagueBean)
    }

    interface View : IBaseView {
        fun uploadShortVideoAndSaveResult(svideoId: String)
        fun sendColleagueResult(success: Boolean)
    }
}
