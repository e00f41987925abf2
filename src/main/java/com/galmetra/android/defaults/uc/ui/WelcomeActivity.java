/*
 * Startup screen that logs the user in from intent extras through WelcomePresenter and then leaves
 * for whichever screen the presenter picks. initData chooses one of three login paths: an "sso"
 * action, a WeChat login, or a password login. The presenter answers through the WelcomeView
 * callbacks. Each navigation callback starts the next activity and finishes this one, and most of
 * them forward the stored message type and value.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.index.ui.LoginOverrideActivity;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.presenter.WelcomePresenter;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.uc.view.WelcomeView;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.utils.TbcAESUtil;

public class WelcomeActivity extends BaseAppCompatActivity implements WelcomeView {

	/**
	 * Created in initComponents before initData uses it, and detached in onDestroy.
	 */
	private WelcomePresenter		mWelcomePresenter;
	/**
	 * Message extras read in initData and forwarded to the next screen; on the "sso" path they are
	 * never read and stay null.
	 */
	private String					navigateType;
	private String					navigateValue;
	private String					loginMethod;
	private String					tokenFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_welcome_activity);
		// Order matters: initData calls the presenter, so it must run after initComponents.
		initComponents();
		initData();
	}


	private void initComponents() {
		mWelcomePresenter = new WelcomePresenter(this);
	}

	private void initData() {
		// These two preference flags are reset on every launch, before any login starts.
		TbcSharedpreferences.save("is_on_res", false);
		TbcSharedpreferences.save("is_wifi_play", true);
		Intent intent = getIntent();
		// The SSO path returns early, so the navigation and login-method fields are never read
		// here.
		if ("sso".equals(intent.getAction())) {
			String corpCode = intent.getStringExtra("corpCode");
			String loginName = intent.getStringExtra("loginName");
			String sign = intent.getStringExtra("sign");
			// A missing timestamp extra arrives as 0.
			long timestamp = intent.getLongExtra("timestamp", 0);
			mWelcomePresenter.loadSsoData(corpCode, loginName, sign, timestamp);
			return;
		}
		boolean isRemberPassword = intent.getBooleanExtra("REMEMBER_PASSWORD", false);
		navigateType = intent.getStringExtra("messageType");
		navigateValue = intent.getStringExtra("messageValue");
		loginMethod = intent.getStringExtra(UcConstants.LOGIN_METHOD);
		String corpCode = intent.getStringExtra("corpCode");
		String loginName = intent.getStringExtra("loginName");
		// Calling equalsIgnoreCase on the constant makes a null login method fall through to the
		// password branch.
		if (UcConstants.WX_LOGIN.equalsIgnoreCase(loginMethod)) {
			String openId = intent.getStringExtra(UcConstants.WX_OPENID);
			String unionId = intent.getStringExtra(UcConstants.WX_UNIONID);
			String nickname = intent.getStringExtra(UcConstants.WX_NICKNAME);
			String headimgurl = intent.getStringExtra(UcConstants.WX_HEADIMGURL);
			WxLoginUserInfo wxLoginUserInfo = new WxLoginUserInfo(openId, unionId, nickname, headimgurl);
			mWelcomePresenter.wxLogin(corpCode, loginName, wxLoginUserInfo, isRemberPassword, this);
		} else {
			String passWord = intent.getStringExtra("passWord");
			// The automatic password login always sends an empty verification code.
			String verifyCode = "";
			mWelcomePresenter.loadData(corpCode, loginName, passWord, verifyCode, isRemberPassword);
		}
	}

	@Override
	public void navigationToNextPage(String adImgUrl) {
		// A non-blank ad URL routes through AdActivity, which also receives the URL; a null or
		// blank URL goes straight to IndexActivity.
		if (!StringUtils.isBlank(adImgUrl)) {
			Intent intent = new Intent();
			intent.setClass(this, AdActivity.class);
			intent.putExtra("messageType", navigateType);
			intent.putExtra("messageValue", navigateValue);
			intent.putExtra(UcConstants.AD_IMG_URL, adImgUrl);
			this.startActivity(intent);
			this.finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, IndexActivity.class);
			intent.putExtra("messageType", navigateType);
			intent.putExtra("messageValue", navigateValue);
			this.startActivity(intent);
			this.finish();
		}
		// Clears the stored access id after navigation. AppClientInfoUtil then reports "" for it
		// until it is saved again.
		TbcSharedpreferences.remove("UC_LOGIN_ACCESS_ID");

	}

	@Override
	public void navigationToLoginActivity(AppErrorInfo errorInfo) {
		// Stops the presenter's loading before leaving for the login screen.
		mWelcomePresenter.stopGetData();
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.putExtra("fastLoginFailure", errorInfo);
		// errorInfo must be non-null here; the verify code is AES-decoded only when it is
		// non-empty.
		if (StringUtils.isNotEmpty(errorInfo.getVerifyCode())) {
			intent.putExtra("validateCodeKey", TbcAESUtil.INSTANCE.decode(errorInfo.getVerifyCode()));
		}
		this.startActivity(intent);
		this.finish();
	}

	@Override
	public void navigationToHelpActivity() {
		// The first-run guide hands on to login and passes the message extras with it.
		Intent intent = new Intent();
		intent.setClass(this, HelpActivity.class);
		// Marks this as a first-login hand-off for HelpActivity.
		intent.putExtra(UcConstants.LOGIN_METHOD, "login_method_firstLogin");
		intent.putExtra("messageType", navigateType);
		intent.putExtra("messageValue", navigateValue);
		this.startActivity(intent);
		this.finish();
	}

	@Override
	public void navigationToFirstModifyPwdActivity(String corpCode, String loginName, String password, String message) {
		// Shows the presenter's message, then passes the credentials under the fmp_ keys that
		// FirstModifyPwdActivity reads.
		showToast(message);
		mWelcomePresenter.stopGetData();
		Intent intent = new Intent();
		intent.setClass(this, FirstModifyPwdActivity.class);
		intent.putExtra("fmp_crop_code", corpCode);
		intent.putExtra("fmp_login_name", loginName);
		intent.putExtra("fmp_password", password);
		startActivity(intent);
		finish();
	}

	@Override
	public void showErrorMessage(AppErrorInfo errorInfo) {
		// The toast uses the application context, so it does not depend on this activity staying
		// alive.
		ActivityUtils.showShortToast(MainApplication.getInstance(), errorInfo.getCause());
	}

	@Override
	protected void onDestroy() {
		// Detaches the presenter before the base teardown, so the presenter's view is released
		// when the activity is destroyed.
		mWelcomePresenter.detachView();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press opens the exit dialog and is consumed; all other keys go to the base
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				AppExitDialogUtil.showExitDialog(this);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setStatusBar() {}

	@Override
	public void navigateToLoginOverrideActivity() {
		// No extras are passed to the override screen.
		Intent intent = new Intent(WelcomeActivity.this, LoginOverrideActivity.class);
		startActivity(intent);
		finish();
	}
}
