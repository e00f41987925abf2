package com.galmetra.lib.base.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Presenter基类：持有View，并管理请求的订阅
 */
open class BasePresenter<V : IBaseView> : IPresenter<V> {

    /**
     * Null until attachView and again after detachView, so results that arrive late are dropped
     * by the callers' safe calls.
     */
    var mRootView: V? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: V) {
        // Replaces any view that was attached before.
        this.mRootView = mRootView
    }

    /**
     * Drops the view and disposes every subscription still running, so no callback reaches a
     * destroyed screen.
     */
    override fun detachView() {
        mRootView = null
        if (!compositeDisposable.isDisposed) {
            // clear, not dispose, leaves the container usable, so the presenter can be attached
            // again and take new subscriptions.
            compositeDisposable.clear()
        }
    }

    val isViewAttached: Boolean
        get() = mRootView != null

    /**
     * Throws when no view is attached, so a request is never started for a screen that is gone.
     */
    fun checkViewAttached() {
        if (!isViewAttached) throw MvpViewNotAttachedException()
    }

    fun addSubscription(disposable: Disposable) {
        // Disposed on the next detachView.
        compositeDisposable.add(disposable)
    }

    class MvpViewNotAttachedException :
        RuntimeException("Please call IPresenter.attachView(IBaseView) before requesting data to the IPresenter")
}
