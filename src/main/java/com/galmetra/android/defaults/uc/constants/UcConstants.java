/*
 * Intent extra keys shared by the user-centre screens for the ad image, the login method and the
 * WeChat account data.
 */
package com.galmetra.android.defaults.uc.constants;

/**
 * 用户中心常量：启动页广告、登录方式与微信登录信息的 Intent 参数名
 */
public class UcConstants {

    /** 启动页广告图片地址 */
    public static final String AD_IMG_URL = "ad_img_url";

    /** 登录方式 */
    public static final String LOGIN_METHOD = "login_method";

    /** 微信登录方式 */
    public static final String WX_LOGIN = "wx_login";

    /**
     * These four keys carry the values UcService sends as openid, unionid, nickname and
     * headimgurl.
     */
    public static final String WX_OPENID = "wx_openid";
    public static final String WX_UNIONID = "wx_unionid";
    public static final String WX_NICKNAME = "wx_nickname";
    public static final String WX_HEADIMGURL = "wx_headimgurl";
}
