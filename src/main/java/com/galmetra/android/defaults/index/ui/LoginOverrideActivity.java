/*
 * Screen shown when the account is signed in on another device. Pressing the fast-login button
 * shows the loading layout, disables the button and subscribes to
 * WelcomeModel.loadCloudSettingAndAdImg. The emitted ad image URL decides the next screen,
 * IndexActivity or AdActivity, and then this screen finishes. The back button opens LoginActivity
 * and finishes. The subscription is kept in mSubscription so onDestroy can cancel a load that is
 * still running.
 */
package com.galmetra.android.defaults.index.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.model.WelcomeModel;
import com.galmetra.android.defaults.uc.ui.AdActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observer;
import rx.Subscription;

/**
 * 账号已在别的设备登录：可以继续登录（顶掉另一处的登录）或返回登录页
 */
public class LoginOverrideActivity extends BaseAppCompatActivity {

    @BindView(R.id.login_override_loading_gif)
    ImageView mLoadingGif;
    @BindView(R.id.login_override_loading_layout)
    LinearLayout mLoadingLayout;
    @BindView(R.id.login_override_fast_login_btn)
    Button mFastLoginBtn;
    @BindView(R.id.login_override_back_btn)
    Button mBackBtn;

    /**
     * Set only by continueLogin, so it stays null until the first press; onDestroy checks for that
     * before unsubscribing.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_override_activity);
        // Hidden at start; continueLogin shows it, and onError hides it again.
        mLoadingLayout.setVisibility(View.GONE);
        mFastLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueLogin();
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginOverrideActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    private void continueLogin() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        // Disabled while the load runs so a second press cannot start a second subscription. Only
        // onError re-enables it, because success leaves the screen.
        mFastLoginBtn.setEnabled(false);
        mSubscription = WelcomeModel.loadCloudSettingAndAdImg().compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoadingLayout.setVisibility(View.GONE);
                        mFastLoginBtn.setEnabled(true);
                        showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                    }

                    @Override
                    public void onNext(String adImgUrl) {
                        Intent intent = new Intent();
                        // When StringUtils.isBlank reports the URL blank, there is no ad and the
                        // user goes straight to IndexActivity. Otherwise AdActivity receives the
                        // URL under UcConstants.AD_IMG_URL.
                        if (StringUtils.isBlank(adImgUrl)) {
                            intent.setClass(LoginOverrideActivity.this, IndexActivity.class);
                        } else {
                            intent.setClass(LoginOverrideActivity.this, AdActivity.class);
                            intent.putExtra(UcConstants.AD_IMG_URL, adImgUrl);
                        }
                        startActivity(intent);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops onNext or onError from touching views or starting an activity after
        // this screen is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
