/*
 * Handles the Rong Cloud session: fetching a token, initialising the client, connecting, and
 * pushing the current user's profile. getRyToken reports the server's new token together with the
 * one stored under KEY_RY_TOKEN. initRongIM stores the token it is given, so that stored "old"
 * token is always the one last passed to initRongIM. The client is initialised before connect is
 * called with a token. Results come back only through GetTokenStatusListener and
 * ConnectRyServiceStatusListener.
 */
package com.galmetra.android.defaults.ry.util;

import android.content.Context;
import android.net.Uri;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.ry.api.RyApiService;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import rx.Subscriber;

/**
 * 融云：token（来自服务器）、初始化、连接和当前用户信息
 */
public class RyUtil {

    /** The token the client was last initialised with. */
    static final String KEY_RY_TOKEN = "ry_token";

    /**
     * 获取融云token: the listener gets the token stored before and the new one from the server.
     */
    public static void getRyToken(final GetTokenStatusListener listener) {
        // The stored token is read before the request so the listener can compare old and new. It
        // is "" when nothing has been saved yet.
        final String oldToken = TbcSharedpreferences.get(KEY_RY_TOKEN, "");
        ServiceManager.getService(RyApiService.class).getToken()
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream error is converted to the app's error info, and only its
                        // cause string reaches the listener.
                        listener.onGetTokenFailed(ThrowableUtil.throwableToAppErrorInfo(e).getCause());
                    }

                    @Override
                    public void onNext(String token) {
                        // A null or empty token counts as a failure. onCompleted does nothing, so
                        // the listener hears once for each token the stream emits.
                        if (StringUtils.isEmpty(token)) {
                            listener.onGetTokenFailed("empty token");
                        } else {
                            listener.onGetTokenSuccess(oldToken, token);
                        }
                    }
                });
    }

    /**
     * 初始化融云客户端（应用key来自配置），并记下这次使用的token
     */
    public static void initRongIM(Context context, String token) {
        // The application context is passed so the client keeps no reference to the calling
        // Activity. The app key comes from the ry_app_key string resource.
        RongIMClient.init(context.getApplicationContext(), context.getString(R.string.ry_app_key));
        // The token is saved after init, so the next getRyToken reports this token as the old one.
        TbcSharedpreferences.save(KEY_RY_TOKEN, token);
    }

    /**
     * 连接融云: an incorrect token goes to onTokenInvalid, other errors to onConnectFailed.
     */
    public static void connect(String token, Context context, final ConnectRyServiceStatusListener listener) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                listener.onTokenInvalid();
            }

            @Override
            public void onSuccess(String userId) {
                listener.onConnectSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The error code is dropped; the listener learns only that the connection failed.
                listener.onConnectFailed();
            }
        });
    }

    /**
     * 刷新融云缓存的当前用户信息（名字、头像）
     */
    public static void refreshCurrentUserInfo() {
        UserInfo userInfo = MainApplication.getUserInfo();
        // With no logged-in user there is nothing to push, so the cache is left as it is.
        if (userInfo == null) {
            return;
        }
        String faceUrl = userInfo.getFaceUrl();
        // An empty face URL becomes a null portrait instead of a Uri parsed from an empty string.
        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(userInfo.getUserId(),
                userInfo.getUserName(), StringUtils.isEmpty(faceUrl) ? null : Uri.parse(faceUrl)));
    }

    public interface GetTokenStatusListener {
        void onGetTokenSuccess(String ryOldToken, String rongToken);

        void onGetTokenFailed(String error);
    }

    public interface ConnectRyServiceStatusListener {
        /** The token was refused (incorrect or expired). */
        void onTokenInvalid();

        void onConnectSuccess();

        void onConnectFailed();
    }
}
