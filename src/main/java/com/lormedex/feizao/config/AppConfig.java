/*
 * Keeps app-wide settings in the "app_config" preferences file through one lazily built instance.
 * The constructor reads every key once into public fields. Each update method sets its field and
 * then writes the key with apply, so the in-memory value is current at once while the disk write
 * happens in the background. Assigning a public field directly changes memory only, and the value
 * is gone on the next process start.
 */
package com.lormedex.feizao.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormedex.feizao.FeizaoApp;

/**
 * 应用配置，保存在 SharedPreferences 中
 */
public class AppConfig {

    private static AppConfig instance;

    private final SharedPreferences preferences;

    /** 绑定手机提示的间隔，-1 表示不提示 */
    public int mobileBindAlertInterval;
    public String lastLoginUserNickname;
    public String lastLoginUserAvatar;
    /** 上次登录的方式：-1 手机号，1 QQ，2 微信 */
    public int lastLoginUserPlatform;
    public boolean jpushRegistrationStatus;
    /** 是否接收推送通知 */
    public boolean isReceiverPush;
    /** 聊聊：两次通话之间的间隔（秒） */
    public int roomCd;

    private AppConfig(Context context) {
        // Defaults when a key was never stored are 0 for the numbers, null for the names, false
        // for the jpush status and true for receiving push.
        preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        mobileBindAlertInterval = preferences.getInt("mobileBindAlertInterval", 0);
        lastLoginUserNickname = preferences.getString("lastLoginUserNickname", null);
        lastLoginUserAvatar = preferences.getString("lastLoginUserAvatar", null);
        lastLoginUserPlatform = preferences.getInt("lastLoginUserPlatform", 0);
        jpushRegistrationStatus = preferences.getBoolean("jpushRegistrationStatus", false);
        isReceiverPush = preferences.getBoolean("isReceiverPush", true);
        roomCd = preferences.getInt("roomCd", 0);
    }

    public static synchronized AppConfig getInstance() {
        // The instance is built on the first call with the application context. The method is
        // synchronized so two threads cannot create two copies whose fields would drift apart.
        if (instance == null) {
            instance = new AppConfig(FeizaoApp.mContext);
        }
        return instance;
    }

    public void updateLastLoginUserNickname(String nickname) {
        lastLoginUserNickname = nickname;
        preferences.edit().putString("lastLoginUserNickname", nickname).apply();
    }

    public void updateLastLoginUserAvatar(String avatar) {
        lastLoginUserAvatar = avatar;
        preferences.edit().putString("lastLoginUserAvatar", avatar).apply();
    }

    public void updateLastLoginUserPlatform(int platform) {
        lastLoginUserPlatform = platform;
        preferences.edit().putInt("lastLoginUserPlatform", platform).apply();
    }

    public void updateJpushRegistrationStatus(boolean registered) {
        jpushRegistrationStatus = registered;
        preferences.edit().putBoolean("jpushRegistrationStatus", registered).apply();
    }

    public void updateIsReceiverPush(boolean receive) {
        isReceiverPush = receive;
        preferences.edit().putBoolean("isReceiverPush", receive).apply();
    }

    public void updateRoomCd(int roomCd) {
        this.roomCd = roomCd;
        preferences.edit().putInt("roomCd", roomCd).apply();
    }
}
