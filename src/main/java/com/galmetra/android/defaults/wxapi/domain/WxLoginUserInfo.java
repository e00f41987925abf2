package com.galmetra.android.defaults.wxapi.domain;

import java.io.Serializable;

/**
 * The WeChat account a WeChat login returned: it is passed to UcService.thirdPartyWxLoginV2 and,
 * when bound to no user, on to the bind-account screen (as an intent extra).
 */
public class WxLoginUserInfo implements Serializable {
    /**
     * Immutable: every field is final and set once by the constructor; Serializable so it can
     * travel as an intent extra.
     */
    private final String openid;
    private final String unionid;
    private final String nickname;
    private final String headimgurl;

    public WxLoginUserInfo(String openid, String unionid, String nickname, String headimgurl) {
        this.openid = openid;
        this.unionid = unionid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
