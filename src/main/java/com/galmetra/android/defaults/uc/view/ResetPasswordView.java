package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.uc.domain.PasswordRule;

/**
 * 修改密码View
 * */
public interface ResetPasswordView extends BaseMVPView {

    /**显示密码规则*/
    void showPasswordRule(PasswordRule passwordRule);

    /**显示修改密码成功*/
    void onPasswordModifySuccess();
}
