/*
 * Wraps the account-and-email check of email recovery in an observable of the server's status
 * string; nothing is sent until the caller subscribes.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.presenter.PassWordPresenter;

import rx.Observable;

/**
 * 邮箱找回密码：校验账号与邮箱
 */
public class PassWordModel extends BaseMVPModel {

    public PassWordModel(PassWordPresenter presenter) {
    }

    public Observable<String> checkUserEmail(String corpCode, String loginName, String email) {
        // Argument order follows UcService.checkUserEmail: corp code, login name, then email,
        // which differs from sendEmailCode.
        return ServiceManager.getService(UcService.class).checkUserEmail(corpCode, loginName, email)
                .compose(RxJavaUtil.<String>applySchedulersAndHandleError());
    }
}
