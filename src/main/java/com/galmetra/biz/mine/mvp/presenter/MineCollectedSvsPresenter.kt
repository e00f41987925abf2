/*
 * Pages through collected short videos and cancels the collection of selected videos, pushing
 * outcomes to the attached view. Both public methods call checkViewAttached first and register a
 * subscribed model stream via addSubscription. After a successful cancel the view only gets a
 * refresh request. The view is accessed with safe calls, so a null mRootView gets no result.
 */
package com.galmetra.biz.mine.mvp.presenter

import com.galmetra.biz.mine.mvp.contract.MineCollectedSvsContract
import com.galmetra.biz.mine.mvp.model.MineCollectedSvsModel
import com.galmetra.biz.mine.mvp.model.bean.SvBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean

import io.reactivex.functions.Consumer

class MineCollectedSvsPresenter : BasePresenter<MineCollectedSvsContract.View>(), MineCollectedSvsContract.Presenter {

    /**
     * Instantiated through lazy on first use by either public method.
     */
    private val mineCollectedSvsModel: MineCollectedSvsModel by lazy { MineCollectedSvsModel() }

    override fun getMyCollectedShortVideos(page : PageBean) {
        checkViewAttached()
        // The view receives bizResult on success. On failure it receives the throwable's message,
        // or an empty string when no message is set.
        addSubscription(mineCollectedSvsModel.getCollectionVideoList(page)
                .subscribe(
                        Consumer {
                            mRootView?.showMyCollectedShortVideos(it.bizResult)
                        },
                        Consumer { mRootView?.showMyCollectedShortVideosFailed(it.message ?: "") }
                ))
    }

    override fun cancelCollection(shortVideoList: MutableList<SvBean>) {
        checkViewAttached()
        // Only video ids go to the model. If the cancel fails, the stack trace is printed and the
        // view hears nothing.
        addSubscription(mineCollectedSvsModel.cancleCollection(getShortVideoIdList(shortVideoList))
                .subscribe(
                        Consumer {
                            mRootView?.refreshCollectedShortVideos()
                        },
                        Consumer { it.printStackTrace() }
                ))
    }

    /**
     * Takes each videoId in list order, for example videos "v1" and "v2" give ["v1", "v2"]. An
     * empty list gives an empty one.
     */
    private fun getShortVideoIdList(shortVideoList: MutableList<SvBean>): ArrayList<String> {
        val idList = ArrayList<String>()
        for (index in 0 until shortVideoList.size) {
            idList.add(shortVideoList[index].videoId)
        }
        return idList
    }
}
