/*
 * Maps each supported Umeng share platform to the name the H5 page expects as shareType in its
 * share callback.
 */
package com.galmetra.android.defaults.share.constants;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享平台在H5页面里的名称（分享回调 appShareCallBack 的 shareType）
 */
public class ShareMedia {

    /**
     * The map is filled once in the static block. A lookup for any platform not put there returns
     * null.
     */
    public static final Map<SHARE_MEDIA, String> mediaMap = new HashMap<>();

    static {
        mediaMap.put(SHARE_MEDIA.WEIXIN, "WeChatSession");
        mediaMap.put(SHARE_MEDIA.WEIXIN_CIRCLE, "WeChatTimeLine");
        mediaMap.put(SHARE_MEDIA.WEIXIN_FAVORITE, "WeChatFavorite");
        mediaMap.put(SHARE_MEDIA.QQ, "QQ");
        mediaMap.put(SHARE_MEDIA.QZONE, "QZone");
        mediaMap.put(SHARE_MEDIA.SINA, "Sina");
        mediaMap.put(SHARE_MEDIA.DINGTALK, "DingTalk");
    }
}
