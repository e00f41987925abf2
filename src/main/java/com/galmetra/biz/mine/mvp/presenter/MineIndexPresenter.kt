/*
 * Fetches the user's base info, statistics and online-service link through MineIndexModel, and
 * reads unread counts and sign-in state through callProvider. Each model request is registered
 * with addSubscription. Each result reaches the view only while mRootView is non-null. The view
 * requests statistics itself once base info arrives, passing its userId.
 */
package com.galmetra.biz.mine.mvp.presenter

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.galmetra.biz.mine.mvp.contract.MineIndexContract
import com.galmetra.biz.mine.mvp.model.MineIndexModel
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.constant.MainAppConstant
import io.reactivex.functions.Consumer

/**
 * 我的首页：用户信息和学习统计来自服务器，未读数和签到状态由主工程（biz_mine_provide）提供。
 */
class MineIndexPresenter : BasePresenter<MineIndexContract.View>(), MineIndexContract.Presenter {

    private val mineIndexModel: MineIndexModel by lazy { MineIndexModel() }

    override fun getUserBaseInfo() {
        checkViewAttached()
        addSubscription(mineIndexModel.getUserBaseInfo().subscribe(
            Consumer {
                val userInfo = it.bizResult
                // A response without bizResult counts as failure whatever its code: the server
                // message is toasted and nothing is stored.
                if (userInfo == null) {
                    mRootView?.showToast(it.msg ?: "")
                } else {
                    // Stored globally before the view is notified, so anything the view starts
                    // from its callback already sees the new user info.
                    GlobalData.getInstance().userInfo = userInfo
                    mRootView?.getUserBaseInfoResult(userInfo)
                }
            },
            Consumer { mRootView?.showToast(it.message ?: "") }
        ))
    }

    override fun getUserStatisticsInfo(userId: String) {
        checkViewAttached()
        // A missing bizResult or an error leaves the statistics views unchanged; errors are only
        // printed.
        addSubscription(mineIndexModel.getUserStatisticsInfo(userId).subscribe(
            Consumer { response -> response.bizResult?.let { mRootView?.getUserStatisticsInfoResult(it) } },
            Consumer { it.printStackTrace() }
        ))
    }

    override fun getOnlineServiceLink() {
        checkViewAttached()
        addSubscription(mineIndexModel.getOnlineService().subscribe(
            Consumer { response ->
                val link = response.bizResult
                // Null and empty links are both treated as failure and show the server message.
                if (link.isNullOrEmpty()) mRootView?.showToast(response.msg ?: "")
                else mRootView?.getOnlineServiceLinkResult(link)
            },
            Consumer { mRootView?.showToast(it.message ?: "") }
        ))
    }

    override fun getUnreadAppNoticeCount(fg: BaseFragment) {
        callProvider(fg, MainAppConstant.PROVIDE_ACTION_MINE_UNREAD_APP_NOTICE_COUNT) {
            // Reads the first unkeyed data item, passing 0 as the fallback value; the sign-in
            // state does the same with false.
            mRootView?.getUnreadAppNoticeCountResult(it.getDataItemWithNoKey(0))
        }
    }

    override fun getUnreadCommunicationNoticeCount(fg: BaseFragment) {
        callProvider(fg, MainAppConstant.PROVIDE_ACTION_MINE_UNREAD_COMMUNICATION_NOTICE_COUNT) {
            mRootView?.getUnreadCommunicationNoticeCountResult(it.getDataItemWithNoKey(0))
        }
    }

    override fun getUserHaveSign(fg: BaseFragment) {
        callProvider(fg, MainAppConstant.PROVIDE_ACTION_MINE_HAVE_SIGN) {
            mRootView?.getUserHaveSignResult(it.getDataItemWithNoKey(false))
        }
    }

    /** Asks the main app; only a successful answer reaches the view, on the main thread. */
    private fun callProvider(fg: BaseFragment, action: String, onSuccess: (CCResult) -> Unit) {
        // Failed results are dropped without a message, so the view keeps its previous badge or
        // sign-in text. cancelOnDestroyWith ties the call to fg.
        CC.obtainBuilder(MainAppConstant.PROVIDE_NAME_MINE)
            .setActionName(action)
            .setContext(fg.context)
            .cancelOnDestroyWith(fg)
            .build()
            .callAsyncCallbackOnMainThread(IComponentCallback { _, result ->
                if (result.isSuccess) onSuccess(result)
            })
    }
}
