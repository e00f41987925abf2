// Stand-in for RongCloud IMKit 2.x: plain stand-in; keeps the user info cache the chat screens would show (no IM cloud here).
package io.rong.imkit;

import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongIM {
    private static final RongIM sInstance = new RongIM();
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
}
