package com.galmetra.android.defaults.app.business.constants;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.api.UrlConstant;

/**
 * The server environment. The first host comes from the "env_host" preference in "tbc" (written by
 * the env-switch screens) or else the string resource env_host; after that the login's
 * checkCustomCorp may move it to the corp's own host (NetUtil).
 */
public class AppEnvConstants {

    public static final String KEY_ENV_HOST = "env_host";

    /** Context directory of the app API and of the corp-customised API. */
    public static String baseDir = "mobile";
    public static String custom_baseDir = "custom";

    /** Host with port, without scheme, e.g. "127.0.0.1:8080". */
    public static String host = "";
    public static String baseUrl = "";
    public static String customBaseUrl = "";

    public static String appKey = "";
    public static String appSecret = "";

    static {
        try {
            // Until init succeeds, host and both URLs stay "".
            init(Utils.getApp());
        } catch (RuntimeException e) {
            // no application yet: MainApplication.onCreate calls init again
        }
    }

    /** Reads the configured host (preference over resource) and derives the base URLs from it. */
    public static void init(Context context) {
        String configured = TbcSharedpreferences.get(KEY_ENV_HOST, "");
        // A null or blank preference falls back to the string resource.
        if (configured == null || configured.trim().isEmpty()) {
            configured = context.getString(R.string.env_host);
        }
        setHost(configured);
    }

    /** Sets the host ("host:port" or a URL whose scheme and path are dropped) and the URLs built on it. */
    public static void setHost(String value) {
        // value must not be null.
        String h = value.trim();
        int scheme = h.indexOf("://");
        if (scheme >= 0) {
            h = h.substring(scheme + 3);
        }
        int slash = h.indexOf('/');
        if (slash >= 0) {
            h = h.substring(0, slash);
        }
        // Services built earlier keep their old base; TransRequestParamIntercepter moves their
        // requests to this host.
        host = h;
        baseUrl = "http://" + host + "/" + baseDir + "/";
        customBaseUrl = "http://" + host + "/" + custom_baseDir + "/";
        UrlConstant.INSTANCE.setBASE_URL("http://" + host);
    }
}
