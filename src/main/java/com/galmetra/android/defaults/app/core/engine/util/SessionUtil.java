/*
 * Logs a user in and records the resulting session. baseLogin runs the steps in order: NetUtil
 * repoints the host for the corporation code, and getSessionId logs in either through WeChat or
 * with name and password, handing the session id and secret key to MainApplication. The user
 * profile is then fetched, the password and auto-login flag are saved, and the login mode is
 * emitted. A failing step ends the chain with its error. getAccessLoginId keeps one stored access
 * id that both password-login paths send.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.domain.AppOpenException;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.defaults.uc.domain.LoginResult;
import com.galmetra.android.defaults.uc.domain.WeiXinLoginResult;
import com.galmetra.android.defaults.uc.util.AppClientInfoUtil;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.utils.TbcAESUtil;
import com.galmetra.lib.base.utils.TbcSPUtils;

import java.util.Date;

import rx.Observable;
import rx.functions.Func1;

/**
 * CloudStudy session 工具类
 */
public class SessionUtil {

    /**
     * 根据登录信息登录获取sessionId
     *
     * @param corpCode  企业编号
     * @param loginName 用户名称
     * @param passWord  用户密码
     * @return 返回登录接口的返回结果
     */
    public static Observable<LoginResult> getSessionId(String corpCode, String loginName, String passWord, String verifyCode) {
        // The client info gets the stored access id before the request, so repeated logins report
        // the same id.
        UcService aucService = ServiceManager.getService(UcService.class);
        AppClientInfo info = AppClientInfoUtil.getAppClientInfo();
        info.setAccessLoginId(getAccessLoginId());
        // The password is encoded with TbcAESUtil before it is sent, and CloudStudy is passed as a
        // fixed client value.
        return aucService
                .login(loginName, TbcAESUtil.INSTANCE.encode(passWord), corpCode, "CloudStudy", verifyCode, info)
                .compose(RxJavaUtil.applySchedulersAndHandleError()).flatMap(
                new Func1<LoginResult, Observable<LoginResult>>() {
                    @Override
                    public Observable<LoginResult> call(LoginResult loginResult) {
                        // Session id and secret key are stored before the result is emitted, so
                        // requests made further down the chain, such as getUserInfo in baseLogin,
                        // come after them.
                        MainApplication.setSessionId(loginResult.getSessionId());
                        MainApplication.setSecretKey(loginResult.getSecretKey());
                        return Observable.just(loginResult);
                    }
                });
    }

    /**
     * Returns the access id saved under UC_LOGIN_ACCESS_ID, creating it on first use from the
     * current millisecond time plus the suffix CloudStudy; at time 123 it would be 123CloudStudy.
     * The new value is saved, so later calls return it unchanged.
     */
    public static String getAccessLoginId() {
        String fVAccessID = TbcSharedpreferences.get("UC_LOGIN_ACCESS_ID", "");
        if (StringUtils.isEmpty(fVAccessID)) {
            fVAccessID = System.currentTimeMillis() + "CloudStudy";
            TbcSharedpreferences.save("UC_LOGIN_ACCESS_ID", fVAccessID);
        }
        return fVAccessID;
    }

    /**
     * 根据登录信息登录获取sessionId
     *
     * @param corpCode  企业编号
     * @param loginName 用户名称
     * @param passWord  用户密码
     * @return 返回登录接口的返回结果
     */
    public static Observable<LoginResult> getSessionId(String corpCode, String loginName, String passWord, String verifyCode, final WxLoginUserInfo userInfo) {

        // The WeChat path is taken only when userInfo is present and has a non-empty unionid;
        // otherwise this falls through to the same password login as the four-argument overload.
        if (userInfo != null && StringUtils.isNotEmpty(userInfo.getUnionid())) {
            return ServiceManager.getService(UcService.class).thirdPartyWxLoginV2(userInfo.getOpenid(), userInfo.getUnionid(),
                    userInfo.getNickname(), userInfo.getHeadimgurl()).compose(RxJavaUtil.applySchedulersAndHandleError()).flatMap(
                    new Func1<WeiXinLoginResult, Observable<LoginResult>>() {
                        @Override
                        public Observable<LoginResult> call(WeiXinLoginResult result) {
                            LoginResult loginResult = new LoginResult();
                            // This one field holds either the NOT_RELATED marker or the session
                            // id.
                            String wxBindStatus = result.getStatusOrSessionId();
                            // NOT_RELATED in any letter case, or an empty value, stores no session
                            // and sets only the exact NOT_RELATED bind status, which baseLogin
                            // turns into an AppOpenException.
                            if (NOT_RELATED.equalsIgnoreCase(wxBindStatus) || StringUtils.isEmpty(wxBindStatus)) {
                                loginResult.setWxBindStatus(NOT_RELATED);
                            } else {
                                String secretKey = result.getSecretKey();
                                loginResult.setSessionId(wxBindStatus);
                                loginResult.setSecretKey(secretKey);
                                MainApplication.setSessionId(wxBindStatus);
                                MainApplication.setSecretKey(secretKey);
                                //保存微信相关信息
                                TbcSharedpreferences.save("openid", userInfo.getOpenid());
                                TbcSharedpreferences.save("nickname", userInfo.getNickname());
                                TbcSharedpreferences.save("headimgurl", userInfo.getHeadimgurl());
                                TbcSharedpreferences.save("unionid", userInfo.getUnionid());
                            }
                            return Observable.just(loginResult);
                        }
                    });
        }

        UcService aucService = ServiceManager.getService(UcService.class);
        AppClientInfo info = AppClientInfoUtil.getAppClientInfo();
        info.setAccessLoginId(getAccessLoginId());
        return aucService
                .login(loginName, TbcAESUtil.INSTANCE.encode(passWord), corpCode, "CloudStudy", verifyCode, info)
                .compose(RxJavaUtil.applySchedulersAndHandleError()).flatMap(
                new Func1<LoginResult, Observable<LoginResult>>() {
                    @Override
                    public Observable<LoginResult> call(LoginResult loginResult) {
                        MainApplication.setSessionId(loginResult.getSessionId());
                        MainApplication.setSecretKey(loginResult.getSecretKey());
                        return Observable.just(loginResult);
                    }
                });
    }

    /**
     * Compared case-insensitively against the server value but exactly in baseLogin; the exact
     * check works because the WeChat branch writes this constant itself.
     */
    private final static String NOT_RELATED = "NOT_RELATED";

    /**
     * 登录
     * 根据企业编号查询对应的服务器地址进行地址的替换操作
     * 验证用户名和密码等信息进行登录
     * 获取用户基本信息存储用户密码
     *
     * @param corpCode  企业编号
     * @param loginName 用户名称
     * @param passWord  用户密码
     * @return 返回用户对象，设置登录信息
     */
    public static Observable<String> baseLogin(final String corpCode, final String loginName, final String passWord, final String verifyCode, final WxLoginUserInfo userInfo) {
        // One-element array so the second flatMap stage can record the login mode and the last
        // stage can read it, since locals captured by anonymous classes must be final.
        final String[] loginSpecialCode = new String[1];
        return NetUtil.getHostNameByCorpcode(corpCode)
                .compose(RxJavaUtil.applySchedulers())
                .flatMap(new Func1<String, Observable<LoginResult>>() {
                    @Override
                    public Observable<LoginResult> call(String hostName) {
                        //根据不同传参使用不同的登录方式
                        return getSessionId(corpCode, loginName, passWord, verifyCode, userInfo);
                    }
                }).flatMap(new Func1<LoginResult, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> call(LoginResult loginResult) {
                        //如果传了具体的错误信息则抛出异常
                        if (NOT_RELATED.equals(loginResult.getWxBindStatus())) {
                            // Ends the chain with NOT_RELATED as both exception arguments, so the
                            // profile is not fetched and nothing is saved.
                            return Observable.error(new AppOpenException(NOT_RELATED, NOT_RELATED));
                        }
                        loginSpecialCode[0] = loginResult.getMode();
                        return ServiceManager.getService(UcService.class).getUserInfo().
                                compose(RxJavaUtil.applySchedulersAndHandleError());
                    }
                }).flatMap(new Func1<UserInfo, Observable<String>>() {
                    @Override
                    public Observable<String> call(UserInfo userInfo) {
                        //登录验证信息成功后设置当前用户数据
                        TbcSPUtils.INSTANCE.getSP().put("des_password", DesEncrypt.encrypt(passWord, "tbc"));
                        TbcSPUtils.INSTANCE.getSP().put("auto_login", true);
                        // Stamps the current time in milliseconds as the last login time before
                        // the profile is handed to MainApplication.
                        userInfo.setLastLoginTime(new Date().getTime());
                        MainApplication.setUserInfo(userInfo);
                        // Emits the mode taken from the login result, not anything from the
                        // profile.
                        return Observable.just(loginSpecialCode[0]);
                    }
                });
    }

}
