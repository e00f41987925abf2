// Stand-in for Umeng Share SDK 6.x: plain stand-in; the share platforms as plain constants.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    QQ,
    QZONE,
    SINA,
    DINGTALK,
    SMS,
    EMAIL,
    MORE,
    FACEBOOK,
    TWITTER,
    GOOGLEPLUS,
    INSTAGRAM,
    LINKEDIN,
    PINTEREST,
    POCKET,
    TUMBLR,
    FLICKR,
    FOURSQUARE,
    YNOTE,
    EVERNOTE
}
