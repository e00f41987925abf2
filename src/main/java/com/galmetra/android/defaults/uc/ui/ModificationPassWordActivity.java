/*
 * Runs the screen for changing a password with an emailed verification code, for the account named
 * by the corp code, email and login name passed in the Intent. Creation reads those extras and at
 * once asks the presenter for a code. The complete button checks the three fields locally before
 * it calls modifyPassword. The presenter reports back through sendCodeSuccess and
 * modifyPasswordSuccess: a failure shows the resend button, and a successful change moves to
 * LoginActivity.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.uc.presenter.ModificationPresenter;
import com.galmetra.android.defaults.uc.view.ModificationView;
import com.galmetra.android.mc.character.StringUtils;

public class ModificationPassWordActivity extends BaseMVPActivity<ModificationPresenter> implements ModificationView {
	/**
	 * Intent extra keys read in initData, so a caller must put the corp code, email and login name
	 * under exactly these names.
	 */
	public static final String CORP_CODE = "corpCode";
	public static final String EMAIL = "email";
	public static final String LOGINNAME = "loginName";
	private EditText newEditText,codeEditText,confirmEditText;
	private String email,corpCode,loginName;
	private Button completeBtn;
	private  Button againBtn;
	/**
	 * Both bounds are inclusive: 6 and 20 characters pass, 5 or 21 fail.
	 */
	private final int minLength = 6;
	private final int maxLength = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modification_pass);
		// initData must run first so the identifiers are set before the first sendCode, which
		// means a code is requested as soon as the screen opens.
		initData();
		initView();
		initReturnBtn();
	}

	@Override
	protected ModificationPresenter initPresenter() {
		return new ModificationPresenter(this);
	}

	private void initReturnBtn() {
		ImageView returnButton = (ImageView) findViewById(R.id.return_btn);
		// A null check lets a layout without return_btn still inflate and run without a back
		// arrow.
		if (returnButton != null) {
			returnButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	private void initView() {
		codeEditText= (EditText)findViewById(R.id.uc_login_verification_code_edittext);
		newEditText = (EditText) findViewById(R.id.uc_login__reset_password_edittext);
		confirmEditText= (EditText)findViewById(R.id.uc_login_affirm_password_edittext);
		completeBtn= (Button) findViewById(R.id.login_input_complete_btn);
		againBtn=(Button)findViewById(R.id.modification_btn);
		completeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isValid stops at the first failing check, so only one toast shows per tap and
				// the presenter is called only when every check passes.
				if(isValid(codeEditText,newEditText,confirmEditText)){
					// The new password is passed before the code. The confirm field is never sent
					// because it only has to match the new password.
					mPresenter.modifyPassword(corpCode,email,loginName,newEditText.getText().toString(),codeEditText.getText().toString());
				}
			}
		});
		againBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Resending reuses the identifiers from the Intent. The callbacks show this button
				// only after a failed send or a failed change.
				mPresenter.sendCode(corpCode,email,loginName);
			}
		});
	}

	/**
	 * The order matters: with a blank confirm field the user sees that field's blank hint, not a
	 * mismatch toast, and length is checked only after the two entries agree.
	 */
	private boolean isValid(EditText codeEditText, EditText newEditText, EditText confirmEditText) {
		return isInfoNotEmpty(codeEditText, newEditText, confirmEditText)
				&& isTowNewPwMatch(newEditText, confirmEditText)
				&& isLengthValid(newEditText);

	}

	/**
	 * Shows the content description of the first blank field as a hint.
	 */
	private boolean isInfoNotEmpty(EditText... editTexts) {
		// Fields are checked in the order they are passed (code, new, confirm). The toast text is
		// the first blank field's content description, so each field relies on the layout giving
		// it one.
		for (EditText editText : editTexts) {
			String str = editText.getText().toString();
			if (StringUtils.isBlank(str)) {
				ActivityUtils.showCenterShortToast(this,
						editText.getContentDescription().toString());
				return false;
			}
		}
		return true;
	}

	private boolean isTowNewPwMatch(EditText newEditText,
									EditText confirmEditText) {
		String newText = newEditText.getText().toString();
		String confirmText = confirmEditText.getText().toString();
		// The comparison is exact and case-sensitive, so "Abc123" and "abc123 " both count as
		// mismatches.
		if (!newText.equals(confirmText)) {
			ActivityUtils.showShortToast(this,
					R.string.me_new_password_not_match);
			return false;
		}
		return true;
	}

	private boolean isLengthValid(EditText editText) {
		String passwordText = editText.getText().toString();
		int passwordLength = passwordText.length();
		// The length counts untrimmed characters: "abc12" (5) is rejected, "abc123" (6) passes.
		if (passwordLength < minLength || passwordLength > maxLength) {
			ActivityUtils.showShortToast(this, ResourcesUtils
					.getString(R.string.me_password_length_wrong, minLength,
							maxLength));
			return false;
		}
		return true;
	}

	private void initData() {
		Intent intent = getIntent();
		corpCode = intent.getStringExtra(CORP_CODE);
		email = intent.getStringExtra(EMAIL);
		loginName = intent.getStringExtra(LOGINNAME);
		mPresenter.sendCode(corpCode,email, loginName);
	}

	@Override
	public void sendCodeSuccess(String result) {
		// The comparison ignores case, so "success" also counts; any other value, null included,
		// shows the resend button again.
		if("SUCCESS".equalsIgnoreCase(result)){
			againBtn.setVisibility(View.GONE);
			ActivityUtils.showCenterShortToast(this,"验证码发送成功");
		}else {
			againBtn.setVisibility(View.VISIBLE);
			ActivityUtils.showCenterShortToast(this,"验证码发送失败请重新发送");
		}
	}

	@Override
	public void modifyPasswordSuccess(String result) {
		// There are three outcomes: success opens the login screen and closes this one, CODE_ERROR
		// and any other result show the resend button so a new code can be requested.
		if("SUCCESS".equalsIgnoreCase(result)){
			ActivityUtils.showCenterShortToast(this,"修改成功");
			Intent intent =new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}else if("CODE_ERROR".equalsIgnoreCase(result)){
			againBtn.setVisibility(View.VISIBLE);
			ActivityUtils.showCenterShortToast(this,"验证码错误请重新发送");
		}else{
			againBtn.setVisibility(View.VISIBLE);
			ActivityUtils.showCenterShortToast(this,"系统出错请重新发送");
		}
	}

	@Override
	public void showErrorMessage(AppErrorInfo appErrorInfo) {
		// The base class handling runs first, then the error's cause is also shown as a centred
		// toast.
		super.showErrorMessage(appErrorInfo);
		ActivityUtils.showCenterShortToast(this, appErrorInfo.getCause());
	}


}
