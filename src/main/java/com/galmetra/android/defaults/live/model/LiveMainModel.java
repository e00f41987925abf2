/*
 * Model for the live home screen. isCanCreateActivity asks the server whether the user may create
 * live activities. It passes the outcome back to the LiveMainPresenter given to the constructor: a
 * Boolean on success, an AppErrorInfo on failure.
 */
package com.galmetra.android.defaults.live.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.live.api.PelvaDorLiveService;
import com.galmetra.android.defaults.live.presenter.LiveMainPresenter;

import rx.Observer;

public class LiveMainModel extends BaseMVPModel {

    private LiveMainPresenter presenter;

    public LiveMainModel(LiveMainPresenter presenter) {
        this.presenter = presenter;
    }

    public void isCanCreateActivity(String userId, String corpCode) {
        // The subscription is stored in the inherited mSubscription and replaces any earlier one
        // held there.
        mSubscription = ServiceManager.getService(PelvaDorLiveService.class).isCanCreateActivity(userId, corpCode)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are converted to AppErrorInfo here, so the presenter only has to
                        // pass them to the view.
                        presenter.isCanCreateActivityFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(Boolean hasRight) {
                        presenter.isCanCreateActivitySuccess(hasRight);
                    }
                });
    }
}
