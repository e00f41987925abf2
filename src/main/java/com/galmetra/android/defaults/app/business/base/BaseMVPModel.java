package com.galmetra.android.defaults.app.business.base;

import rx.Subscription;

/**
 * Base of the models. A model keeps its running request in mSubscription; detachModel cancels it
 * so no result reaches a presenter whose screen is gone.
 */
public abstract class BaseMVPModel {

    protected Subscription mSubscription;

    protected void detachModel() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Cleared even when already finished, so a second call does nothing.
        mSubscription = null;
    }
}
