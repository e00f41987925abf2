/*
 * Drives the platform login screen: each public entry point gets an observable from
 * LoginModel.baseLogin, subscribes with the shared scheduler transformer and turns the result into
 * view navigation or more model work. Password login, login-then-bind-WeChat, WeChat callback
 * login and fast login all store the remember-password flag on success and send errors to
 * onLoginFailure. A normal or bind login success only starts the model's data loading and
 * post-login init; the screen moves on later through loadNecessaryDataSuccess or
 * loadNecessaryDataFailed. Subscriptions live in the inherited mSubscription array, where each
 * slot holds whichever call used it last.
 */
package com.galmetra.android.defaults.uc.presenter;

import android.app.Activity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.init.InitCenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.uc.model.LoginModel;
import com.galmetra.android.defaults.uc.view.LoginView;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.android.defaults.wxapi.util.WxLoginUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.utils.TbcAESUtil;
import com.galmetra.lib.base.utils.TbcSPUtils;

import rx.Observable;
import rx.Observer;

/**
 * describe project: platform login presenter
 */
public class LoginPresenter extends BaseMVPPresenter<LoginView, LoginModel> {

    public LoginPresenter(final LoginView view) {
        attachView(view);
    }

    @Override
    protected LoginModel initModel() {
        // The model is given this presenter, so it has a reference to the public callbacks below.
        return new LoginModel(this);
    }

    /**
     * login
     */
    public void login(final String corpCode, final String loginName, final String passWord, final String driftCode, final boolean isRemberPassword) {
        // No WeChat info is passed, and the subscription goes into slot 0, replacing any earlier
        // login or bind-login subscription stored there.
        final Observable<String> needExchangeKeyObservable = mModel.baseLogin(corpCode, loginName, passWord, driftCode, isRemberPassword, null);

        mSubscription[0] = needExchangeKeyObservable.compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        onLoginFailure(throwable, corpCode, loginName, passWord, null, null);
                    }

                    @Override
                    public void onNext(final String responseBody) {
                        // The flag is stored before branching, so it is saved for both the
                        // override and the normal outcome.
                        TbcSPUtils.INSTANCE.getSP().put("remember_password", isRemberPassword);
                        // A body equal to "speeding", ignoring case (so "SPEEDING" also matches),
                        // opens the login-override screen instead of loading data.
                        if ("speeding".equalsIgnoreCase(responseBody)) {
                            onLoginOverride();
                        } else {
                            onLoginSuccess(corpCode, loginName, passWord, isRemberPassword);
                        }
                    }
                });
    }


    /**
     * bind wx
     */
    public void loginForBindWx(final String corpCode, final String loginName, final String passWord, final String driftCode, final boolean isRemberPassword, final WxLoginUserInfo wxLoginUserInfo, final Activity activity) {
        // Sends the same request as login, but shows progress first, and a normal success also
        // binds the WeChat account.
        mView.showProgress();
        final Observable<String> needExchangeKeyObservable = mModel.baseLogin(corpCode, loginName, passWord, driftCode, isRemberPassword, null);

        mSubscription[0] = needExchangeKeyObservable.compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        // Errors go through the same handler as plain login, with no WeChat info
                        // or activity.
                        onLoginFailure(throwable, corpCode, loginName, passWord, null, null);
                    }

                    @Override
                    public void onNext(final String responseBody) {
                        TbcSPUtils.INSTANCE.getSP().put("remember_password", isRemberPassword);
                        if ("speeding".equalsIgnoreCase(responseBody)) {
                            onLoginOverride();
                        } else {
                            onLoginForBindSuccess(wxLoginUserInfo, activity);
                        }
                    }
                });
    }

    public void toWxLogin(final Activity activity) {
        final WxLoginUtil wxLoginUtil = new WxLoginUtil(activity);
        // Starts WeChat authorization from the given activity, tagging the request with the fixed
        // state "third_login_state".
        wxLoginUtil.wxLogin("third_login_state");
    }

    public void handleWxLoginOnCallBack(final String corpCode, final String loginName, final boolean isRemberPassword,
                                        final Activity activity, final WxLoginUserInfo wxLoginUserInfo) {
        // Guarded here, unlike loginForBindWx and fastLogin, which call showProgress without a
        // null check.
        if (mView != null) {
            mView.showProgress();
        }
        // Blank strings replace all credentials; only the remember flag and the WeChat user info
        // are passed as real input.
        final Observable<String> handleWxLoginOnCallBackObservable = mModel.baseLogin("", "",
                "", "", isRemberPassword, wxLoginUserInfo);

        mSubscription[2] = handleWxLoginOnCallBackObservable.compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        // corpCode, loginName, the WeChat info and the activity are passed on so
                        // that a NOT_RELATED error can hand them to the bind-account screen.
                        onLoginFailure(throwable, corpCode, loginName, "",
                                wxLoginUserInfo, activity);
                    }

                    @Override
                    public void onNext(final String responseBody) {
                        if (mView != null) {
                            mView.hideProgress();
                        }
                        TbcSPUtils.INSTANCE.getSP().put("remember_password", isRemberPassword);
                        if ("speeding".equalsIgnoreCase(responseBody)) {
                            onLoginOverride();
                        } else {
                            // A success reuses the normal success path with blank credentials.
                            onLoginSuccess("", "",
                                    "", isRemberPassword);
                        }
                    }
                });
    }

    /**
     * fast login
     */
    public void fastLogin(final String corpCode, final String loginName, final String passWord, final String driftCode, final boolean isRemberPassword) {
        // Fast login stores its subscription in slot 1.
        mView.showProgress();
        final Observable<String> needExchangeKeyObservable = mModel.baseLogin(corpCode, loginName, passWord, driftCode, isRemberPassword, null);

        mSubscription[1] = needExchangeKeyObservable.compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        onLoginFailure(throwable, corpCode, loginName, passWord, null, null);
                    }

                    @Override
                    public void onNext(final String responseBody) {
                        if (mView != null) {
                            mView.hideProgress();
                        }
                        TbcSPUtils.INSTANCE.getSP().put("remember_password", isRemberPassword);
                        // Every value goes to the fast-login screen: there is no "speeding" check
                        // and no data loading on this path.
                        onFastLoginSuccess();
                    }
                });
    }

    /**
     * business login failure
     */
    private void onLoginFailure(final Throwable throwable, final String corpCode, final String loginName, final String passWord, final WxLoginUserInfo wxLoginUserInfo, final Activity activity) {
        // The throwable is mapped to AppErrorInfo, and the code then branches on its error code:
        // the string "20001", "NOT_RELATED", or anything else.
        final AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
        if (String.valueOf(20001).equals(appErrorInfo.getErrorCode())) {
            // The error's cause is passed on as the validTime argument of the modify-password
            // screen.
            needModifyPwd(corpCode, loginName, passWord, appErrorInfo.getCause());
        } else if ("NOT_RELATED".equals(appErrorInfo.getErrorCode())) {
            // WxLoginUtil is built from the supplied activity to open the bind-account screen with
            // the WeChat info and the entered corp and login names.
            final WxLoginUtil wxLoginUtil = new WxLoginUtil(activity);
            wxLoginUtil.navigateToBindWxAccountActivity(wxLoginUserInfo, corpCode, loginName);
        } else {
            final String cause = appErrorInfo.getCause();
            // The cause is decoded only when it is non-empty, a hex string and longer than 4
            // characters; for example, a 3-character hex cause such as "a1b" fails the length
            // test, so data becomes "".
            if (StringUtils.isNotEmpty(cause) && StringUtils.isHexString(cause) && cause.length() > 4) {
                appErrorInfo.setData(TbcAESUtil.INSTANCE.decode(cause));
            } else {
                appErrorInfo.setData("");
            }
            // Progress is hidden only on this generic branch; the other two branches open another
            // screen instead.
            if (mView != null) {
                mView.hideProgress();
                mView.handleLoginError(appErrorInfo);
            }
        }
    }

    /**
     * login override
     */
    private void onLoginOverride() {
        if (mView != null) {
            mView.navigateToLoginOverrideActivity();
        }
    }

    /**
     * login success
     */
    private void onLoginSuccess(final String corpCode, final String loginName, final String passWord, final boolean isRemberPassword) {
        // Loads start only while a view is attached; which page comes next is decided later
        // through loadNecessaryDataSuccess.
        if (mView != null) {
            mModel.loadNecessaryData();
            mModel.loadUnnecessaryData();
            InitCenter.initAfterLogin(MainApplication.getInstance());
        }
    }

    private void onLoginForBindSuccess(final WxLoginUserInfo wxLoginUserInfo, final Activity activity) {
        if (mView != null) {
            mModel.loadNecessaryData();
            mModel.loadUnnecessaryData();
            // Binding is requested after both loads start and before post-login init.
            mModel.bindWxAccount(wxLoginUserInfo, activity);
            InitCenter.initAfterLogin(MainApplication.getInstance());
        }
    }

    /**
     * fast login success
     */
    private void onFastLoginSuccess() {
        if (mView != null) {
            mView.navigateToFastLoginActivity();
        }
    }

    /**
     * load necessary data fail
     */
    public void loadNecessaryDataFailed(final AppErrorInfo appErrorInfo) {
        // A null error info is ignored completely, so progress stays visible.
        if (mView != null && appErrorInfo != null) {
            mView.hideProgress();
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * load necessary data success
     */
    public void loadNecessaryDataSuccess(final String nextPage) {
        if (mView != null) {
            mView.navigationToNextPage(nextPage);
        }
    }

    /**
     * load unnecessary data fail
     */
    public void loadUnnecessaryDataFailed(AppErrorInfo appErrorInfo) {
        // Unlike a failure of necessary data, progress is left as is and the error info is
        // forwarded without a null check.
        if (mView != null) {
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /**
     * needModify password
     */
    public void needModifyPwd(final String corpCode, final String loginName, final String password, final String validTime) {
        if (mView != null) {
            // Also reached from onLoginFailure when the error code is 20001.
            mView.navigationToFirstModifyPwdActivity(corpCode, loginName, password, validTime);
        }
    }

    /**
     * refresh driftCode
     */
    public void refreshValidateCode(final String accessLoginId) {

        // This chain uses applySchedulersAndHandleError and its onError is empty, so a failure
        // never reaches the view through this observer.
        final Observable<String> refreshValidateCodeObservable = mModel.refreshValidateCode(accessLoginId);

        // Slot 2 is also used by handleWxLoginOnCallBack, so either call replaces the other's
        // stored subscription.
        mSubscription[2] = refreshValidateCodeObservable.compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable throwable) {
                    }

                    @Override
                    public void onNext(final String response) {
                        if (mView != null) {
                            // An empty response leaves the current code in place; any other
                            // response is AES-decoded before it is shown.
                            if (StringUtils.isNotEmpty(response)) {
                                final String driftCode = TbcAESUtil.INSTANCE.decode(response);
                                mView.refreshValidateCode(driftCode);
                            }
                        }
                    }
                });
    }
}
