/*
 * Receives the result strings of the two reset steps: sending the code, then setting the new
 * password.
 */
package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 邮箱找回密码：发送验证码与设置新密码
 */
public interface ModificationView extends BaseMVPView {

    void sendCodeSuccess(String result);

    void modifyPasswordSuccess(String result);
}
