package com.lormedex.feizao.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormedex.feizao.FeizaoApp;

import java.util.Map;

/**
 * 登录用户的信息，保存在 SharedPreferences 中
 */
public class UserInfoConfig {

    private static final String PREFERENCES = "user_info_config";

    private static UserInfoConfig instance;

    private final SharedPreferences preferences;

    public String id;
    /** 上次登录的手机号 */
    public String account;
    public String nickname;
    public String headPic;
    public String mobile;
    public int sex;
    public String birthday;
    public String signature;
    public long lastEnterNearbyTime;

    private UserInfoConfig(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        id = preferences.getString("id", null);
        account = preferences.getString("account", null);
        nickname = preferences.getString("nickname", null);
        headPic = preferences.getString("headPic", null);
        mobile = preferences.getString("mobile", null);
        sex = preferences.getInt("sex", 0);
        birthday = preferences.getString("birthday", null);
        signature = preferences.getString("signature", null);
        lastEnterNearbyTime = preferences.getLong("lastEnterNearbyTime", 0);
    }

    public static synchronized UserInfoConfig getInstance() {
        if (instance == null) {
            instance = new UserInfoConfig(FeizaoApp.mContext);
        }
        return instance;
    }

    /** 清除登录用户的信息，上次登录的手机号保留 */
    public static synchronized void logout() {
        String account = getInstance().account;
        getInstance().preferences.edit().clear().putString("account", account).commit();
        instance = null;
    }

    public void updateUserId(String id) {
        this.id = id;
        preferences.edit().putString("id", id).apply();
    }

    public void updateUsername(String account) {
        this.account = account;
        preferences.edit().putString("account", account).apply();
    }

    public void updateMobile(String mobile) {
        this.mobile = mobile;
        preferences.edit().putString("mobile", mobile).apply();
    }

    public void updateLastEnterNearbyTime(long time) {
        lastEnterNearbyTime = time;
        preferences.edit().putLong("lastEnterNearbyTime", time).apply();
    }

    /** 保存服务器返回的用户信息 */
    public void updateUserInfo(Map<String, String> info) {
        id = info.get("id");
        nickname = info.get("nickname");
        headPic = info.get("headPic");
        mobile = info.get("mobile");
        sex = info.get("sex") == null ? 0 : Integer.parseInt(info.get("sex"));
        birthday = info.get("birthday");
        signature = info.get("signature");
        preferences.edit().putString("id", id).putString("nickname", nickname).putString("headPic", headPic)
                .putString("mobile", mobile).putInt("sex", sex).putString("birthday", birthday)
                .putString("signature", signature).apply();
    }
}
