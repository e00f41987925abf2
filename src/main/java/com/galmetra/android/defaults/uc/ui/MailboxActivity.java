/*
 * First step of a password reset. The user enters a company code, login name and email, and the
 * values go to the PassWordPresenter created in initPresenter. The keyboard's Done action and the
 * next step button both run nextStep, which stops with a toast at the first blank field and
 * otherwise passes the three values to the presenter. The result comes back through
 * verificationSuccess, which opens ModificationPassWordActivity with the same values on "SUCCESS"
 * and otherwise shows a toast for the status code.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.uc.presenter.PassWordPresenter;
import com.galmetra.android.defaults.uc.view.PassWordView;
import com.galmetra.android.mc.character.StringUtils;

public class MailboxActivity extends BaseMVPActivity<PassWordPresenter> implements PassWordView {

    private EditText corpCodeEt;
    private EditText loginNameEt;
    private EditText emailEt;
    private Button nextStepBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailbox);
        initReturnBtn();
        initView();
    }

    private void initReturnBtn() {
        ImageView returnBtn = (ImageView) findViewById(R.id.return_btn);
        // The null check lets a layout without a return button still work.
        if (returnBtn != null) {
            returnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected PassWordPresenter initPresenter() {
        // The activity passes itself to the presenter, and as a PassWordView it receives
        // verificationSuccess and showErrorMessage.
        return new PassWordPresenter(this);
    }

    private void initView() {
        corpCodeEt = (EditText) findViewById(R.id.uc_login_input_corp_code_edittext);
        loginNameEt = (EditText) findViewById(R.id.uc_login_input_username_edittext);
        emailEt = (EditText) findViewById(R.id.uc_login_username_edittext);
        nextStepBtn = (Button) findViewById(R.id.login_next_step_btn);

        emailEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The method returns true for every action, so other keyboard actions are consumed
                // as well.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    nextStep();
                }
                return true;
            }
        });

        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
    }

    private void nextStep() {
        // Fields are checked in the order corp code, login name, email, so the toast names the
        // first blank one.
        if (!isInfoNotEmpty(corpCodeEt, loginNameEt, emailEt)) {
            return;
        }
        String corpCode = corpCodeEt.getText().toString();
        String loginName = loginNameEt.getText().toString();
        String email = emailEt.getText().toString();
        mPresenter.loadData(corpCode, loginName, email);
    }

    /**
     * Each field's content description is used as the toast text, so every field passed here needs
     * one set; an empty argument list returns true.
     */
    public boolean isInfoNotEmpty(EditText... editText) {
        for (EditText et : editText) {
            if (StringUtils.isBlank(et.getText().toString())) {
                ActivityUtils.showCenterShortToast(this, et.getContentDescription().toString());
                return false;
            }
        }
        return true;
    }

    @Override
    public void verificationSuccess(String status) {
        // The comparison ignores case, so "success" also moves on to the next screen.
        if ("SUCCESS".equalsIgnoreCase(status)) {
            Intent intent = new Intent(this, ModificationPassWordActivity.class);
            // The values are read from the fields again at this point, not taken from what was
            // sent to the presenter, so edits made while waiting are what get passed on.
            intent.putExtra("corpCode", corpCodeEt.getText().toString());
            intent.putExtra("email", emailEt.getText().toString());
            intent.putExtra("loginName", loginNameEt.getText().toString());
            startActivity(intent);
        } else {
            ActivityUtils.showCenterShortToast(this, getStatus(status));
        }
    }

    /**
     * Matching ignores case, e.g. "user_not_exist" gives the user-not-found message; any code not
     * listed maps to an empty string, so the toast has no text.
     */
    private String getStatus(String status) {
        if (status.equalsIgnoreCase("SUCCESS")) {
            return "成功";
        } else if (status.equalsIgnoreCase("ERROR")) {
            return "系统异常";
        } else if (status.equalsIgnoreCase("OTHER ")) {
            return "其他返回结果";
        } else if (status.equalsIgnoreCase("PARAM_EMPTY")) {
            return "传入参数为空";
        } else if (status.equalsIgnoreCase("USER_NOT_EXIST")) {
            return "用户不存在";
        } else if (status.equalsIgnoreCase("EMAIL_ERROR")) {
            return "邮箱输入错误";
        } else {
            return "";
        }
    }

    @Override
    public void showErrorMessage(AppErrorInfo info) {
        // The base class handling runs first, then the error's cause is shown as a centered toast.
        super.showErrorMessage(info);
        ActivityUtils.showCenterShortToast(this, info.getCause());
    }
}
