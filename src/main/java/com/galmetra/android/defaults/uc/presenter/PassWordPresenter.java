/*
 * Checks that the company code, login name and email belong together before email recovery
 * continues. loadData shows progress, runs the model's check with the shared schedulers in
 * subscription slot 0, and passes the returned status string or the converted error to the view,
 * hiding progress in both cases.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.uc.model.PassWordModel;
import com.galmetra.android.defaults.uc.view.PassWordView;

import rx.Observer;

/**
 * 邮箱找回密码：校验企业、账号与邮箱
 */
public class PassWordPresenter extends BaseMVPPresenter<PassWordView, PassWordModel> {

    public PassWordPresenter(PassWordView view) {
        attachView(view);
    }

    @Override
    protected PassWordModel initModel() {
        return new PassWordModel(this);
    }

    public void loadData(String corpCode, String loginName, String email) {
        mView.showProgress();
        // A repeated call overwrites slot 0, so only the latest check's handle is kept for
        // unsubscribing.
        mSubscription[0] = mModel.checkUserEmail(corpCode, loginName, email)
                .compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mView != null) {
                            mView.hideProgress();
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                        }
                    }

                    @Override
                    public void onNext(String status) {
                        // mView may already be detached when the response arrives, so both
                        // callbacks skip the view when it is null.
                        if (mView != null) {
                            mView.hideProgress();
                            mView.verificationSuccess(status);
                        }
                    }
                });
    }
}
