package com.galmetra.android.defaults.app.business.base;

import rx.Subscription;

/**
 * Base of the presenters. attachView keeps the screen and creates the model once through
 * initModel. Presenters keep their own requests in the mSubscription slots; detachView cancels
 * them and detaches the model.
 */
public abstract class BaseMVPPresenter<V extends BaseMVPView, M extends BaseMVPModel> {

    /** Number of request slots a presenter may use (the task dashboard uses 0 to 5). */
    protected static final int SUBSCRIPTION_SLOTS = 10;

    protected V mView;

    protected M mModel;

    /**
     * One running request per index; detachView cancels all ten slots.
     */
    protected Subscription[] mSubscription = new Subscription[SUBSCRIPTION_SLOTS];

    public void attachView(V view) {
        this.mView = view;
        // A repeated attachView keeps the existing model.
        if (mModel == null) {
            mModel = initModel();
        }
    }

    protected abstract M initModel();

    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    /**
     * Cancels the presenter's and the model's requests. The view reference is kept, so a callback
     * already on its way still finds a (finishing) screen instead of null.
     */
    public void detachView() {
        for (int i = 0; i < mSubscription.length; i++) {
            Subscription s = mSubscription[i];
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
            // Emptied, so a second detachView finds nothing to cancel.
            mSubscription[i] = null;
        }
        if (mModel != null) {
            mModel.detachModel();
        }
    }
}
