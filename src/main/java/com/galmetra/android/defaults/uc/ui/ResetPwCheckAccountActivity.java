/*
 * First step of password recovery. The user enters a company code and a login name; checkAccount
 * validates them locally and then asks the service whether the account can be reset. On failure it
 * shows the server's message, and if the error carries a verify code it draws a picture code and
 * reveals the code field, which must then be filled on later tries. On success it opens the
 * choose-way screen with the account's mobile and email. The one subscription is cancelled in
 * onDestroy.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.ResetAccountInfo;
import com.galmetra.android.defaults.uc.util.VerificationUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;
import com.galmetra.lib.base.utils.TbcAESUtil;

import rx.Observer;
import rx.Subscription;

/**
 * 找回密码第一步：校验企业与账号（失败多次后需图形验证码），通过后选择找回方式
 */
public class ResetPwCheckAccountActivity extends BaseAppCompatActivity {

    @BindView(R.id.reset_pw_check_account_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.reset_pw_check_account_corpcode_et)
    EditTextWithClear mCorpcodeEt;
    @BindView(R.id.reset_pw_check_account_login_name_et)
    EditTextWithClear mLoginNameEt;
    @BindView(R.id.reset_pw_check_account_next_step_btn)
    Button mNextStepBtn;
    @BindView(R.id.tvResetPwdCheckAccountTips)
    TextView tvResetPwdCheckAccountTips;
    @BindView(R.id.reset_pw_verification_edittext)
    EditTextWithClear mResetPwVerificationEdittext;
    @BindView(R.id.reset_pw_verification_img)
    ImageView mResetPwVerificationImg;
    @BindView(R.id.reset_pw_verification_layout)
    LinearLayout mResetPwVerificationLayout;
    @BindView(R.id.reset_pw_check_account_corpcode_ll)
    LinearLayout mResetPwCheckAccountCorpcodeLl;

    /**
     * Holds only the latest check, since each tap replaces it. It is unsubscribed in onDestroy so
     * that callbacks stop reaching a destroyed screen.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pw_check_account_activity);
        initFinishBtn(R.id.return_btn);
        Intent intent = getIntent();
        String corpCode = intent.getStringExtra("CORPCODE");
        // The field is filled even when its row ends up hidden, because checkAccount reads the
        // company code from it.
        mCorpcodeEt.setText(corpCode);
        // 登录页已带企业编号时不再让用户填写
        mResetPwCheckAccountCorpcodeLl.setVisibility(StringUtils.isNotEmpty(corpCode) ? View.GONE : View.VISIBLE);
        mLoginNameEt.setText(intent.getStringExtra("LOGIN_NAME"));
        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAccount();
            }
        });
    }

    private void checkAccount() {
        final String corpCode = mCorpcodeEt.getText().toString().trim();
        final String loginName = mLoginNameEt.getText().toString().trim();
        // Both values are trimmed first, so input made only of spaces counts as empty. The tip
        // text then explains the problem and the service is not called.
        if (StringUtils.isBlank(corpCode) || StringUtils.isBlank(loginName)) {
            tvResetPwdCheckAccountTips.setText(R.string.uc_reset_pw_account_empty);
            return;
        }
        // The verify code is sent with every request, and it is empty while the picture code field
        // is still hidden.
        String verifyCode = mResetPwVerificationEdittext.getText().toString().trim();
        // The picture code is required only once an earlier failure has revealed its field.
        if (mResetPwVerificationLayout.getVisibility() == View.VISIBLE && StringUtils.isBlank(verifyCode)) {
            tvResetPwdCheckAccountTips.setText(R.string.uc_reset_pw_code_empty);
            return;
        }
        // The tip is cleared before the request so that an old error does not stay next to the new
        // result.
        tvResetPwdCheckAccountTips.setText("");
        showProgress();
        mSubscription = ServiceManager.getService(UcService.class).checkResetAccount(corpCode, loginName, verifyCode)
                .compose(RxJavaUtil.<ResetAccountInfo>applySchedulersAndHandleError())
                .subscribe(new Observer<ResetAccountInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        tvResetPwdCheckAccountTips.setText(errorInfo.getCause());
                        // The error's verify code arrives encoded; it is decoded with TbcAESUtil
                        // before VerificationUtil draws it as a bitmap.
                        if (StringUtils.isNotEmpty(errorInfo.getVerifyCode())) {
                            Bitmap bitmap = VerificationUtil.getInstance()
                                    .createOpenBitmap(TbcAESUtil.INSTANCE.decode(errorInfo.getVerifyCode()));
                            mResetPwVerificationImg.setImageBitmap(bitmap);
                            // The old entry is cleared because a new picture means a new code.
                            mResetPwVerificationEdittext.setText("");
                            mResetPwVerificationLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(ResetAccountInfo info) {
                        hideProgress();
                        Intent intent = new Intent(ResetPwCheckAccountActivity.this, ResetPwChooseWayActivity.class);
                        // corpCode and loginName are the trimmed values captured when the request
                        // started, not values re-read from the fields.
                        intent.putExtra("CORPCODE", corpCode);
                        intent.putExtra("LOGIN_NAME", loginName);
                        // The mobile and email from the response decide which recovery options the
                        // next screen shows.
                        intent.putExtra("MOBILE", info.getMobile());
                        intent.putExtra("EMAIL", info.getEmail());
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
