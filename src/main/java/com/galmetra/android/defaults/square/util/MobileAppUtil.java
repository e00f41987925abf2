package com.galmetra.android.defaults.square.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.exam.ui.ExamIndexActivity;
import com.galmetra.android.defaults.link.ui.LinkMainActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.defaults.square.ui.AppSquareActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps (modules) the corp has opened for the user: whether one is open, its name, the H5 links
 * of a module and of one of its items, and opening a module from its app code. The open apps are
 * kept in the "tbc" preferences (saveOpenMobileApps) as the study tab loads them.
 */
public class MobileAppUtil {

    private static final String KEY_OPEN_MOBILE_APPS = "OPEN_MOBILE_APPS";

    /** The H5 front page every web module and item link is a route of. */
    private static final String H5_FRONT = "/wx/html/front/index.do#/";

    /** Stores the list of open apps the server returned. */
    public static void saveOpenMobileApps(List<MobileApp> apps) {
        TbcSharedpreferences.save(KEY_OPEN_MOBILE_APPS, apps == null ? null : new Gson().toJson(apps));
    }

    /** The open apps as last stored. */
    public static List<MobileApp> getOpenMobileApps() {
        String json = TbcSharedpreferences.get(KEY_OPEN_MOBILE_APPS, "");
        if (StringUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<MobileApp> apps = new Gson().fromJson(json, new TypeToken<List<MobileApp>>() {
        }.getType());
        return apps == null ? new ArrayList<MobileApp>() : apps;
    }

    private static MobileApp findApp(String appCode) {
        if (appCode == null) {
            return null;
        }
        for (MobileApp app : getOpenMobileApps()) {
            if (appCode.equals(app.getAppCode())) {
                return app;
            }
        }
        return null;
    }

    /** Whether the app with this code is open for the user. */
    public static boolean appIsExistByAppCode(String appCode) {
        return findApp(appCode) != null;
    }

    /** The name the corp gave the open app, or null if it is not open. */
    public static String getAppName(String appCode) {
        MobileApp app = findApp(appCode);
        return app == null ? null : app.getAppName();
    }

    /**
     * The app's own name for the modules the app knows; for any other code the given name, else
     * the name of the open app (null if none).
     */
    public static String getAppDefaultName(String appCode, String appName) {
        int resId = defaultNameRes(appCode);
        if (resId != 0) {
            return Utils.getApp().getString(resId);
        }
        if (StringUtils.isNotEmpty(appName)) {
            return appName;
        }
        return getAppName(appCode);
    }

    private static int defaultNameRes(String appCode) {
        if (appCode == null) {
            return 0;
        }
        switch (appCode) {
            case "up_my_course": return R.string.square_app_up_my_course;
            case "els_subject_manage": return R.string.square_app_els_subject_manage;
            case "km_user": return R.string.square_app_km_user;
            case "qa_wenda": return R.string.square_app_qa_wenda;
            case "qsm_user": return R.string.square_app_qsm_user;
            case "oem_user": return R.string.square_app_oem_user;
            case "ems_my_exam": return R.string.square_app_ems_my_exam;
            case "live_user": return R.string.square_app_live_user;
            case "tms_my_tms": return R.string.square_app_tms_my_tms;
            case "tam_activity_manage": return R.string.square_app_tam_activity_manage;
            case "els_my_road_map": return R.string.square_app_els_my_road_map;
            case "els_mobile_my_course": return R.string.square_app_els_mobile_my_course;
            case "qtk": return R.string.square_app_qtk;
            case "link_link": return R.string.square_app_link_link;
            default: return 0;
        }
    }

    /** The H5 page of a module. */
    public static String getModelLink(String appCode) {
        return GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + H5_FRONT + appCode;
    }

    /** The H5 page of one item of a module (a course, subject, survey...). */
    public static String getModelDetailLink(String appCode, String id) {
        return getModelDetailLink(appCode, id, null);
    }

    /**
     * As above; knowledge items get the knowledge view route (which LinkUtil.getFormatLink turns
     * into the knowledge detail page) with their sub type.
     */
    public static String getModelDetailLink(String appCode, String id, String subType) {
        StringBuilder link = new StringBuilder(GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + H5_FRONT);
        if ("km_user".equals(appCode)) {
            link.append("toKnowledgeView/").append(id).append("/0");
        } else {
            link.append(appCode).append("/").append(id);
        }
        if (StringUtils.isNotEmpty(subType)) {
            link.append("/").append(subType);
        }
        return link.toString();
    }

    /** Opens an app of the list; from names the page it was opened from. */
    public static void openApp(Activity activity, MobileApp app, String from) {
        open(activity, app.getAppCode(), getAppDefaultName(app.getAppCode(), app.getAppName()), from);
    }

    /** Opens the app with this code and title. */
    public static void openDefaultApp(Activity activity, String appCode, String appName, String from) {
        open(activity, appCode, appName, from);
    }

    /** Opens the exam module (my exams and exercises). */
    public static void openExamModule(Context context) {
        Intent intent = new Intent(context, ExamIndexActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void open(Activity activity, String appCode, String appName, String from) {
        if ("ALL".equals(appCode)) {
            activity.startActivity(new Intent(activity, AppSquareActivity.class));
            return;
        }
        if ("ems_my_exam".equals(appCode)) {
            openExamModule(activity);
            return;
        }
        Intent intent = new Intent();
        if ("live_user".equals(appCode)) {
            intent.setClass(activity, LiveMainActivity.class);
        } else if ("link_link".equals(appCode)) {
            intent.setClass(activity, LinkMainActivity.class);
        } else {
            intent.setClass(activity, AppWebViewActivity.class);
            intent.putExtra("appCode", appCode);
            intent.putExtra("url", LinkUtil.getFormatLink(getModelLink(appCode), from));
        }
        intent.putExtra("title", appName);
        activity.startActivity(intent);
    }
}
