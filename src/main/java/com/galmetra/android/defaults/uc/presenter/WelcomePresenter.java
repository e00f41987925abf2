/*
 * Logs the user in at launch and routes to the next screen. Password, SSO and Wx login each build
 * a model observable and hand it to login, which subscribes in slot 0. On success, login saves the
 * remember-password flag and then either opens the login-override screen or starts
 * loadNecessaryData in slot 1 alongside the post-login init. On failure, onLoginFailure chooses
 * the next screen by error code. stopGetData cancels both slots so that no later result reaches
 * the page.
 */
package com.galmetra.android.defaults.uc.presenter;

import android.app.Activity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.init.InitCenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.model.WelcomeModel;
import com.galmetra.android.defaults.uc.repository.HelpLocalDataSource;
import com.galmetra.android.defaults.uc.view.WelcomeView;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.android.defaults.wxapi.util.WxLoginUtil;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;

import rx.Observable;
import rx.Observer;

/**
 * describe project: platform welcome presenter
 * <p>
 * 启动时登录：Intent 带来的账号密码，或没有时上次自动登录保存的账号；登录成功后加载必要数据再跳转。
 */
public class WelcomePresenter extends BaseMVPPresenter<WelcomeView, WelcomeModel> {

    public WelcomePresenter(WelcomeView view) {
        attachView(view);
    }

    @Override
    protected WelcomeModel initModel() {
        return new WelcomeModel(this);
    }

    /**
     * 密码登录；没有传入账号时用上次登录保存的账号（开启了自动登录时）
     */
    public void loadData(String corpCode, String loginName, String passWord, String verifyCode, boolean isRemberPassword) {
        // An empty login name means no account came in. The stored user info is used only if it
        // exists, the auto_login preference is true and a password was saved; otherwise the user
        // is routed to the guide or the login page.
        if (StringUtils.isEmpty(loginName)) {
            UserInfo userInfo = MainApplication.getUserInfo();
            boolean autoLogin = TbcSPUtils.INSTANCE.getSP().getBoolean("auto_login", false);
            if (userInfo == null || !autoLogin || StringUtils.isEmpty(userInfo.getPassword())) {
                // 没有可用的账号：首次启动先看引导页，之后去登录页
                if (HelpLocalDataSource.isFirstLogin()) {
                    mView.navigationToHelpActivity();
                } else {
                    mView.navigationToLoginActivity(new AppErrorInfo());
                }
                return;
            }
            corpCode = userInfo.getCorpCode();
            loginName = userInfo.getLoginName();
            // The saved password is stored encrypted and is decrypted here. The stored
            // remember_password preference replaces the caller's flag, so the earlier choice
            // carries over.
            passWord = DesEncrypt.decrypt(userInfo.getPassword(), "tbc");
            isRemberPassword = TbcSPUtils.INSTANCE.getSP().getBoolean("remember_password", false);
        }
        // A plain password login passes null as the Wx user info.
        login(mModel.baseLogin(corpCode, loginName, passWord, verifyCode, null), corpCode, loginName, passWord,
                isRemberPassword, null, null);
    }

    /**
     * 单点登录
     */
    public void loadSsoData(String corpCode, String loginName, String sign, long timestamp) {
        // SSO login carries a sign and a timestamp instead of a password, so an empty password and
        // a false remember flag are passed on. If the server answers 20001, that empty password
        // reaches the first-modify-password screen.
        login(mModel.ssoLogin(corpCode, loginName, sign, timestamp), corpCode, loginName, "", false, null, null);
    }

    /**
     * 微信登录
     */
    public void wxLogin(String corpCode, String loginName, WxLoginUserInfo wxLoginUserInfo, boolean isRemberPassword,
                        Activity activity) {
        // Wx login sends an empty password and verify code. The Wx user info and the activity are
        // kept for the NOT_RELATED branch, which needs the activity to open the binding screen.
        login(mModel.baseLogin(corpCode, loginName, "", "", wxLoginUserInfo), corpCode, loginName, "",
                isRemberPassword, wxLoginUserInfo, activity);
    }

    private void login(Observable<String> loginObservable, final String corpCode, final String loginName,
                       final String passWord, final boolean isRemberPassword,
                       final WxLoginUserInfo wxLoginUserInfo, final Activity activity) {
        mSubscription[0] = loginObservable.compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onLoginFailure(ThrowableUtil.throwableToAppErrorInfo(throwable), corpCode, loginName, passWord,
                                wxLoginUserInfo, activity);
                    }

                    @Override
                    public void onNext(String mode) {
                        // The flag is written before the null-view check, so it is saved even when
                        // the page is already gone.
                        TbcSPUtils.INSTANCE.getSP().put("remember_password", isRemberPassword);
                        if (mView == null) {
                            return;
                        }
                        // The mode is compared ignoring case. A match opens the login-override
                        // screen and skips loading the post-login data.
                        if ("speeding".equalsIgnoreCase(mode)) {
                            mView.navigateToLoginOverrideActivity();
                        } else {
                            loadNecessaryData();
                            // Post-login init runs right after loadNecessaryData subscribes, not
                            // after that request finishes.
                            InitCenter.initAfterLogin(MainApplication.getInstance());
                        }
                    }
                });
    }

    private void onLoginFailure(AppErrorInfo appErrorInfo, String corpCode, String loginName, String passWord,
                                WxLoginUserInfo wxLoginUserInfo, Activity activity) {
        if (mView == null) {
            return;
        }
        // 20001：首次登录（或密码过期）须先修改密码
        if (String.valueOf(20001).equals(appErrorInfo.getErrorCode())) {
            mView.navigationToFirstModifyPwdActivity(corpCode, loginName, passWord, appErrorInfo.getCause());
        } else if ("NOT_RELATED".equals(appErrorInfo.getErrorCode())) {
            // 微信未绑定账号：去绑定页
            new WxLoginUtil(activity).navigateToBindWxAccountActivity(wxLoginUserInfo, corpCode, loginName);
        } else {
            // Any other error is shown, and then the login page opens with the same error info.
            mView.showErrorMessage(appErrorInfo);
            mView.navigationToLoginActivity(appErrorInfo);
        }
    }

    private void loadNecessaryData() {
        mSubscription[1] = mModel.loadNecessaryData().compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (mView != null) {
                            // If loading the post-login data fails, the user is sent back to the
                            // login page with the error.
                            AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                            mView.showErrorMessage(appErrorInfo);
                            mView.navigationToLoginActivity(appErrorInfo);
                        }
                    }

                    @Override
                    public void onNext(String adImgUrl) {
                        if (mView != null) {
                            // The result string is passed on as an ad image URL, and the view
                            // decides the next screen from it.
                            mView.navigationToNextPage(adImgUrl);
                        }
                    }
                });
    }

    /**
     * 停止加载，不再有结果回到页面
     */
    public void stopGetData() {
        // Slots whose request never started are null and are skipped, as are slots that are
        // already unsubscribed.
        for (int i = 0; i < mSubscription.length; i++) {
            if (mSubscription[i] != null && !mSubscription[i].isUnsubscribed()) {
                mSubscription[i].unsubscribe();
            }
        }
    }
}
