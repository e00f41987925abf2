package com.galmetra.lib.base.base

/**
 * A presenter is bound to one view between attachView and detachView.
 */
interface IPresenter<V : IBaseView> {

    fun attachView(mRootView: V)

    /**
     * Ends the binding; BasePresenter also disposes its subscriptions here.
     */
    fun detachView()
}
