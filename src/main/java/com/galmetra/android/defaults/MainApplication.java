package com.galmetra.android.defaults;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.BaseApplication;
import com.google.gson.Gson;

/**
 * The application, and the holder of the signed-in state (session, secret key, user, corp flags).
 * Session and secret key are kept under "SESSIONID"/"SECRETKEY" and the user as JSON under
 * "CURRENTUSER" in the "tbc" preferences, where lib.base (TbcSPUtils, GlobalData) reads them too.
 */
public class MainApplication extends BaseApplication {

    private static final String KEY_SESSION_ID = "SESSIONID";
    private static final String KEY_SECRET_KEY = "SECRETKEY";
    private static final String KEY_CURRENT_USER = "CURRENTUSER";
    private static final String KEY_DES_PASSWORD = "des_password";
    private static final String KEY_SHOW_CURRENT = "SHOWCURRENT";
    private static final String KEY_SHOW_RANKING = "SHOWRANKING";

    private static MainApplication instance;

    private static String sessionId;
    private static String secretKey;
    private static UserInfo userInfo;
    private static boolean isZoDZCorp;
    private static boolean isOpenWaterMark;

    /** The live-broadcast (pelvador) user id, set once the live module has signed the user in. */
    public static String user_pelvador_id;

    @Override
    public void onCreate() {
        instance = this;
        // the signed-in state is read back from the preferences on demand
        sessionId = null;
        secretKey = null;
        userInfo = null;
        isZoDZCorp = false;
        isOpenWaterMark = false;
        user_pelvador_id = null;
        Utils.init(this);
        super.onCreate();
        AppEnvConstants.init(this);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static String getSessionId() {
        // Null marks a value not yet read from the preferences. The stored default "" keeps a
        // missing session from being reread on every call.
        if (sessionId == null) {
            sessionId = TbcSharedpreferences.get(KEY_SESSION_ID, "");
        }
        return sessionId;
    }

    public static void setSessionId(String id) {
        // Null is stored as "" so the cache stays set and the getter does not go back to the
        // preferences.
        sessionId = id == null ? "" : id;
        TbcSharedpreferences.save(KEY_SESSION_ID, sessionId);
    }

    public static String getSecretKey() {
        if (secretKey == null) {
            secretKey = TbcSharedpreferences.get(KEY_SECRET_KEY, "");
        }
        return secretKey;
    }

    public static void setSecretKey(String key) {
        // Same null-to-empty rule as setSessionId.
        secretKey = key == null ? "" : key;
        TbcSharedpreferences.save(KEY_SECRET_KEY, secretKey);
    }

    /** The signed-in user, read back from "CURRENTUSER" after a restart; null when nobody signed in. */
    public static UserInfo getUserInfo() {
        // Here null means both unread and nobody signed in, so without a user the preferences are
        // read again on each call.
        if (userInfo == null) {
            String json = TbcSharedpreferences.get(KEY_CURRENT_USER, "");
            if (StringUtils.isNotEmpty(json)) {
                userInfo = new Gson().fromJson(json, UserInfo.class);
            }
        }
        return userInfo;
    }

    /**
     * Keeps the user and stores it as "CURRENTUSER". The server sends no password, so the one the
     * login stored DES-encrypted ("des_password") goes with it, for remember-password and offline login.
     */
    public static void setUserInfo(UserInfo info) {
        userInfo = info;
        if (info == null) {
            // Removing the key keeps a later restart from restoring the previous user.
            TbcSharedpreferences.remove(KEY_CURRENT_USER);
            return;
        }
        if (StringUtils.isEmpty(info.getPassword())) {
            // This sets the password on the caller's object too, not only on the stored copy.
            info.setPassword(TbcSharedpreferences.get(KEY_DES_PASSWORD, ""));
        }
        TbcSharedpreferences.save(KEY_CURRENT_USER, new Gson().toJson(info));
    }

    public static String getUserId_2() {
        UserInfo info = getUserInfo();
        // Returns an empty string rather than null when nobody is signed in; the same holds for
        // the getters below.
        return info == null ? "" : info.getUserId();
    }

    public static String getCorpCode() {
        UserInfo info = getUserInfo();
        return info == null ? "" : info.getCorpCode();
    }

    public static String getUserName() {
        UserInfo info = getUserInfo();
        return info == null ? "" : info.getUserName();
    }

    public static String getFaceUrl() {
        UserInfo info = getUserInfo();
        return info == null ? "" : info.getFaceUrl();
    }

    public static boolean isIsZoDZCorp() {
        return isZoDZCorp;
    }

    public static void setIsZoDZCorp(Boolean zoDZCorp) {
        // A null flag counts as false.
        isZoDZCorp = Boolean.TRUE.equals(zoDZCorp);
    }

    public static boolean isIsOpenWaterMark() {
        return isOpenWaterMark;
    }

    public static void setIsOpenWaterMark(Boolean openWaterMark) {
        isOpenWaterMark = Boolean.TRUE.equals(openWaterMark);
    }

    /** Whether the corp shows the coin ("current") features; the corp setting stored as "SHOWCURRENT". */
    public static boolean isIsShowCurrent() {
        // Not cached: read from the preferences on every call, and false until the setting is
        // stored.
        return TbcSharedpreferences.get(KEY_SHOW_CURRENT, false);
    }

    /** Whether the corp shows rankings; the corp setting stored as "SHOWRANKING". */
    public static boolean isShowRanking() {
        return TbcSharedpreferences.get(KEY_SHOW_RANKING, false);
    }
}
