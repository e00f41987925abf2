/*
 * Serves the login screen's presenter. baseLogin hands credentials to SessionUtil, and
 * loadNecessaryData runs the shared cloud-setting and ad-image chain from WelcomeModel.
 * bindWxAccount ties a WeChat account to the session just opened, and refreshValidateCode returns
 * a new captcha observable. Results of the calls subscribed here go back through LoginPresenter
 * callbacks, while returned observables leave subscription to the caller. detachModel cancels the
 * bind request after calling the base detachModel.
 */
package com.galmetra.android.defaults.uc.model;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.presenter.LoginPresenter;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * describe project: platform login model
 */
public class LoginModel extends BaseMVPModel {

    /**
     * Receiver of every callback this model reports; set once in the constructor.
     */
    private final LoginPresenter mLoginPresenter;
    /**
     * Kept apart from the inherited mSubscription so that starting a bind does not replace the
     * subscription loadNecessaryData stores.
     */
    private Subscription mBindSubscription;

    public LoginModel(LoginPresenter loginPresenter) {
        this.mLoginPresenter = loginPresenter;
    }

    /**
     * 登录：企业地址、登录、用户信息（SessionUtil），结果为登录方式（"speeding" 表示账号已在别处登录）
     */
    public Observable<String> baseLogin(String corpCode, String loginName, String passWord, String driftCode,
                                        boolean isRemberPassword, WxLoginUserInfo wxLoginUserInfo) {
        return SessionUtil.baseLogin(corpCode, loginName, passWord, driftCode, wxLoginUserInfo);
    }

    /**
     * 必要数据：企业云端配置，然后是启动页广告图片地址
     */
    public void loadNecessaryData() {
        // Errors are converted with ThrowableUtil and passed to loadNecessaryDataFailed, and the
        // ad URL, never null from that chain, goes to loadNecessaryDataSuccess.
        mSubscription = WelcomeModel.loadCloudSettingAndAdImg()
                .compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoginPresenter.loadNecessaryDataFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(String adImgUrl) {
                        mLoginPresenter.loadNecessaryDataSuccess(adImgUrl);
                    }
                });
    }

    /**
     * 非必要数据：本版本登录后没有可选数据需要预先加载
     */
    public void loadUnnecessaryData() {
    }

    /**
     * 把微信绑定到刚登录的账号
     */
    public void bindWxAccount(final WxLoginUserInfo wxLoginUserInfo, Activity activity) {
        // Without WeChat info nothing is sent and no callback fires.
        if (wxLoginUserInfo == null) {
            return;
        }
        mBindSubscription = ServiceManager.getService(UcService.class)
                .bindWxAccount(wxLoginUserInfo.getOpenid(), wxLoginUserInfo.getUnionid(),
                        wxLoginUserInfo.getNickname(), wxLoginUserInfo.getHeadimgurl())
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed bind is reported through the presenter's unnecessary-data
                        // failure callback, not through a login result.
                        mLoginPresenter.loadUnnecessaryDataFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(Boolean bound) {
                        // Boolean.TRUE.equals treats a null answer like false, so nothing is
                        // stored and no toast appears. Only on true are the four WeChat values
                        // saved to shared preferences under the keys openid, nickname, headimgurl
                        // and unionid.
                        if (Boolean.TRUE.equals(bound)) {
                            TbcSharedpreferences.save("openid", wxLoginUserInfo.getOpenid());
                            TbcSharedpreferences.save("nickname", wxLoginUserInfo.getNickname());
                            TbcSharedpreferences.save("headimgurl", wxLoginUserInfo.getHeadimgurl());
                            TbcSharedpreferences.save("unionid", wxLoginUserInfo.getUnionid());
                            ToastUtils.showShort("微信绑定成功");
                        }
                    }
                });
    }

    /**
     * 刷新验证码，结果为AES加密的验证码
     */
    public Observable<String> refreshValidateCode(String accessLoginId) {
        // Returns without subscribing; the caller's subscription starts the request.
        return ServiceManager.getService(UcService.class).refreshValidateCode(accessLoginId)
                .compose(RxJavaUtil.<String>applySchedulersAndHandleError());
    }

    @Override
    protected void detachModel() {
        super.detachModel();
        // The bind request is cancelled only while still active, so a late answer cannot write
        // preferences or call the presenter after detach.
        if (mBindSubscription != null && !mBindSubscription.isUnsubscribed()) {
            mBindSubscription.unsubscribe();
        }
    }
}
