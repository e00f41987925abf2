/*
 * Builds web-page URLs by adding a fixed set of query parameters: app id, corp code, session id,
 * device and OS info, language and app version. Each value is read from MainApplication,
 * DeviceInfoUtil, TbcSharedpreferences and AppInfoUtil at call time. getFormatLink sends
 * knowledge-detail links to createKnowledgeDetailUrl, which pulls out the knowledge id and
 * rebuilds the URL on the configured host. Other links keep their own path and get the parameters
 * before any '#' fragment. getLinkUrl inserts channel and device parameters right after the '?'.
 * createKnowledgeCenterUrl and appendUrlParam build fixed forms, and no state is kept between
 * calls.
 */
package com.galmetra.android.defaults.app.utils;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;

public class LinkUtil {

    /**
     * knowledgeUrl must be non-null, because contains is called on it before any check. mode is
     * passed through as the "from" parameter.
     */
    public static String getFormatLink(String knowledgeUrl, String mode) {
        String link = "";
        // Either marker means a knowledge detail link. That link is rebuilt from scratch rather
        // than having parameters appended.
        if (knowledgeUrl.contains("/km/kmView.do?knowledgeId=") || knowledgeUrl.contains("#/toKnowledgeView/")) {
            link = createKnowledgeDetailUrl(knowledgeUrl);
        } else {
            // The language defaults to "zh_CN" when nothing is stored. It is only used for
            // myLeanRoadMap links in the fragment branch.
            String languageCookie = TbcSharedpreferences.get("languageCookie", "zh_CN");
            StringBuilder linkBuilder = new StringBuilder();
            if (knowledgeUrl.contains("#")) {
                String[] knowledgeUrlList = knowledgeUrl.split("#");
                // Only a URL that splits into exactly two parts is handled. "a#b#c" gives three
                // parts, and "a#" gives one because split drops trailing empty strings. In both
                // cases linkBuilder stays empty and the method returns "".
                if (knowledgeUrlList.length == 2) {
                    linkBuilder.append(knowledgeUrlList[0]);
                    if (knowledgeUrlList[0] != null && !knowledgeUrlList[0].contains("?")) {
                        linkBuilder.append("?");
                    } else {
                        linkBuilder.append("&");
                    }
                    linkBuilder.append("app_id=");
                    linkBuilder.append("changjiu");
                    linkBuilder.append("&");
                    linkBuilder.append("terminal=app");
                    linkBuilder.append("&");
                    linkBuilder.append("mobileType=android");
                    linkBuilder.append("&");
                    linkBuilder.append("from=");
                    linkBuilder.append(mode);
                    linkBuilder.append("&");
                    linkBuilder.append("corp_code=");
                    linkBuilder.append(MainApplication.getCorpCode());
                    linkBuilder.append("&");
                    linkBuilder.append("eln_session_id=");
                    linkBuilder.append(MainApplication.getSessionId());
                    // Links containing "myKm" also get device info and OS version.
                    if (knowledgeUrl.contains("myKm")) {
                        linkBuilder.append("&" + "device_info=" + DeviceInfoUtil.getDeviceInfo());
                        linkBuilder.append("&" + "os_version=" + DeviceInfoUtil.getPhoneOsVersion());
                    }
                    // Links containing "myLeanRoadMap" also get local_, but only when the stored
                    // language is non-empty.
                    if (knowledgeUrl.contains("myLeanRoadMap") && StringUtils.isNotEmpty(languageCookie)) {
                        linkBuilder.append("&");
                        linkBuilder.append("local_=" + languageCookie);
                    }
                    linkBuilder.append("&");
                    linkBuilder.append("cloud_version=");
                    linkBuilder.append(AppInfoUtil.getVersionName());
                    // The fragment is re-attached after all parameters, so the parameters stay in
                    // the query rather than inside the fragment.
                    linkBuilder.append("#");
                    linkBuilder.append(knowledgeUrlList[1]);
                    // 日志中隐藏会话ID
                    LogUtil.debug("ziliaourl", linkBuilder.toString().replace(
                            "eln_session_id=" + MainApplication.getSessionId(), "eln_session_id=***"));
                }
            } else {
                // Without a fragment the parameters go at the end of the URL. This branch never
                // adds device_info, os_version or local_.
                linkBuilder.append(knowledgeUrl);
                if (knowledgeUrl != null && !knowledgeUrl.contains("?")) {
                    linkBuilder.append("?");
                } else {
                    linkBuilder.append("&");
                }
                linkBuilder.append("app_id=");
                linkBuilder.append("changjiu");
                linkBuilder.append("&");
                linkBuilder.append("terminal=app");
                linkBuilder.append("&");
                linkBuilder.append("mobileType=android");
                linkBuilder.append("&");
                linkBuilder.append("from=");
                linkBuilder.append(mode);
                linkBuilder.append("&");
                linkBuilder.append("corp_code=");
                linkBuilder.append(MainApplication.getCorpCode());
                linkBuilder.append("&");
                linkBuilder.append("eln_session_id=");
                linkBuilder.append(MainApplication.getSessionId());
                linkBuilder.append("&");
                linkBuilder.append("cloud_version=");
                linkBuilder.append(AppInfoUtil.getVersionName());
            }
            // 日志中隐藏会话ID
            LogUtil.debug("custom.url------>", linkBuilder.toString().replace(
                    "eln_session_id=" + MainApplication.getSessionId(), "eln_session_id=***"));
            // In the fragment case with the wrong number of parts the builder is still empty, so
            // the link is "".
            link = linkBuilder.toString();
        }
        return link;
    }

    /**
     * 补充公用链接地址
     */
    public static String getLinkUrl(String url) {
        // A url without '?' is returned unchanged.
        String link = url;
        int qmIndex = url.indexOf("?");
        //链接带有参数时，在参数前插入公用参数
        if (-1 != qmIndex) {
            int startIndex = ++qmIndex;
            StringBuilder builder = new StringBuilder(url.substring(0, startIndex));

            builder.append("channel=" + AppWebViewActivity.channel);
            builder.append("&channel_id=" + AppWebViewActivity.channelId);
            builder.append("&device_info=" + DeviceInfoUtil.getDeviceInfo());
            builder.append("&os_version=" + DeviceInfoUtil.getPhoneOsVersion());
            builder.append("&" + url.substring(startIndex, url.length()));
            if (url.contains("myKm") || url.contains("wxKnowledge")) {
                // isShowWxShare=false is added only when the WECHAT_SHARE function is not
                // released, and only for myKm or wxKnowledge URLs.
                if (!FunctionReleaseUtils.INSTANCE.isReleaseFunction(FunctionReleaseUtils.FunctionName.WECHAT_SHARE)) {
                    builder.append("&isShowWxShare=false");
                }

            }
            link = builder.toString();
        }
        return link;
    }

    /**
     * 生成调转到知识库详情页的url地址
     */
    public static String createKnowledgeDetailUrl(String knowledgeUrl) {
        // If neither marker is present, knowledgeId stays "" and the path ends in
        // "/details/?app_id=...".
        String knowledgeId = "";
        if (knowledgeUrl.contains("/km/kmView.do?knowledgeId=")) {
            // The id ends at the first '&' after it, or at the end of the URL when there is none.
            int idStart = knowledgeUrl.indexOf("/km/kmView.do?knowledgeId=") + "/km/kmView.do?knowledgeId=".length();
            int idEnd = knowledgeUrl.indexOf("&", idStart);
            // Example: ".../km/kmView.do?knowledgeId=42&x=1" gives "42".
            knowledgeId = knowledgeUrl.substring(idStart, idEnd == -1 ? knowledgeUrl.length() : idEnd);
        } else if (knowledgeUrl.contains("#/toKnowledgeView/")) {
            // In the fragment form the id is the part before the first "/0" after the marker, or
            // the rest of the URL when there is none. Example: "#/toKnowledgeView/abc/0" gives "abc".
            knowledgeId = knowledgeUrl.substring(knowledgeUrl.indexOf("#/toKnowledgeView/") + "#/toKnowledgeView/".length());
            int idEnd = knowledgeId.indexOf("/0");
            knowledgeId = knowledgeId.substring(0, idEnd == -1 ? knowledgeId.length() : idEnd);
        }

        // The result is wxProtocol + host + "/wxKnowledge/#/details/<id>?...", so all parameters
        // sit inside the fragment. local_ is always added, defaulting to "zh_CN".
        StringBuilder linkBuilder = new StringBuilder();
        linkBuilder.append(GlobalH5UrlDefine.wxProtocol);
        linkBuilder.append(AppEnvConstants.host);
        linkBuilder.append("/wxKnowledge/#/details/");
        linkBuilder.append(knowledgeId);
        linkBuilder.append("?");
        linkBuilder.append("app_id=");
        linkBuilder.append("changjiu");
        linkBuilder.append("&corp_code=");
        linkBuilder.append(MainApplication.getCorpCode());
        linkBuilder.append("&eln_session_id=");
        linkBuilder.append(MainApplication.getSessionId());
        linkBuilder.append("&device_info=");
        linkBuilder.append(DeviceInfoUtil.getDeviceInfo());
        linkBuilder.append("&os_version=");
        linkBuilder.append(DeviceInfoUtil.getPhoneOsVersion());
        linkBuilder.append("&local_=");
        linkBuilder.append(TbcSharedpreferences.get("languageCookie", "zh_CN"));
        linkBuilder.append("&cloud_version=");
        linkBuilder.append(AppInfoUtil.getVersionName());
        linkBuilder.append("&mobileType=android");
        return linkBuilder.toString();
    }

    /**
     * Uses the same parameter set and order as createKnowledgeDetailUrl but targets the
     * wxKnowledge root route with no id.
     */
    public static String createKnowledgeCenterUrl() {
        StringBuilder linkBuilder = new StringBuilder();
        linkBuilder.append(GlobalH5UrlDefine.wxProtocol);
        linkBuilder.append(AppEnvConstants.host);
        linkBuilder.append("/wxKnowledge/#/?");
        linkBuilder.append("app_id=");
        linkBuilder.append("changjiu");
        linkBuilder.append("&corp_code=");
        linkBuilder.append(MainApplication.getCorpCode());
        linkBuilder.append("&eln_session_id=");
        linkBuilder.append(MainApplication.getSessionId());
        linkBuilder.append("&device_info=");
        linkBuilder.append(DeviceInfoUtil.getDeviceInfo());
        linkBuilder.append("&os_version=");
        linkBuilder.append(DeviceInfoUtil.getPhoneOsVersion());
        linkBuilder.append("&local_=");
        linkBuilder.append(TbcSharedpreferences.get("languageCookie", "zh_CN"));
        linkBuilder.append("&cloud_version=");
        linkBuilder.append(AppInfoUtil.getVersionName());
        linkBuilder.append("&mobileType=android");
        return linkBuilder.toString();
    }

    /**
     * Always starts the parameters with '?', whatever url already contains. The parameter list
     * matches createKnowledgeCenterUrl.
     */
    public static String appendUrlParam(String url) {
        StringBuilder linkBuilder = new StringBuilder();
        linkBuilder.append(url);
        linkBuilder.append("?");
        linkBuilder.append("app_id=");
        linkBuilder.append("changjiu");
        linkBuilder.append("&corp_code=");
        linkBuilder.append(MainApplication.getCorpCode());
        linkBuilder.append("&eln_session_id=");
        linkBuilder.append(MainApplication.getSessionId());
        linkBuilder.append("&device_info=");
        linkBuilder.append(DeviceInfoUtil.getDeviceInfo());
        linkBuilder.append("&os_version=");
        linkBuilder.append(DeviceInfoUtil.getPhoneOsVersion());
        linkBuilder.append("&local_=");
        linkBuilder.append(TbcSharedpreferences.get("languageCookie", "zh_CN"));
        linkBuilder.append("&cloud_version=");
        linkBuilder.append(AppInfoUtil.getVersionName());
        linkBuilder.append("&mobileType=android");
        return linkBuilder.toString();

    }
}
