package com.pelvador.business.data.source;

import com.pelvador.business.data.UserInfo;

/**
 * Where the live SDK gets the signed-in user from.
 */
public interface UserInfoDataSource {

    /**
     * Gets the user on success, or a code and reason on failure.
     */
    interface UserInfoCallback {
        void onSuccess(UserInfo userInfo);

        void onError(int errorCode, String errorReason);
    }

    void login(String userId, String password, UserInfoCallback callback);
}
