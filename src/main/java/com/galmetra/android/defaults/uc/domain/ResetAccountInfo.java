/*
 * Read-only answer of UcService.checkResetAccount, holding the masked mobile and email as the
 * server sends them.
 */
package com.galmetra.android.defaults.uc.domain;

/**
 * 找回密码时校验通过的账号：可用的找回方式（已绑定的手机、邮箱，均已打码）
 */
public class ResetAccountInfo {

    private String mobile;
    private String email;

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
