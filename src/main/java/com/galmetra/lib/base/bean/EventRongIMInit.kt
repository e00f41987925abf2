package com.galmetra.lib.base.bean

/**
 * EventBus event asking RyService to initialise and connect RongIM; the listener, if any, hears
 * whether that worked.
 */
class EventRongIMInit @JvmOverloads constructor(val listener: InitResultListener? = null) {

    /**
     * Without a listener, the outcome is not reported back.
     */
    interface InitResultListener {
        fun initResult(isSuccess: Boolean)
    }
}
