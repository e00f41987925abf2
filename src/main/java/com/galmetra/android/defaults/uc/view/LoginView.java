package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * 登录页面View
 */
public interface LoginView extends BaseMVPView {

    /** 登录失败 */
    void handleLoginError(AppErrorInfo appErrorInfo);

    /** 必要数据加载完成，跳转广告页（有广告图时）或首页 */
    void navigationToNextPage(String bgImgUrl);

    /** 首次登录需修改密码 */
    void navigationToFirstModifyPwdActivity(String corpCode, String loginName, String password, String successMsg);

    /** 账号已在别处登录 */
    void navigateToLoginOverrideActivity();

    /** 快速登录成功 */
    void navigateToFastLoginActivity();

    /** 刷新验证码 */
    void refreshValidateCode(String verificationKey);
}
