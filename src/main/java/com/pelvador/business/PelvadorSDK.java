package com.pelvador.business;

import com.pelvador.business.data.UserInfo;
import com.pelvador.business.data.source.UserInfoDataSource;
import com.pelvador.business.data.source.remote.UserInfoRemoteDataSource;

/**
 * Entry of the PelvaDor live SDK: where the live service is, and signing in to it.
 */
public class PelvadorSDK {

    /**
     * The live service's base URL, ending in '/': the app's own backend as the environment setting
     * (AppEnvConstants) names it, which carries the live service's calls.
     */
    public static String getServerUrl() {
        // Read on each call, not cached here.
        return com.galmetra.android.defaults.app.business.constants.AppEnvConstants.baseUrl;
    }

    /** Signs in; the user comes to the callback (on the main thread). */
    public static void login(String userId, String password, final UserInfoDataSource.UserInfoCallback callback) {
        // The callback may be null, in which case the result is dropped. The checks stay here so
        // the data source is always given a callback.
        new UserInfoRemoteDataSource().login(userId, password, new UserInfoDataSource.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo info) {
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
