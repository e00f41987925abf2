/*
 * Pairs each request the mine index presenter can make with the view callback that receives its
 * result, named the same with a Result suffix. The unread-count and sign requests take a
 * BaseFragment, while the other requests take only data or nothing.
 */
package com.galmetra.biz.mine.mvp.contract

import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.UserInfoBean

interface MineIndexContract {
    interface Presenter : IPresenter<View> {
        fun getUserBaseInfo()
        fun getUserStatisticsInfo(userId: String)
        fun getOnlineServiceLink()
        fun getUnreadAppNoticeCount(fg:BaseFragment)
        fun getUnreadCommunicationNoticeCount(fg:BaseFragment)
        fun getUserHaveSign(fg:BaseFragment)
    }

    interface View : IBaseView {
        fun getUserBaseInfoResult(userInfoBean: UserInfoBean)
        fun getUserStatisticsInfoResult(userStatisticsBean: UserStatisticsBean)
        fun getOnlineServiceLinkResult(link: String)
        fun getUnreadAppNoticeCountResult(count:Int)
        fun getUnreadCommunicationNoticeCountResult(count:Int)
        fun getUserHaveSignResult(haveSign:Boolean)
    }
}
