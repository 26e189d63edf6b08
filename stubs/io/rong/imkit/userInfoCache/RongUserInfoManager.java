/*
 * Stand-in for RongCloud's IM kit (not served): the users the kit has been told about.
 */
package io.rong.imkit.userInfoCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager instance = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();

    public static RongUserInfoManager getInstance() {
        return instance;
    }

    public UserInfo getUserInfo(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public void setUserInfo(UserInfo info) {
        users.put(info.getUserId(), info);
    }
}
