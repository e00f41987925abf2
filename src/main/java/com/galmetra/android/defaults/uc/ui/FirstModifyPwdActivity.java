/*
 * Reuses the reset-password screen for a forced password change. Before the parent's onCreate
 * reads the extras, it copies its own fmp_ extras into CORPCODE, LOGIN_NAME and VALIDATE_CODE, so
 * the old password fills the code slot.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * 首次登录（或密码过期）强制修改密码：与重置密码同一页面，旧密码代替验证码
 */
public class FirstModifyPwdActivity extends ResetPasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("CORPCODE", intent.getStringExtra("fmp_crop_code"));
        intent.putExtra("LOGIN_NAME", intent.getStringExtra("fmp_login_name"));
        intent.putExtra("VALIDATE_CODE", intent.getStringExtra("fmp_password"));
        super.onCreate(savedInstanceState);
    }
}
