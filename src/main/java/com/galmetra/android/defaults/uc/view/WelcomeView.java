/*
 * Navigation targets the launch screen picks from: the next page with an ad image url, login with
 * an error, help, first-time password change, or login override.
 */
package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * 启动页View
 */
public interface WelcomeView extends BaseMVPView {

    void navigationToNextPage(String adImgUrl);

    void navigationToLoginActivity(AppErrorInfo errorInfo);

    void navigationToHelpActivity();

    void navigationToFirstModifyPwdActivity(String corpCode, String loginName, String password, String message);

    void navigateToLoginOverrideActivity();
}
