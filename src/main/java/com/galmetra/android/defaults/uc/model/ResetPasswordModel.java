/*
 * Supplies the password-change flow with the corp's password rule and the change request. Both are
 * observables with scheduling and error handling applied, and subscribing is left to the
 * presenter.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.PasswordRule;
import com.galmetra.android.defaults.uc.presenter.ResetPasswordPresenter;
import com.galmetra.lib.base.utils.TbcAESUtil;

import rx.Observable;

/**
 * describe project: modify pwd model
 */
public class ResetPasswordModel extends BaseMVPModel {

    public ResetPasswordModel(ResetPasswordPresenter presenter) {
    }

    public Observable<PasswordRule> getPasswordRule(String corpCode) {
        return ServiceManager.getService(UcService.class).getPasswordRule(corpCode)
                .compose(RxJavaUtil.<PasswordRule>applySchedulersAndHandleError());
    }

    /**
     * 旧密码（或短信验证码）与新密码都加密后发送
     */
    public Observable<Boolean> resetPassword(String corpCode, String loginName, String oldPassWord, String newPassWord, String key) {
        // All three secrets, old password, new password and key, are AES-encoded with the same
        // TbcAESUtil instance, unlike the email path, where the code is sent unencoded; corp code
        // and login name are sent as given.
        return ServiceManager.getService(UcService.class)
                .resetPassword(corpCode, loginName, TbcAESUtil.INSTANCE.encode(oldPassWord),
                        TbcAESUtil.INSTANCE.encode(newPassWord), TbcAESUtil.INSTANCE.encode(key))
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError());
    }
}
