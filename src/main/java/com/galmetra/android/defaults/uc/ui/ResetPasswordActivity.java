/*
 * Sets a new password after the account has been checked, using the corp code, login name and
 * validation code from the Intent. On creation it reads the extras, wires listeners and asks the
 * presenter for the corp's password rule, which later arrives through showPasswordRule and becomes
 * the field hint. The complete button is enabled only while both fields hold text; a tap checks
 * the rule, then the match, then calls resetPassword. After onPasswordModifySuccess, back (arrow
 * or key) goes to LoginActivity instead of just finishing.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.uc.domain.PasswordRule;
import com.galmetra.android.defaults.uc.presenter.ResetPasswordPresenter;
import com.galmetra.android.defaults.uc.view.ResetPasswordView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.edit.EditTextWithClear;

/**
 * The annotated fields are filled by ResetPasswordActivity_ViewBinding from the layout ids.
 */
public class ResetPasswordActivity extends BaseMVPActivity<ResetPasswordPresenter> implements ResetPasswordView {

    @BindView(R.id.return_btn)
    ImageView mReturnBtn;

    @BindView(R.id.reset_password_newpassword_et)
    EditTextWithClear mNewpasswordEt;

    @BindView(R.id.reset_password_confirm_et)
    EditTextWithClear mConfirmPwEt;

    @BindView(R.id.reset_password_complete_btn)
    Button mCompleteBtn;

    private String mCorpCode;
    private String mLoginName;
    /**
     * The validation code from the earlier step is passed to resetPassword as given, without any
     * check here.
     */
    private String mSeccode;
    /**
     * Stays null until showPasswordRule runs. While null, checkIsComfortRule accepts any password,
     * so only the match check applies.
     */
    private PasswordRule mPasswordRule;

    /**
     * The upper bound is fixed here. The lower bound comes from the loaded rule.
     */
    private final int mPwMaxLength = 20;

    @Override
    protected ResetPasswordPresenter initPresenter() {
        return new ResetPasswordPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password_activity);
        // initData must come before loadData because the rule request uses mCorpCode.
        initData();
        initComponents();
        loadData();
    }

    private void initData() {
        Intent intent = getIntent();
        this.mCorpCode = intent.getStringExtra("CORPCODE");
        this.mLoginName = intent.getStringExtra("LOGIN_NAME");
        this.mSeccode = intent.getStringExtra("VALIDATE_CODE");
    }

    private void initComponents() {
        mReturnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        mNewpasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers make the same call, so an edit to either field re-evaluates the
                // button for both.
                checkInfoNotEmptyAndUpdateBtnState(mNewpasswordEt, mConfirmPwEt);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mConfirmPwEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkInfoNotEmptyAndUpdateBtnState(mNewpasswordEt, mConfirmPwEt);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCompleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pw1 = mNewpasswordEt.getText().toString();
                String pw2 = mConfirmPwEt.getText().toString();

                // Rule first, then match. Each failure shows its own toast and stops, so
                // resetPassword runs only when both pass.
                if (checkIsComfortRule(pw1, mPasswordRule)) {
                    if (checkTwoCotentIsSame(pw1, pw2)) {
                        // Both entries are sent, even though they are known to be equal at this
                        // point.
                        mPresenter.resetPassword(mCorpCode, mLoginName, mSeccode, pw1, pw2);
                    }
                }
            }
        });
    }

    private boolean checkIsComfortRule(String pwd, PasswordRule pwRule) {
        if (pwRule == null) {
            return true;
        }
        int mPwMinLength = pwRule.getPwdMinLength();
        // For example, with a rule minimum of 8, a 7-character password fails, 8 to 20 pass, and
        // 21 fails, and the toast names both bounds.
        if (pwd.length() < mPwMinLength || pwd.length() > mPwMaxLength) {
            showToast(ResourcesUtils.getString(R.string.reset_password_check_rule_length_tip, mPwMinLength, mPwMaxLength));
            return false;
        }
        if (!isDigitLetter(pwd, pwRule.getPwdContainContent())) {
            // The content toast lists only the character classes, built from the same rule string
            // the check used.
            showToast(ResourcesUtils.getString(R.string.reset_password_check_rule_content_tip, createRuleTextWithoutLength(pwRule.getPwdContainContent())));
            return false;
        }
        return true;
    }

    /**
     * Makes a single pass that records whether any digit, lowercase or uppercase letter appears;
     * other characters are ignored. It then fails only for a class the type demands but the
     * password lacks. For example, type "UPPERCASE,NUMERIC" with "abc123" fails (no uppercase),
     * while "Abc123" passes.
     */
    private boolean isDigitLetter(String pwd, String type) {
        boolean upperFlag = false;
        boolean lowerFlag = false;
        boolean digitFlag = false;
        for (int i = 0; i < pwd.length(); i++) {
            if (Character.isDigit(pwd.charAt(i))) {
                digitFlag = true;
            } else if (Character.isLowerCase(pwd.charAt(i))) {
                lowerFlag = true;
            } else if (Character.isUpperCase(pwd.charAt(i))) {
                upperFlag = true;
            }
        }
        // These are plain substring tests, so the separator between class names in the rule string
        // does not matter.
        boolean upfalg = type.contains("UPPERCASE");
        boolean lfalg = type.contains("LOWERCASE");
        boolean dfalg = type.contains("NUMERIC");
        if ((upfalg && !upperFlag)
                || (lfalg && !lowerFlag)
                || (dfalg && !digitFlag)) {
            return false;
        }
        return true;
    }

    private boolean checkTwoCotentIsSame(String pw1, String pw2) {
        if (pw1.equals(pw2)) {
            return true;
        }
        showToast(ResourcesUtils.getString(R.string.reset_password_check_two_pw_not_same));
        return false;
    }

    /**
     * Enables the button only when every field has non-blank text. The loop breaks at the first
     * blank field, so a whitespace-only entry keeps it disabled.
     */
    private void checkInfoNotEmptyAndUpdateBtnState(EditText... editTexts) {
        boolean isAllValid = true;
        for (EditText editText : editTexts) {
            String str = editText.getText().toString();
            if (StringUtils.isBlank(str)) {
                isAllValid = false;
                break;
            }
        }
        if (isAllValid) {
            mCompleteBtn.setEnabled(true);
        } else {
            mCompleteBtn.setEnabled(false);
        }
    }

    private void loadData() {
        // Only the request is sent here; the rule is stored and shown when showPasswordRule is
        // called.
        mPresenter.getPasswordRule(mCorpCode);
    }

    @Override
    public void showPasswordRule(PasswordRule passwordRule) {
        // Stored so that later button taps enforce this rule. The hint on the new-password field
        // is replaced with the rule text.
        this.mPasswordRule = passwordRule;
        String ruleText = createRuleText(passwordRule.getPwdMinLength(), mPwMaxLength, passwordRule.getPwdContainContent());
        mNewpasswordEt.setHint(ruleText);
    }

    /**
     * Becomes true only in onPasswordModifySuccess and is read by handleBack to choose where back
     * leads.
     */
    private boolean mIsModifySuccess = false;

    @Override
    public void onPasswordModifySuccess() {
        mIsModifySuccess = true;
        showToast(ResourcesUtils.getString(R.string.reset_password_reset_success));
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP removes the activities above an existing LoginActivity in the task. This
        // activity does not call finish itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Builds the hint: the length sentence, then the required classes in the fixed order
     * uppercase, lowercase, numeric. Commas go only between classes, never after the length part.
     * For example, type "LOWERCASE NUMERIC" gives length text + lowercase text + "," + numeric
     * text.
     */
    private String createRuleText(int minLength, int maxLength, String type) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ResourcesUtils.getString(R.string.reset_password_rule_length, minLength, maxLength));
        boolean upperFlag = false;
        boolean lowerFlag = false;
        if (type.contains("UPPERCASE")) {
            stringBuilder.append(ResourcesUtils.getString(R.string.reset_password_rule_uppercase));
            upperFlag = true;
        }

        if (type.contains("LOWERCASE")) {
            if (upperFlag) {
                stringBuilder.append(",");
            }
            stringBuilder.append(ResourcesUtils.getString(R.string.reset_password_rule_lowercase));
            lowerFlag = true;
        }

        if (type.contains("NUMERIC")) {
            if (lowerFlag || upperFlag) {
                stringBuilder.append(",");
            }
            stringBuilder.append(ResourcesUtils.getString(R.string.reset_password_rule_numberic));
        }
        return stringBuilder.toString();
    }

    /**
     * Uses the same joining as createRuleText but without the length sentence, for the
     * content-failure toast.
     */
    private String createRuleTextWithoutLength(String type) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean upperFlag = false;
        boolean lowerFlag = false;
        if (type.contains("UPPERCASE")) {
            stringBuilder.append(ResourcesUtils.getString(R.string.reset_password_rule_uppercase));
            upperFlag = true;
        }

        if (type.contains("LOWERCASE")) {
            if (upperFlag) {
                stringBuilder.append(",");
            }
            stringBuilder.append(ResourcesUtils.getString(R.string.reset_password_rule_lowercase));
            lowerFlag = true;
        }

        if (type.contains("NUMERIC")) {
            if (lowerFlag || upperFlag) {
                stringBuilder.append(",");
            }
            stringBuilder.append(ResourcesUtils.getString(R.string.reset_password_rule_numberic));
        }
        return stringBuilder.toString();
    }

    /**
     * Once the reset succeeded, back opens LoginActivity with CLEAR_TOP instead of returning to
     * the earlier reset steps.
     */
    private void handleBack() {
        if (mIsModifySuccess) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is handled and consumed, so the arrow and the hardware key
        // behave the same; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
