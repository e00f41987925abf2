/*
 * Read-only answer of UcService.getPasswordRule; pwdContainContent stays the raw comma-separated
 * string, so callers split it themselves.
 */
package com.galmetra.android.defaults.uc.domain;

/**
 * 企业密码规则：最短长度与必须包含的内容（UPPERCASE、LOWERCASE、NUMERIC 以逗号分隔）
 */
public class PasswordRule {

    private int pwdMinLength;
    private String pwdContainContent;

    public int getPwdMinLength() {
        return pwdMinLength;
    }

    public String getPwdContainContent() {
        return pwdContainContent;
    }
}
