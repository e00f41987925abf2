/*
 * Opens a learning-map project's detail, an H5 page, in AppWebViewActivity; navigateToMapDetail
 * builds the intent and getMapDetailUrl builds the page address.
 */
package com.galmetra.android.defaults.map.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 学习地图工具：地图详情是H5页面，按项目和移动端模板打开
 */
public class MapUtil {

    /** 没有指定模板的地图用默认模板 */
    public static final String DEFAULT_TEMPLATE = "DEFAULT";

    public static void navigateToMapDetail(String projectId, String mobileMapTemplate, Activity activity) {
        Intent intent = new Intent(activity, AppWebViewActivity.class);
        intent.putExtra("appCode", "els_my_road_map");
        intent.putExtra("url", getMapDetailUrl(projectId, mobileMapTemplate));
        activity.startActivity(intent);
    }

    public static String getMapDetailUrl(String projectId, String mobileMapTemplate) {
        // A null or empty template becomes DEFAULT, e.g. project p1 with no template gives
        // .../roadMapDetail/p1/DEFAULT, and LinkUtil.getFormatLink then tags the link with TASK.
        String template = StringUtils.isNotEmpty(mobileMapTemplate) ? mobileMapTemplate : DEFAULT_TEMPLATE;
        return LinkUtil.getFormatLink(GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host
                + "/wx/html/front/index.do#/roadMapDetail/" + projectId + "/" + template, "TASK");
    }
}
