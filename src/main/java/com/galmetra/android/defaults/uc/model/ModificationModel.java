/*
 * Builds the two email-recovery requests, sending a code and setting a new password. Each returns
 * an observable of the server's status string with scheduling and error handling applied, leaving
 * subscription and status checks to the presenter.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.presenter.ModificationPresenter;
import com.galmetra.lib.base.utils.TbcAESUtil;

import rx.Observable;

/**
 * 邮箱找回密码：发送验证码与设置新密码
 */
public class ModificationModel extends BaseMVPModel {

    public ModificationModel(ModificationPresenter presenter) {
    }

    public Observable<String> sendCode(String corpCode, String email, String loginName) {
        return ServiceManager.getService(UcService.class).sendEmailCode(corpCode, email, loginName)
                .compose(RxJavaUtil.<String>applySchedulersAndHandleError());
    }

    public Observable<String> modifyPassword(String corpCode, String email, String loginName, String newPassword, String code) {
        // Only the new password is AES-encoded before sending; email, login name and the emailed
        // code go as given.
        return ServiceManager.getService(UcService.class)
                .modifyPasswordByEmail(corpCode, email, loginName, TbcAESUtil.INSTANCE.encode(newPassword), code)
                .compose(RxJavaUtil.<String>applySchedulersAndHandleError());
    }
}
