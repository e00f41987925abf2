package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * 邮箱找回密码：校验账号与邮箱
 */
public interface PassWordView extends BaseMVPView {

    /** 校验结果状态：SUCCESS、USER_NOT_EXIST、EMAIL_ERROR 等 */
    void verificationSuccess(String status);
}
