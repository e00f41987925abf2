/*
 * Signs a user in by posting the user id and password to the live service's login path. A
 * successful reply's "result" object is copied into a new UserInfo and handed to the caller. Error
 * codes from the client are passed through unchanged.
 */
package com.pelvador.business.data.source.remote;

import com.pelvador.business.data.UserInfo;
import com.pelvador.business.data.source.UserInfoDataSource;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Signs a user in to the live service.
 */
public class UserInfoRemoteDataSource implements UserInfoDataSource {

    @Override
    public void login(String userId, String password, final UserInfoCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("third_user_id", userId);
        params.put("pass", password);
        LiveServiceClient.post("pelvador/login.do", params, new LiveServiceClient.ResultCallback() {
            @Override
            public void onResult(Object result) {
                // A null, missing or non-object result on a successful code is reported as
                // ERROR_NETWORK rather than as a success.
                if (!(result instanceof JSONObject)) {
                    callback.onError(LiveServiceClient.ERROR_NETWORK, "no user in reply");
                    return;
                }
                JSONObject json = (JSONObject) result;
                UserInfo info = new UserInfo();
                // optString gives "" for a field the reply lacks, so UserInfo never holds null
                // from these fields.
                info.user_id = json.optString("user_id");
                info.nick_name = json.optString("nick_name");
                info.avatar = json.optString("avatar");
                callback.onSuccess(info);
            }

            @Override
            public void onError(int errorCode, String reason) {
                callback.onError(errorCode, reason);
            }
        });
    }
}
