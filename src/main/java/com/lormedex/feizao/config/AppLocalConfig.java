/*
 * Holds the login flag in its own "app_local_config" file, separate from the app settings and user
 * data, through one lazily built instance.
 */
package com.lormedex.feizao.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormedex.feizao.FeizaoApp;

/**
 * 本机状态，保存在 SharedPreferences 中
 */
public class AppLocalConfig {

    private static AppLocalConfig instance;

    private final SharedPreferences preferences;

    /** 是否已登录 */
    public boolean isLogged;

    private AppLocalConfig(Context context) {
        preferences = context.getSharedPreferences("app_local_config", Context.MODE_PRIVATE);
        // The flag stays false until updateLoginStatus stores true.
        isLogged = preferences.getBoolean("isLogged", false);
    }

    public static synchronized AppLocalConfig getInstance() {
        if (instance == null) {
            instance = new AppLocalConfig(FeizaoApp.mContext);
        }
        return instance;
    }

    public void updateLoginStatus(boolean logged) {
        // The field changes at once, and apply writes the key in the background.
        isLogged = logged;
        preferences.edit().putBoolean("isLogged", logged).apply();
    }
}
