/*
 * Second step of password recovery; each option is shown only when the matching MOBILE or EMAIL
 * extra is non-empty. The phone option asks the service to send an SMS code and then opens a
 * pop-up for the user to type it. The confirmed code goes to the reset-password screen together
 * with the company code and login name from the Intent. The email option opens the mailbox screen,
 * and the SMS request's subscription is cancelled in onDestroy.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.weiget.UcVerificationCodePop;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observer;
import rx.Subscription;

/**
 * 找回密码第二步：通过绑定的手机（短信验证码）或邮箱找回
 */
public class ResetPwChooseWayActivity extends BaseAppCompatActivity {

    @BindView(R.id.reset_pw_choose_way_phone_btn)
    RelativeLayout mByPhoneBtn;
    @BindView(R.id.reset_pw_choose_way_email_btn)
    RelativeLayout mByEmailBtn;

    /**
     * The company code and login name are read once from the Intent and reused for both the SMS
     * request and the reset screen.
     */
    private String mCorpCode;
    private String mLoginName;
    /**
     * Holds the latest SMS request only; a second tap replaces the handle.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pw_choose_way_activity);
        initFinishBtn(R.id.return_btn);
        mCorpCode = getIntent().getStringExtra("CORPCODE");
        mLoginName = getIntent().getStringExtra("LOGIN_NAME");
        // 没有绑定手机或邮箱的方式不显示
        mByPhoneBtn.setVisibility(StringUtils.isNotEmpty(getIntent().getStringExtra("MOBILE")) ? View.VISIBLE : View.GONE);
        mByEmailBtn.setVisibility(StringUtils.isNotEmpty(getIntent().getStringExtra("EMAIL")) ? View.VISIBLE : View.GONE);
        mByPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });
        mByEmailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResetPwChooseWayActivity.this, MailboxActivity.class);
                startActivity(intent);
            }
        });
    }

    private void sendSmsCode() {
        showProgress();
        // The call goes straight to the service, without a presenter, and uses the error-handling
        // scheduler transform.
        mSubscription = ServiceManager.getService(UcService.class).sendResetPwdSmsCode(mCorpCode, mLoginName)
                .compose(RxJavaUtil.<String>applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(String status) {
                        hideProgress();
                        // The pop-up opens only after the send succeeds, so a code can be entered
                        // only after an SMS has gone out.
                        showToast(getString(R.string.uc_reset_pw_sms_sent));
                        new UcVerificationCodePop(ResetPwChooseWayActivity.this, new UcVerificationCodePop.OnSureListener() {
                            @Override
                            public void onSure(String code) {
                                Intent intent = new Intent(ResetPwChooseWayActivity.this, ResetPasswordActivity.class);
                                intent.putExtra("CORPCODE", mCorpCode);
                                intent.putExtra("LOGIN_NAME", mLoginName);
                                // The typed code goes into VALIDATE_CODE, the same extra that
                                // FirstModifyPwdActivity fills with the old password.
                                intent.putExtra("VALIDATE_CODE", code);
                                startActivity(intent);
                            }
                        }).showPopupWindow();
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
