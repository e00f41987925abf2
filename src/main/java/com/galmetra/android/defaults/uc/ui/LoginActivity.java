/*
 * Drives the login screen: it prefills the company ID, the user name and, when remember-password
 * is on, the decrypted saved password, then hands credentials to LoginPresenter for normal, fast
 * or WeChat login. Text watchers keep mStr pointing at the hint of the first blank field among
 * company ID, user name and password. goToLogin and the fast login button refuse to proceed while
 * mStr is set, or while a visible verification code is empty. The presenter answers through the
 * LoginView callbacks, which open the ad, index, first password change, override or fast mode
 * page, or show errors and a verification image. Without a network, handleLogin compares the input
 * with the cached CURRENTUSER record and offers an offline entry, and a local broadcast receiver
 * passes WeChat callback data back to the presenter.
 */
package com.galmetra.android.defaults.uc.ui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;
import com.galmetra.android.defaults.dis.util.DensityUtil;
import com.galmetra.android.defaults.dm.ui.DmIndexActivity;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.index.ui.FastModeIndexActivity;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.index.ui.LoginOverrideActivity;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.presenter.LoginPresenter;
import com.galmetra.android.defaults.uc.util.AppExitDialogUtil;
import com.galmetra.android.defaults.uc.util.VerificationUtil;
import com.galmetra.android.defaults.uc.view.LoginView;
import com.galmetra.android.defaults.uc.weiget.LoadButton;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.net.NetUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.DensityUtils;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;
import com.galmetra.lib.base.utils.TbcAESUtil;
import com.galmetra.lib.base.utils.TbcSPUtils;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseMVPActivity<LoginPresenter> implements LoginView {

    public static final String CORPCODE = "corpCode";
    public static final String LOGINNAME = "loginName";
    public static final String PASSWORD = "passWord";
    public static final String VALIDATE_CODE_KEY = "validateCodeKey";
    /**
     * Intent extra key under which a launching screen can pass an AppErrorInfo; initData reads it
     * and shows that error before the user touches the form.
     */
    public static final String LOGINFAILURE = "fastLoginFailure";

    @BindView(R.id.login_main_layout)
    LinearLayout mMainLayout;

    //登录用户头像
    @BindView(R.id.login_user_face_iv)
    ImageView mUserFaceIv;

    //显示/隐藏密码按钮
    @BindView(R.id.uc_login_view_pw_btn)
    ImageView mViewPwBtn;

    //公司ID
    @BindView(R.id.uc_login_corpcode_edittext)
    EditTextWithClear mCorpcodeEdittext;

    //用户名
    @BindView(R.id.uc_login_username_edittext)
    EditTextWithClear mUsernameEdittext;

    //密码
    @BindView(R.id.uc_login_password_edittext)
    EditTextWithClear mPasswordEdittext;

    //验证码
    @BindView(R.id.uc_login_verification_edittext)
    EditTextWithClear mVerificationEdittext;

    //验证码图片
    @BindView(R.id.login_verification_layout)
    LinearLayout mVerificationLayout;
    @BindView(R.id.login_verification_img)
    ImageView mVerificationImg;

    //登录按钮
    @BindView(R.id.login_login_btn)
    LoadButton mLoginBtn;

    //微信登录
    @BindView(R.id.login_weixin_img)
    ImageView mLoginWeixinImg;

    //登录进度条
    @BindView(R.id.login_progressbar)
    ProgressBar mLoginProgressbar;

    // 快速登录
    @BindView(R.id.login_fast_login_btn)
    TextView mFastLoginBtn;

    //记住密码
    @BindView(R.id.login_remember_pw_checkbox)
    CheckBox mRememberPwCheckbox;

    //重置密码
    @BindView(R.id.login_reset_pw_btn)
    TextView mResetPwBtn;

    //公司ID前icon
    @BindView(R.id.uc_login_corp_icon_ll)
    LinearLayout mUcLoginCorpIconLl;
    @BindView(R.id.uc_login_corp_icon_iv)
    ImageView mCorpIconIv;

    //公司ID后下划线
    @BindView(R.id.uc_login_corp_line)
    View mUcLoginCorpLine;

    //用户名前icon
    @BindView(R.id.uc_login_name_icon_iv)
    ImageView mUserNameIconIv;

    //用户名后下划线
    @BindView(R.id.uc_login_name_line)
    View mUcLoginNameLine;

    //密码前icon
    @BindView(R.id.uc_login_pw_icon_iv)
    ImageView mPasswordIconIv;

    //密码后下划线
    @BindView(R.id.uc_login_pwd_line)
    View mUcLoginPwdLine;

    //验证码后下划线
    @BindView(R.id.uc_login_verification_line)
    View mUcLoginVerificationLine;

    //提示字符
    private String mStr = null;

    //密码是否可见
    private boolean mIsPasswordVisible = false;

    //记住密码是否勾选
    private boolean mIsRemberPassword;
    // 动画类
    private ObjectAnimator mObjectAnimator;
    //是否需要重新定位页面
    private boolean isNeedAjustWindow = true;
    /**
     * Holds the VerificationUtil singleton that turns a verification key into a bitmap; it is
     * fetched again each time randomVerificationImg draws a code.
     */
    private VerificationUtil verificationUtil;
    /**
     * Taken from the launching intent's messageType extra and forwarded unchanged by
     * navigationToNextPage to whichever page it opens, together with navigateValue.
     */
    private String navigateType;
    private String navigateValue;
    private String accessLoginId;
    /**
     * Created in initBroadCast and unregistered in onDestroy; onDestroy checks it for null so the
     * destroy path does not depend on registration having run.
     */
    private LocalBroadcastReceiver localReceiver;

    private Context mContext;

    private String corpCode;

    @Override
    protected LoginPresenter initPresenter() {
        // The presenter receives this activity as its LoginView, so every login result comes back
        // through the overridden callbacks further down.
        return new LoginPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_login_activity);
        // initData must run before initView: it sets mIsRemberPassword, which initView uses for
        // the checkbox and for showLastLoginInfo. It also fills the company ID before any
        // TextWatcher exists, so that setText does not recompute mStr.
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mContext = this;
        Intent receivedIntent = getIntent();
        AppErrorInfo errorInfo = receivedIntent.getParcelableExtra(LOGINFAILURE);
        if (errorInfo != null) {
            // Error code 20002 gets a single-button dialog: the cancel view is hidden, the confirm
            // view is restyled, and the content gets 40dp side padding. Any other code goes to
            // showErrorMessage. handleLoginError repeats the same branch.
            if (String.valueOf(20002).equals(errorInfo.getErrorCode())) { //多个账户绑定同一微信错误码为20002
                final TbcShowDialog dialog = new TbcShowDialog(this, ResourcesUtils.getString(R.string.login_forbidden_for_binding), "确定");
                dialog.show();
                dialog.canDialog.setVisibility(View.GONE);
                dialog.deleteTv.setBackground(getResources().getDrawable(R.drawable.dis_shape_reward_btn));
                dialog.disContentI.setPadding(DensityUtil.dip2px(this, 40), 0, DensityUtil.dip2px(this, 40), 0);
                dialog.deleteTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                showErrorMessage(errorInfo);
            }
        }
        // The company ID is assigned here, so the check below takes its first branch: the field is
        // filled, its icon row is hidden, and mStr starts as the user name hint. The hint is set
        // by hand because the watchers that would recompute it are registered later.
        corpCode=  "lbox";
        if (StringUtils.isNotEmpty(corpCode)) {
            mUcLoginCorpIconLl.setVisibility(View.GONE);
            mCorpcodeEdittext.setText(corpCode);
            mStr = "用户名不能为空！";
        } else {
            mStr = "公司ID不能为空！";
        }
        navigateType = receivedIntent.getStringExtra("messageType");
        navigateValue = receivedIntent.getStringExtra("messageValue");
        // Reads the remember_password flag, which defaults to false. It decides the checkbox's
        // initial state and whether showLastLoginInfo puts the saved password back into the field.
        mIsRemberPassword = TbcSPUtils.INSTANCE.getSP().getBoolean("remember_password", false);
        // The receiver is registered during creation, so WeChat callbacks that arrive while this
        // screen exists are forwarded to the presenter.
        initBroadCast();
    }


    /**
     * 初始化页面
     */
    private void initView() {
        //登录进度条颜色设置白色
        mLoginProgressbar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);

        //加载用户头像
        ImageLoader.setRoundImageView(mUserFaceIv, MainApplication.getFaceUrl(), R.drawable.login_default_header, this);

        // 公司 ID 文字监听
        mCorpcodeEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every watcher recomputes mStr over the same three fields, so typing in any one
                // of them refreshes the first-missing hint. The verification field is not in this
                // list; goToLogin checks it separately, based on the verification layout's
                // visibility.
                checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext,
                        mUsernameEdittext, mPasswordEdittext);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 公司 ID 获取焦点
        mCorpcodeEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                String companyId = mCorpcodeEdittext.getText().toString();

                // The field goes back to the grey underline and disabled icon only when focus
                // leaves it while it is empty. Gaining focus, or leaving a filled field, animates
                // the underline dark and shows the enabled icon. The other focus listeners below
                // follow the same rule.
                if (!hasFocus && companyId.length() <= 0) {
                    mCorpIconIv.setImageResource(R.drawable.uc_login_enterprise_icon_disabled);
                    mUcLoginCorpLine.setBackgroundResource(R.color.app_divider_line_color);
                } else {
                    changeLineColor(mUcLoginCorpLine);
                    mCorpIconIv.setImageResource(R.drawable.uc_login_enterprise_icon_enabled);
                }

            }
        });

        // 用户名文字监听
        mUsernameEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext,
                        mUsernameEdittext, mPasswordEdittext);

                // switchEnv receives the whole current user name, so a config screen opens only
                // when the field's text equals one of its keywords exactly.
                switchEnv(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 用户名获取焦点
        mUsernameEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String userName = mUsernameEdittext.getText().toString();
                if (!hasFocus && userName.length() <= 0) {
                    mUcLoginNameLine.setBackgroundResource(R.color.app_divider_line_color);
                    mUserNameIconIv.setImageResource(R.drawable.uc_login_user_icon_disabled);
                } else {
                    changeLineColor(mUcLoginNameLine);
                    mUserNameIconIv.setImageResource(R.drawable.uc_login_user_icon_enabled);
                }
            }
        });

        //密码文字监听
        mPasswordEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext,
                        mUsernameEdittext, mPasswordEdittext);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPasswordEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = mPasswordEdittext.getText().toString();
                if (!hasFocus && password.length() <= 0) {
                    mUcLoginPwdLine.setBackgroundResource(R.color.app_divider_line_color);
                    mPasswordIconIv.setImageResource(R.drawable.uc_login_password_icon_disabled);
                } else {
                    changeLineColor(mUcLoginPwdLine);
                    mPasswordIconIv.setImageResource(R.drawable.uc_login_password_icon_enabled);
                }
            }
        });

        //输入完密码后，点击button，调用登录接口
        mPasswordEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action starts a login, but the listener returns true for every
                // action, so the keyboard's default handling of any editor action is consumed.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    // 响应回车事件
                    goToLogin();
                }
                return true;
            }
        });

        // 显示和隐藏密码
        mViewPwBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and swaps the transformation method between plain and masked
                // text. The selection call that follows moves the cursor back to the end of the
                // password after the swap.
                mIsPasswordVisible = !mIsPasswordVisible;
                if (mIsPasswordVisible) {
                    mViewPwBtn.setImageResource(R.drawable.login_pw_visible);
                    mPasswordEdittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPasswordEdittext.setSelection(mPasswordEdittext.getText().length());
                } else {
                    mViewPwBtn.setImageResource(R.drawable.login_pw_invisible);
                    mPasswordEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPasswordEdittext.setSelection(mPasswordEdittext.getText().length());
                }
            }
        });

        //验证码文字监听
        mVerificationEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                checkInfoNotEmptyAndUpdateBtnState(mCorpcodeEdittext,
                        mUsernameEdittext, mPasswordEdittext);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //验证码获取焦点
        mVerificationEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String verificationCode = mVerificationEdittext.getText().toString();
                if (!hasFocus && verificationCode.length() <= 0) {
                    mUcLoginVerificationLine.setBackgroundResource(R.color.app_divider_line_color);
                } else {
                    changeLineColor(mUcLoginVerificationLine);
                }
            }
        });

        //记住密码checkbox按保存的状态勾选
        mRememberPwCheckbox.setChecked(mIsRemberPassword);
        //点击跳转到重置密码账号验证页面
        mResetPwBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ResetPwCheckAccountActivity.class);
                // Passes the currently typed company ID and user name to the reset flow under the
                // CORPCODE and LOGIN_NAME extras, so the user does not have to type them again.
                intent.putExtra("CORPCODE", mCorpcodeEdittext.getText().toString());
                intent.putExtra("LOGIN_NAME", mUsernameEdittext.getText().toString());
                startActivity(intent);
            }
        });
        // 显示上次登录信息
        showLastLoginInfo();
        // 登录按钮设为可用
        mLoginBtn.setEnable(true);

        //登陆按钮点击监听
        mLoginBtn.setListenner(new LoadButton.LoadListenner() {
            @Override
            public void onStart() {
                // The progress bar fades in over 500 ms after a 500 ms delay, so a login that
                // fails validation quickly never shows it. resetButton sets its alpha back to 0
                // with zero delay and zero duration.
                mLoginProgressbar.animate().setStartDelay(500L).setDuration(500L).alpha(1.0f).start();
                goToLogin();
            }
        });

        // 快速登录按钮
        mFastLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mVerificationStr = null;
                // Uses the same validation as goToLogin. A verification code is required only
                // while its layout is visible, and the toast shows the empty field's content
                // description. Unlike goToLogin, this path does not reset the login button when
                // validation fails.
                if (mVerificationLayout.getVisibility() == View.VISIBLE && StringUtils.isBlank(mVerificationEdittext.getText().toString())) {
                    mVerificationStr = mVerificationEdittext.getContentDescription().toString();
                }
                // A blank required field takes precedence over a missing verification code. If
                // both are missing, only the field hint from mStr is shown.
                if (StringUtils.isBlank(mStr) && StringUtils.isBlank(mVerificationStr)) {
                    mPresenter.fastLogin(mCorpcodeEdittext.getText().toString(), mUsernameEdittext.getText().toString(),
                            mPasswordEdittext.getText().toString(), mVerificationEdittext.getText().toString(), mRememberPwCheckbox.isChecked());
                } else {
                    if (!StringUtils.isBlank(mStr)) {
                        ActivityUtils.showShortToast(mContext, mStr);
                    } else {
                        ActivityUtils.showShortToast(mContext, mVerificationStr);
                    }
                }
            }
        });

        mVerificationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the presenter for a new code tied to the current access login id. The new
                // key comes back through refreshValidateCode, which redraws the image.
                mPresenter.refreshValidateCode(SessionUtil.getAccessLoginId());
            }
        });

        //微信登陆显示状态
        if (FunctionReleaseUtils.INSTANCE.isReleaseFunction(FunctionReleaseUtils.FunctionName.WECHAT_LOGIN)) {
            // The WeChat entry is shown only when FunctionReleaseUtils reports the WECHAT_LOGIN
            // function as released; otherwise it is removed from the layout.
            mLoginWeixinImg.setVisibility(View.VISIBLE);
        } else {
            mLoginWeixinImg.setVisibility(View.GONE);
        }
        mLoginWeixinImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped, so a double tap starts only one WeChat
                // authorization through the presenter.
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                mPresenter.toWxLogin(LoginActivity.this);
            }
        });
    }

    /**
     * 控制edittext下划线的颜色变化
     *
     * @param line
     */
    private void changeLineColor(View line) {
        int start = Color.parseColor("#E6E6E6");//开始颜色
        int end = Color.parseColor("#666666");//结束颜色
        // ofInt on backgroundColor calls setBackgroundColor on each frame, and ArgbEvaluator
        // blends each channel separately over 300 ms. For example, halfway through, each channel
        // is (0xE6 + 0x66) / 2 = 0xA6.
        ObjectAnimator animator = ObjectAnimator.ofInt(line, "backgroundColor", new int[]{start, end});
        animator.setDuration(300);
        animator.setEvaluator(new ArgbEvaluator());//颜色渐变的估值器。颜色变化是一个非线性的，ArgbEvaluator是属性值从int型向颜色过渡用到的
        animator.start();
    }

    /**
     * 显示上次登录名、密码
     */
    private void showLastLoginInfo() {
        // When no user info is stored, the fields keep whatever they hold. setText here fires the
        // watchers registered earlier in initView, so mStr is recomputed from the restored values.
        UserInfo userInfo = MainApplication.getUserInfo();
        if (userInfo != null) {
            mCorpcodeEdittext.setText(userInfo.getCorpCode());
            mUsernameEdittext.setText(userInfo.getLoginName());
            if (StringUtils.isNotEmpty(userInfo.getPassword()) && mIsRemberPassword) {
                // The stored password is filled in only when it is non-empty and remember-password
                // was saved as on; it is decrypted with DesEncrypt before it goes into the field.
                String password = DesEncrypt.decrypt(userInfo.getPassword(), "tbc");
                mPasswordEdittext.setText(password);
            }
        }
    }

    /**
     * 切换环境配置地址
     */
    private void switchEnv(String str) {
        // ipconfig 切换服务器地址
        if ("ipconfig".equals(str)) {
            // Both config screens use request code 1234. onActivityResult reloads the last login
            // info when either one returns RESULT_OK.
            Intent intent = new Intent(mContext, AppEnvListActivity.class);
            startActivityForResult(intent, 1234);
        }

        if ("cloudDebug".equals(str)) {
            Intent intent = new Intent(mContext, DebugConfigActivity.class);
            startActivityForResult(intent, 1234);
        }
    }

    /**
     * 校验输入后登录
     */
    private void goToLogin() {
        String verificationStr = null;
        if (mVerificationLayout.getVisibility() == View.VISIBLE && StringUtils.isBlank(mVerificationEdittext.getText().toString())) {
            verificationStr = mVerificationEdittext.getContentDescription().toString();
        }
        // mStr is checked before the verification code. Both failure branches call resetButton so
        // the LoadButton leaves its loading state and the user can tap it again.
        if (StringUtils.isBlank(mStr) && StringUtils.isBlank(verificationStr)) {
            handleLogin();
        } else if (!StringUtils.isBlank(mStr)) {
            resetButton();
            ActivityUtils.showShortToast(mContext, mStr);
        } else {
            resetButton();
            ActivityUtils.showShortToast(mContext, verificationStr);
        }
    }

    /**
     * 处理登录
     */
    private void handleLogin() {
        // 清除微信登录时缓存记录
        TbcSharedpreferences.save("openid", "");
        TbcSharedpreferences.save("nickname", "");
        TbcSharedpreferences.save("headimgurl", "");
        TbcSharedpreferences.save("unionid", "");

        // These locals are used only in the offline comparison below; the online path reads the
        // fields again when it calls the presenter.
        String companyId = mCorpcodeEdittext.getText().toString();
        String userName = mUsernameEdittext.getText().toString();
        String userPwd = mPasswordEdittext.getText().toString();

        // 检查网络
        if (NetUtils.isNetworkConnected(MainApplication.getInstance())) {
            // The verification text is passed whether or not its layout is visible. The remember
            // checkbox state goes along so the presenter can decide what to store.
            mPresenter.login(mCorpcodeEdittext.getText().toString(), mUsernameEdittext.getText().toString(), mPasswordEdittext.getText().toString()
                    , mVerificationEdittext.getText().toString(), mRememberPwCheckbox.isChecked());
        } else {
            // 无网络时，查看缓存中是否有记录，若有则提示断网登录，无则提示需要联网操作
            resetButton();
            // Offline check, for example when the cached record holds company a, user b and a
            // password that decrypts to p. Entering a, b and p opens the offline dialog. Entering
            // a, b and x shows the password-mismatch toast. Any other company or user shows the
            // needs-network toast, and so does an empty cache.
            String currentUser = TbcSharedpreferences.get("CURRENTUSER", "");
            if (StringUtils.isNotEmpty(currentUser)) {
                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(currentUser, UserInfo.class);
                String corpC = userInfo.getCorpCode();
                String loginN = userInfo.getLoginName();
                String savedPwd = DesEncrypt.decrypt(userInfo.getPassword(), "tbc");
                // 验证公司ID、账号是否登录过
                if (companyId.equals(corpC) && userName.equals(loginN)) {
                    // 验证密码是否与缓存中相同
                    if (userPwd.equals(savedPwd)) {
                        // 提示离线登录
                        showOfflineLoginDialog();
                    } else {
                        ActivityUtils.showShortToast(this, R.string.login_pwd_not_same_as_last);
                    }
                } else {
                    ActivityUtils.showShortToast(this, R.string.login_first_and_have_no_network);
                }
            } else {
                ActivityUtils.showShortToast(this, R.string.login_first_and_have_no_network);
            }
        }
    }


    /**
     * 显示离线登录dialog
     */
    private void showOfflineLoginDialog() {
        // Builds a shadowed dialog with two buttons, cancel and continue, in that order; the
        // listener below relies on that order.
        new TbcDialog.Builder()
                .context(this)
                .setContent(R.string.login_offline_dialog_content)
                .setBtnList(new int[]{R.string.app_cancel, R.string.dm_action_continue})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String reason, int index, Dialog dialog) {
                        // Index 1 is the second button, continue. It opens DmIndexActivity with
                        // login_method set to login_method_offline. Either button dismisses the
                        // dialog.
                        if (index == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("login_method", "login_method_offline");
                            intent.setClass(LoginActivity.this, DmIndexActivity.class);
                            startActivity(intent);
                        }
                        dialog.dismiss();

                    }
                })
                .setShadow(true)
                .build()
                .show();
    }


    /**
     * 登陆失败回调
     *
     * @param appErrorInfo
     */
    @Override
    public void handleLoginError(AppErrorInfo appErrorInfo) {
        // A null error returns without doing anything, so the button and the progress bar keep
        // their current state.
        if (appErrorInfo != null) {

            resetButton();
            if (String.valueOf(20002).equals(appErrorInfo.getErrorCode())) { //多个账户绑定同一微信错误码为20002
                final TbcShowDialog dialog = new TbcShowDialog(this, ResourcesUtils.getString(R.string.login_forbidden_for_binding), "确定");
                dialog.show();
                dialog.canDialog.setVisibility(View.GONE);
                dialog.deleteTv.setBackground(getResources().getDrawable(R.drawable.dis_shape_reward_btn));
                dialog.disContentI.setPadding(DensityUtil.dip2px(this, 40), 0, DensityUtil.dip2px(this, 40), 0);
                dialog.deleteTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                showErrorMessage(appErrorInfo);
            }
            // The server's verify code is AES-decoded with TbcAESUtil into a key and drawn as a
            // fresh image. When no verify code comes back, the verification layout keeps its
            // current visibility.
            if (StringUtils.isNotEmpty(appErrorInfo.getVerifyCode())) {
                String actKey = TbcAESUtil.INSTANCE.decode(appErrorInfo.getVerifyCode());
                randomVerificationImg(actKey);
            }
        }
    }

    /**
     * 获取到广告地址后回调
     *
     * @param bgImgUrl
     */
    @Override
    public void navigationToNextPage(String bgImgUrl) {
        // A non-blank ad image URL routes to AdActivity; otherwise IndexActivity opens directly.
        // Both get the message extras and finish this screen. UC_LOGIN_ACCESS_ID is then removed
        // from preferences in either case.
        if (!StringUtils.isBlank(bgImgUrl)) {
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, AdActivity.class);
            intent.putExtra("messageType", navigateType);
            intent.putExtra("messageValue", navigateValue);
            intent.putExtra(UcConstants.AD_IMG_URL, bgImgUrl);
            startActivity(intent);
            LoginActivity.this.finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, IndexActivity.class);
            intent.putExtra("messageType", navigateType);
            intent.putExtra("messageValue", navigateValue);
            startActivity(intent);
            LoginActivity.this.finish();
        }

        // 清除accessLoginId
        TbcSharedpreferences.remove("UC_LOGIN_ACCESS_ID");
    }

    /**
     * 初始化登錄按鈕
     */
    public void resetButton() {
        // 初始化button状态
        mLoginBtn.reset();
        // 隐藏加载动画
        mLoginProgressbar.animate().setStartDelay(0L).setDuration(0L).alpha(0.0f).start();
    }

    /**
     * 检查需要检测是否空内容
     *
     * @param editTexts 所有需要检测的编辑控件
     * @return 是否全部有填写内容
     */
    public boolean isInfoNotEmpty(EditText... editTexts) {
        // Stops at the first field that is blank or whitespace only, toasts that field's content
        // description and returns false. It returns true when all fields have content, including
        // when no fields are passed.
        for (EditText editText : editTexts) {
            if (StringUtils.isBlank(editText.getText().toString())) {
                ActivityUtils.showShortToast(mContext, editText.getContentDescription().toString());
                return false;
            }
        }
        return true;
    }

    /**
     * 检查需要检测是否空内容,并记录第一个空内容的提示字符
     *
     * @param editTexts 所有需要检测的编辑控件
     */
    public void checkInfoNotEmptyAndUpdateBtnState(EditText... editTexts) {
        // 重置提示字符
        mStr = null;
        // Leaves mStr null when all fields have content, otherwise sets it to the first blank
        // field's content description. For example, with company ID and password filled but the
        // user name empty, mStr becomes the user name field's description.
        for (EditText editText : editTexts) {
            if (StringUtils.isBlank(editText.getText().toString())) {
                mStr = editText.getContentDescription().toString();
                break;
            }
        }
    }

    /**
     * 接口得到AccessLoginID后，刷新图片
     *
     * @param verificationKey
     */
    @Override
    public void refreshValidateCode(String verificationKey) {
        // 验证key不为空刷新图片
        randomVerificationImg(verificationKey);
    }

    /**
     * 生成随机验证码
     */
    private void randomVerificationImg(String verificationKey) {
        // A key that is empty, or that is the literal text "null", hides the verification layout.
        // A real key shows the drawn bitmap and makes the code required in goToLogin and in fast
        // login.
        if (StringUtils.isNotEmpty(verificationKey) && !verificationKey.equals("null")) {
            verificationUtil = VerificationUtil.getInstance();
            Bitmap bitmap = verificationUtil.createOpenBitmap(verificationKey);
            mVerificationImg.setImageBitmap(bitmap);
            mVerificationLayout.setVisibility(View.VISIBLE);
        } else {
            mVerificationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加布局监听
     *
     * @param parent 跟布局
     * @param edit   输入框
     */
    public void addLayoutListener(final View parent, final View edit) {
        // Detects the keyboard from the layout gap. Example: root height 2000, screen height 1920,
        // so statusBarHeight is 80; with r.bottom at 1200, heightDifference is 2000 - 1280 = 720,
        // which is above 100, so the keyboard counts as shown. An edit whose bottom is at 1350
        // gives dis 150, and the parent scrolls up by 150.
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前界面可视部分
                Rect r = new Rect();
                parent.getWindowVisibleDisplayFrame(r);
                //获取根布局的高度
                int screenHeight = parent.getRootView().getHeight();
                //根布局高度与屏幕高度之差
                int statusBarHeight = screenHeight - DensityUtils.getScreenHeight(LoginActivity.this);
                int heightDifference = screenHeight - (r.bottom + statusBarHeight);
                int dis = 0;
                //根据键盘的高度决定
                if (heightDifference > 100) {
                    int[] location = new int[2];
                    //获取点击的View控件的坐标
                    edit.getLocationInWindow(location);
                    // 得到控件在Y轴的坐标
                    int y = location[1] + edit.getHeight();
                    // 得到控件在屏幕可视区的距离。
                    dis = y - r.bottom;
                    // The flag lets the parent scroll only once per keyboard appearance, so
                    // repeated layout passes while the keyboard is open do not scroll it again.
                    if (isNeedAjustWindow) {
                        parent.scrollTo(0, dis);
                        isNeedAjustWindow = false;
                    }
                } else {
                    //键盘隐藏
                    parent.scrollTo(0, 0);
                    // When the keyboard hides, the scroll is undone and the flag is re-armed for
                    // the next time the keyboard appears.
                    isNeedAjustWindow = true;
                }
            }
        };
        parent.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * 跳转到第一次登陆页面
     *
     * @param corpCode
     * @param loginName
     * @param password
     * @param successMsg
     */
    @Override
    public void navigationToFirstModifyPwdActivity(String corpCode, String loginName, String password, String successMsg) {
        // The success message, if any, is shown as a toast before navigation. The credentials are
        // then passed to FirstModifyPwdActivity under the fmp_ keys exactly as written below.
        if (StringUtils.isNotEmpty(successMsg)) {
            showToast(successMsg);
        }
        Intent intent = new Intent();
        intent.setClass(this, FirstModifyPwdActivity.class);
        intent.putExtra("fmp_crop_code", corpCode);
        intent.putExtra("fmp_login_name", loginName);
        intent.putExtra("fmp_password", password);
        startActivity(intent);

        // finish当前页面
        finish();
    }

    @Override
    public void navigateToLoginOverrideActivity() {
        // Opens LoginOverrideActivity and finishes this screen, so Back does not return to the
        // login form.
        Intent intent = new Intent();
        intent.setClass(this, LoginOverrideActivity.class);
        startActivity(intent);

        // finish当前页面
        finish();
    }

    /**
     * 跳转快速登录页面
     */
    @Override
    public void navigateToFastLoginActivity() {
        // Opens the fast mode index and finishes this screen, just as the other navigation
        // callbacks do.
        Intent intent = new Intent();
        intent.setClass(this, FastModeIndexActivity.class);
        startActivity(intent);

        // finish当前页面
        finish();
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent for this screen through StatusBarUtil.
        StatusBarUtil.setTransparent(LoginActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initBroadCast() {
        //注册localReceiver 接收 微信登录完成消息
        localReceiver = new LocalBroadcastReceiver();
        // 实例化IntentFilter对象
        IntentFilter filter = new IntentFilter();
        // Only broadcasts whose action is WX_CALLBACK_ONBIND are delivered, and they must be sent
        // through LocalBroadcastManager in the same process to reach this receiver.
        filter.addAction("WX_CALLBACK_ONBIND");
        // 注册广播接收
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so returning from a config screen without
        // RESULT_OK leaves the form as it is.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            //切换地址后，获取上次登录名称密码
            case 1234:
                // After the server address changes, the saved company ID, user name and password
                // are loaded into the form again.
                showLastLoginInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the button and hides the progress bar before the receiver is unregistered.
        resetButton();

        // 注销广播
        if (null != localReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed on key-down to show the exit dialog instead of closing the
        // login screen; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppExitDialogUtil.showExitDialog(LoginActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 广播接收者
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the four WeChat extras and wraps them in a WxLoginUserInfo. The action is
            // checked again here, even though the filter already limits delivery to this action.
            if ("WX_CALLBACK_ONBIND".equals(intent.getAction())) {
                String openId = intent.getStringExtra(UcConstants.WX_OPENID);
                String unionId = intent.getStringExtra(UcConstants.WX_UNIONID);
                String nickName = intent.getStringExtra(UcConstants.WX_NICKNAME);
                String headImgUrl = intent.getStringExtra(UcConstants.WX_HEADIMGURL);

                // 初始化微信登录信息
                WxLoginUserInfo wxLoginUserInfo = new WxLoginUserInfo(openId, unionId, nickName, headImgUrl);
                // Company ID and user name are read from the fields when the callback arrives, not
                // when WeChat login started.
                String corpCode = mCorpcodeEdittext.getText().toString();
                String loginName = mUsernameEdittext.getText().toString();

                // The presenter receives the typed account, the remember checkbox state, this
                // activity and the WeChat identity, and finishes the WeChat-bound login from them.
                mPresenter.handleWxLoginOnCallBack(corpCode, loginName, mRememberPwCheckbox.isChecked(), LoginActivity.this, wxLoginUserInfo);
            }
        }
    }


}
