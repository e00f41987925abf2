/*
 * Loads the course category tree from ElsService and reports it to the ElsClassifitionPresenter
 * given at construction, or reports an AppErrorInfo on failure.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.presenter.ElsClassifitionPresenter;

import rx.Observer;

public class ElsClassificationModel extends BaseMVPModel {
    private ElsClassifitionPresenter elsClassifitionPresenter;

    public ElsClassificationModel (ElsClassifitionPresenter elsClassifitionPresenter) {
        this.elsClassifitionPresenter = elsClassifitionPresenter;
    }

    public void getCourseCategory() {
        // Keeps the subscription in the inherited mSubscription field, overwriting the reference
        // held from any earlier call. The compose step unwraps ResponseModel<ElsCategory> into the
        // ElsCategory the observer takes.
        mSubscription = ServiceManager.getService(ElsService.class).getCourseCategory().compose(RxJavaUtil.applySchedulersAndHandleError()).subscribe
                (new Observer<ElsCategory>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are converted with ThrowableUtil, so the presenter only deals
                        // with AppErrorInfo and never a raw Throwable.
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsClassifitionPresenter.getElsClassificationFailed(errorInfo);
                    }

                    @Override
                    public void onNext(ElsCategory elsCategory) {
                        elsClassifitionPresenter.getElsClassificationSuccess(elsCategory);
                    }
                });
    }
}
