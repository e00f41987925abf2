/*
 * Binds a Wx account to an existing account by logging in with that account. The Wx user info
 * arrives as a serialized extra and goes to LoginPresenter.loginForBindWx together with the typed
 * company code, login name, password and optional picture code. As the LoginView, this class
 * receives the presenter's callbacks. Errors are shown and may reveal a picture code, and success
 * opens the ad or index screen. Other results open the first-password-change, login-override or
 * fast-mode screen, and each of these closes this one.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.index.ui.FastModeIndexActivity;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.index.ui.LoginOverrideActivity;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.presenter.LoginPresenter;
import com.galmetra.android.defaults.uc.util.VerificationUtil;
import com.galmetra.android.defaults.uc.view.LoginView;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.utils.TbcAESUtil;

/**
 * 微信未关联账号时：用账号密码登录并把该微信绑定到账号上
 */
public class UcBindingWeiXinActivity extends BaseMVPActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.uc_binding_weixin_corpcode_edittext)
    EditTextWithClear mCorpcodeEdittext;
    @BindView(R.id.uc_binding_weixin_username_edittext)
    EditTextWithClear mUsernameEdittext;
    @BindView(R.id.uc_binding_weixin_password_edittext)
    EditTextWithClear mPasswordEdittext;
    @BindView(R.id.uc_binding_weixin_verification_edittext)
    EditTextWithClear mVerificationEdittext;
    @BindView(R.id.login_verification_img)
    ImageView mVerificationImg;
    @BindView(R.id.uc_binding_weixin_verification_layout)
    LinearLayout mVerificationLayout;
    @BindView(R.id.uc_binding_weixin_btn)
    Button mUcBindingWeixinBtn;
    @BindView(R.id.uc_binding_weixin_activity)
    LinearLayout mUcBindingWeixinActivity;
    @BindView(R.id.uc_binding_weixin_tips)
    TextView mUcBindingWeixinTips;
    @BindView(R.id.uc_binding_weixin_corpcode_ll)
    LinearLayout mUcBindingWeixinCorpcodeLl;

    /**
     * May be null if the extra is missing. Only the tip text checks for that; the value is passed
     * to the presenter unchanged.
     */
    private WxLoginUserInfo mWxLoginUserInfo;

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_binding_weixin_activity);
        initFinishBtn(R.id.return_btn);
        Intent intent = getIntent();
        mWxLoginUserInfo = (WxLoginUserInfo) intent.getSerializableExtra("wxLoginUserInfo");
        String corpCode = intent.getStringExtra("CORPCODE");
        mCorpcodeEdittext.setText(corpCode);
        // When the company code came from the Intent, its row is hidden, but the field still holds
        // the value that bind reads.
        mUcBindingWeixinCorpcodeLl.setVisibility(StringUtils.isNotEmpty(corpCode) ? View.GONE : View.VISIBLE);
        mUsernameEdittext.setText(intent.getStringExtra("LOGIN_NAME"));
        if (mWxLoginUserInfo != null && StringUtils.isNotEmpty(mWxLoginUserInfo.getNickname())) {
            mUcBindingWeixinTips.setText(getString(R.string.uc_binding_weixin_tips, mWxLoginUserInfo.getNickname()));
        }
        mVerificationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image asks the presenter for a new picture code for the current
                // access login id.
                mPresenter.refreshValidateCode(SessionUtil.getAccessLoginId());
            }
        });
        mUcBindingWeixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void bind() {
        // These values are sent untrimmed, unlike on the reset screens; only the blank check
        // guards them.
        String corpCode = mCorpcodeEdittext.getText().toString();
        String loginName = mUsernameEdittext.getText().toString();
        String password = mPasswordEdittext.getText().toString();
        if (StringUtils.isBlank(corpCode) || StringUtils.isBlank(loginName) || StringUtils.isBlank(password)) {
            showToast(getString(R.string.uc_binding_weixin_empty));
            return;
        }
        // The remember flag is fixed to false. The picture code is passed even when its field is
        // hidden and empty.
        mPresenter.loginForBindWx(corpCode, loginName, password, mVerificationEdittext.getText().toString(),
                false, mWxLoginUserInfo, this);
    }

    @Override
    public void handleLoginError(AppErrorInfo appErrorInfo) {
        showErrorMessage(appErrorInfo);
        // The error's verify code is decoded with TbcAESUtil and passed to refreshValidateCode,
        // which draws it and reveals the code row.
        if (StringUtils.isNotEmpty(appErrorInfo.getVerifyCode())) {
            refreshValidateCode(TbcAESUtil.INSTANCE.decode(appErrorInfo.getVerifyCode()));
        }
    }

    @Override
    public void navigationToNextPage(String bgImgUrl) {
        Intent intent = new Intent();
        // A blank URL goes straight to the index screen. Otherwise AdActivity shows the image
        // first, receiving the URL in the AD_IMG_URL extra.
        if (StringUtils.isBlank(bgImgUrl)) {
            intent.setClass(this, IndexActivity.class);
        } else {
            intent.setClass(this, AdActivity.class);
            intent.putExtra(UcConstants.AD_IMG_URL, bgImgUrl);
        }
        startActivity(intent);
        // The stored access login id is removed once login succeeds, after the next screen has
        // been started.
        TbcSharedpreferences.remove("UC_LOGIN_ACCESS_ID");
        finish();
    }

    @Override
    public void navigationToFirstModifyPwdActivity(String corpCode, String loginName, String password, String successMsg) {
        // The message is shown as a toast only when it is non-empty.
        if (StringUtils.isNotEmpty(successMsg)) {
            showToast(successMsg);
        }
        Intent intent = new Intent(this, FirstModifyPwdActivity.class);
        // These extra keys match the ones FirstModifyPwdActivity reads and copies into the reset
        // screen's extras, so the typed password becomes that screen's code.
        intent.putExtra("fmp_crop_code", corpCode);
        intent.putExtra("fmp_login_name", loginName);
        intent.putExtra("fmp_password", password);
        startActivity(intent);
        finish();
    }

    @Override
    public void navigateToLoginOverrideActivity() {
        startActivity(new Intent(this, LoginOverrideActivity.class));
        finish();
    }

    @Override
    public void navigateToFastLoginActivity() {
        startActivity(new Intent(this, FastModeIndexActivity.class));
        finish();
    }

    @Override
    public void refreshValidateCode(String verificationKey) {
        // An empty key leaves the current image and the row's visibility as they are.
        if (StringUtils.isNotEmpty(verificationKey)) {
            Bitmap bitmap = VerificationUtil.getInstance().createOpenBitmap(verificationKey);
            mVerificationImg.setImageBitmap(bitmap);
            mVerificationLayout.setVisibility(View.VISIBLE);
        }
    }
}
