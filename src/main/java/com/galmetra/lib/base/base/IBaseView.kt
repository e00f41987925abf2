package com.galmetra.lib.base.base

/**
 * What every MVP view offers its presenter: a loading state and user messages.
 */
interface IBaseView {

    fun showLoading()

    fun dismissLoading()

    /**
     * How messages appear is up to the view; BaseMvpFragment shows both as toasts and skips empty
     * ones.
     */
    fun showToast(message: String)

    fun showMessage(message: String)
}
