/*
 * Requests one page of collected questions and cancels the collection of chosen questions,
 * forwarding outcomes to the attached view. Each public method runs checkViewAttached, subscribes
 * to a model stream, and passes that subscription to addSubscription. When a cancel succeeds, the
 * view is only asked to refresh. Callbacks use mRootView with safe calls, so nothing happens if
 * the view is null.
 */
package com.galmetra.biz.mine.mvp.presenter

import com.galmetra.biz.mine.mvp.contract.MineCollectedQasContract
import com.galmetra.biz.mine.mvp.model.MineCollectedQasModel
import com.galmetra.biz.mine.mvp.model.bean.QaBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean

import io.reactivex.functions.Consumer

class MineCollectedQasPresenter : BasePresenter<MineCollectedQasContract.View>(), MineCollectedQasContract.Presenter {

    /**
     * Lazily created, so no model exists until the first public call.
     */
    private val mineCollectedQasModel: MineCollectedQasModel by lazy { MineCollectedQasModel() }

    override fun getMyCollectionQuestions(page : PageBean) {
        checkViewAttached()
        // bizResult goes to the view on success. On error the view gets the throwable's message,
        // falling back to an empty string when it is null.
        addSubscription(mineCollectedQasModel.getMyCollectionQuestions(page)
                .subscribe(
                        Consumer {
                            mRootView?.showMyCollectedQuestions(it.bizResult)
                        },
                        Consumer { mRootView?.showMyCollectedQuestionsFailed(it.message ?: "") }
                ))
    }

    override fun cancelCollection(questionList: MutableList<QaBean>) {
        checkViewAttached()
        // Only question ids are sent to the model. Errors are just printed as stack traces, with
        // no failure callback to the view.
        addSubscription(mineCollectedQasModel.cancleCollection(getQuestionIdList(questionList))
                .subscribe(
                        Consumer {
                            mRootView?.refreshCollectedQuestions()
                        },
                        Consumer { it.printStackTrace() }
                ))
    }

    /**
     * Preserves order: questions with ids "q3" and "q5" yield ["q3", "q5"], and an empty input
     * yields an empty list.
     */
    private fun getQuestionIdList(qaList: MutableList<QaBean>): ArrayList<String> {
        val idList = ArrayList<String>()
        for (index in 0 until qaList.size) {
            idList.add(qaList[index].questionId)
        }
        return idList
    }
}
