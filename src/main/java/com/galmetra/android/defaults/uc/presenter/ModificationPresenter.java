/*
 * Drives the last step of email password recovery. sendCode asks the model to email a code and
 * hands the result string to the view. modifyPassword submits the new password with that code and
 * shows progress until the model answers. Both pass the model's observable through the shared
 * scheduler transform and keep the subscription in the inherited mSubscription array, slot 0 and
 * slot 1, so a repeated call replaces the earlier handle in its slot. The callbacks check mView
 * for null because the view may be detached before a response arrives.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.uc.model.ModificationModel;
import com.galmetra.android.defaults.uc.view.ModificationView;

import rx.Observer;

/**
 * 邮箱找回密码：发送验证码与设置新密码
 */
public class ModificationPresenter extends BaseMVPPresenter<ModificationView, ModificationModel> {

    /**
     * The view is attached during construction, so mView is set before any request method runs.
     */
    public ModificationPresenter(ModificationView view) {
        attachView(view);
    }

    @Override
    protected ModificationModel initModel() {
        return new ModificationModel(this);
    }

    public void sendCode(String corpCode, String email, String loginName) {
        // Sending the code shows no progress indicator, so only the error or success callback
        // reaches the view.
        mSubscription[0] = mModel.sendCode(corpCode, email, loginName)
                .compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mView != null) {
                            // Throwables are converted to the app's error info before they are
                            // shown.
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(throwable));
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        if (mView != null) {
                            mView.sendCodeSuccess(result);
                        }
                    }
                });
    }

    public void modifyPassword(String corpCode, String email, String loginName, String newPassword, String code) {
        // Progress is shown before subscribing and hidden in both onError and onNext, so either
        // outcome clears it.
        mView.showProgress();
        mSubscription[1] = mModel.modifyPassword(corpCode, email, loginName, newPassword, code)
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
                    public void onNext(String result) {
                        if (mView != null) {
                            mView.hideProgress();
                            mView.modifyPasswordSuccess(result);
                        }
                    }
                });
    }
}
