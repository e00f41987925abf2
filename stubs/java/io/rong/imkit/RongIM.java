// Stand-in for RongCloud IMKit 2.x: plain stand-in; keeps the user info cache the chat screens would show (no IM cloud here) and the app's location provider.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongIM {
    private static final RongIM sInstance = new RongIM();
    private static LocationProvider sLocationProvider;
    private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<>();

    private RongIM() {
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    public UserInfo getUserInfoCache(String userId) {
        return userId == null ? null : userInfoCache.get(userId);
    }

    /** The app's location picker, which the location plugin opens. */
    public static void setLocationProvider(LocationProvider provider) {
        sLocationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return sLocationProvider;
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }
}
