/*
 * Loads a company's password rule and submits a password change, each by subscribing to a
 * ResetPasswordModel observable and reporting the result to ResetPasswordView. Both calls show
 * progress first; on error they hide it and show the AppErrorInfo mapped from the throwable. Both
 * store their subscription in slot 1 of the inherited array, so a later call replaces the earlier
 * reference.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.uc.domain.PasswordRule;
import com.galmetra.android.defaults.uc.model.ResetPasswordModel;
import com.galmetra.android.defaults.uc.view.ResetPasswordView;

import rx.Observable;
import rx.Observer;

/**
 * describe project: modify pwd presenter
 */
public class ResetPasswordPresenter extends BaseMVPPresenter<ResetPasswordView, ResetPasswordModel> {

    public ResetPasswordPresenter(final ResetPasswordView view) {
        attachView(view);
    }

    @Override
    protected ResetPasswordModel initModel() {
        // The model receives this presenter at creation.
        return new ResetPasswordModel(this);
    }

    public void getPasswordRule(final String corpCode) {
        // mView is used without a null check here, so a view must be attached before calling; the
        // callbacks check because they run later.
        mView.showProgress();
        final Observable<PasswordRule> passwordRuleObservable = mModel.getPasswordRule(corpCode);
        mSubscription[1] = passwordRuleObservable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<PasswordRule>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        if (mView != null) {
                            mView.hideProgress();
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                        }
                    }

                    @Override
                    public void onNext(final PasswordRule passwordRule) {
                        if (mView != null) {
                            mView.hideProgress();
                            // The rule is passed to the view as received from the model.
                            mView.showPasswordRule(passwordRule);
                        }
                    }
                });
    }

    public void resetPassword(final String corpCode, final String loginName, final String oldPassWord, final String newPassWord, final String key) {

        mView.showProgress();
        // The key is forwarded to the model unchanged, together with the old and new passwords.
        final Observable<Boolean> resetPasswordObservable = mModel.resetPassword(corpCode, loginName, oldPassWord, newPassWord, key);
        mSubscription[1] = resetPasswordObservable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        if (mView != null) {
                            mView.hideProgress();
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                        }
                    }

                    @Override
                    public void onNext(final Boolean response) {
                        if (mView != null) {
                            // A false response hides progress and shows the request-failed message.
                            if (response) {
                                mView.hideProgress();
                                mView.onPasswordModifySuccess();
                            } else {
                                // On false, progress is not hidden here and showErrorMessage
                                // receives null instead of an AppErrorInfo.
                                mView.showErrorMessage(null);
                            }
                        }
                    }
                });
    }
}
