package com.pelvador.business;

import com.pelvador.business.data.UserInfo;
import com.pelvador.business.data.source.UserInfoDataSource;
import com.pelvador.business.data.source.remote.UserInfoRemoteDataSource;

/**
 * Entry of the PelvaDor live SDK: where the live service is, and signing in to it. The signed-in
 * user is kept for the rooms opened later.
 */
public class PelvadorSDK {

    private static String serverUrl;
    private static UserInfo userInfo;

    /**
     * The live service's base URL, ending in '/'. Until set, it is the app's own backend
     * (AppEnvConstants.baseUrl), which carries the live service's calls.
     */
    public static String getServerUrl() {
        if (serverUrl != null && !serverUrl.isEmpty()) {
            return serverUrl;
        }
        return com.galmetra.android.defaults.app.business.constants.AppEnvConstants.baseUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /** Signs in; on success the user is kept and handed to the callback (on the main thread). */
    public static void login(String userId, String password, final UserInfoDataSource.UserInfoCallback callback) {
        new UserInfoRemoteDataSource().login(userId, password, new UserInfoDataSource.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo info) {
                userInfo = info;
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onError(int errorCode, String errorReason) {
                if (callback != null) {
                    callback.onError(errorCode, errorReason);
                }
            }
        });
    }
}
