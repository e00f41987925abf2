/*
 * Loads a page of collected knowledge items and cancels the collection of selected ones, sending
 * results to the attached view. Both public methods call checkViewAttached and then register a
 * subscribed model stream through addSubscription. A successful cancel only asks the view to
 * refresh. Results go through mRootView with safe calls, so a null view is skipped.
 */
package com.galmetra.biz.mine.mvp.presenter

import com.galmetra.biz.mine.mvp.contract.MineCollectedKmsContract
import com.galmetra.biz.mine.mvp.model.MineCollectedKmsModel
import com.galmetra.biz.mine.mvp.model.bean.KmBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean

import io.reactivex.functions.Consumer

class MineCollectedKmsPresenter : BasePresenter<MineCollectedKmsContract.View>(), MineCollectedKmsContract.Presenter {

    /**
     * Lazy, so the model is built the first time either public method uses it.
     */
    private val mineCollectedKmsModel: MineCollectedKmsModel by lazy { MineCollectedKmsModel() }

    override fun getMyCollectionKnowledges(page : PageBean) {
        checkViewAttached()
        // The success consumer passes bizResult to the view. The error consumer passes the
        // throwable's message, or an empty string if that message is null.
        addSubscription(mineCollectedKmsModel.getMyCollectionKnowledges(page)
                .subscribe(
                        Consumer {
                            mRootView?.showMyCollectedKnowledges(it.bizResult)
                        },
                        Consumer { mRootView?.showMyCollectedKnowledgesFailed(it.message ?: "") }
                ))
    }

    override fun cancelCollection(knowledgeList : MutableList<KmBean>) {
        checkViewAttached()
        // The model receives knowledge ids, not beans. A failure only prints its stack trace and
        // the view is never told.
        addSubscription(mineCollectedKmsModel.cancleCollection(getKnowledgeIdList(knowledgeList))
                .subscribe(
                        Consumer {
                            mRootView?.refreshCollectedKnowledges()
                        },
                        Consumer { it.printStackTrace() }
                ))
    }

    /**
     * Maps each item to its knowledgeId in list order, so items with ids "k1" and "k2" give ["k1",
     * "k2"].
     */
    private fun getKnowledgeIdList(knowledgeList : MutableList<KmBean>) : ArrayList<String> {
        val idList = ArrayList<String>()
        for (index in 0 until knowledgeList.size) {
            idList.add(knowledgeList[index].knowledgeId)
        }
        return idList
    }
}
