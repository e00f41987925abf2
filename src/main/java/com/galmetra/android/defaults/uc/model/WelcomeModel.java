/*
 * Builds the sign-in observables of the launch screen. Password or WeChat login is delegated to
 * SessionUtil.baseLogin, single sign-on is chained here, and loadCloudSettingAndAdImg fetches what
 * is needed after login. Each chain runs its steps in order through flatMap, so a later request
 * starts only after the earlier answer arrives, and an error in any step ends the chain with
 * onError. Results land in MainApplication and WelcomeLocalDataSource as side effects once a
 * caller subscribes. LoginModel reuses the static loader.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.NetUtil;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.defaults.uc.domain.LoginResult;
import com.galmetra.android.defaults.uc.presenter.WelcomePresenter;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.uc.util.AppClientInfoUtil;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;

import java.util.Date;

import rx.Observable;
import rx.functions.Func1;

/**
 * 启动页：密码、微信与单点登录，以及登录后的必要数据
 */
public class WelcomeModel extends BaseMVPModel {

    public WelcomeModel(WelcomePresenter presenter) {
    }

    public Observable<String> baseLogin(String corpCode, String loginName, String passWord, String verifyCode,
                                        WxLoginUserInfo wxLoginUserInfo) {
        return SessionUtil.baseLogin(corpCode, loginName, passWord, verifyCode, wxLoginUserInfo);
    }

    /**
     * 单点登录：企业地址、签名登录、用户信息，结果为登录方式
     */
    public Observable<String> ssoLogin(final String corpCode, final String loginName, final String sign, final long timestamp) {
        // A one-element array lets the anonymous stages share the login mode, which is written in
        // the second stage and read in the last, because captured locals must be effectively
        // final.
        final String[] mode = new String[1];
        return NetUtil.getHostNameByCorpcode(corpCode)
                .flatMap(new Func1<String, Observable<LoginResult>>() {
                    @Override
                    public Observable<LoginResult> call(String corp) {
                        // The client info is built fresh for each call and gets the current access
                        // login id before it is sent with the signed login.
                        AppClientInfo info = AppClientInfoUtil.getAppClientInfo();
                        info.setAccessLoginId(SessionUtil.getAccessLoginId());
                        return ServiceManager.getService(UcService.class)
                                .ssoLogin(corpCode, loginName, sign, timestamp, info)
                                .compose(RxJavaUtil.<LoginResult>applySchedulersAndHandleError());
                    }
                }).flatMap(new Func1<LoginResult, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> call(LoginResult loginResult) {
                        // The session id and secret key are stored before getUserInfo is
                        // requested, so that request follows a completed login.
                        MainApplication.setSessionId(loginResult.getSessionId());
                        MainApplication.setSecretKey(loginResult.getSecretKey());
                        mode[0] = loginResult.getMode();
                        return ServiceManager.getService(UcService.class).getUserInfo()
                                .compose(RxJavaUtil.<UserInfo>applySchedulersAndHandleError());
                    }
                }).map(new Func1<UserInfo, String>() {
                    @Override
                    public String call(UserInfo userInfo) {
                        // The login time is stamped in device-clock milliseconds before the user
                        // info is stored, and the saved mode then becomes the result.
                        userInfo.setLastLoginTime(new Date().getTime());
                        MainApplication.setUserInfo(userInfo);
                        return mode[0];
                    }
                });
    }

    /**
     * Same chain as the static loader, offered as an instance method for the presenter.
     */
    public Observable<String> loadNecessaryData() {
        return loadCloudSettingAndAdImg();
    }

    /**
     * 企业云端配置保存到本地后，取启动页广告图片地址（没有广告时为空字符串）
     */
    public static Observable<String> loadCloudSettingAndAdImg() {
        // One service instance serves both requests of the chain.
        final UcService ucService = ServiceManager.getService(UcService.class);
        return ucService.getCloudSetting()
                .compose(RxJavaUtil.<CloudSetting>applySchedulersAndHandleError())
                .flatMap(new Func1<CloudSetting, Observable<String>>() {
                    @Override
                    public Observable<String> call(CloudSetting cloudSetting) {
                        // The setting is saved before the ad request starts, so a failing ad
                        // request still leaves it stored.
                        WelcomeLocalDataSource.saveCloudSetting(cloudSetting);
                        return ucService.getStartPageAdImg()
                                .compose(RxJavaUtil.<String>applySchedulersAndHandleError());
                    }
                }).map(new Func1<String, String>() {
                    @Override
                    public String call(String adImgUrl) {
                        // A null URL becomes an empty string, so subscribers such as LoginModel
                        // never receive null.
                        return adImgUrl == null ? "" : adImgUrl;
                    }
                });
    }
}
