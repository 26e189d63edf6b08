/*
 * Forwards login broadcasts to one listener, reporting the state read from AppLocalConfig at
 * receive time rather than anything the intent carries.
 */
package com.lormedex.feizao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lormedex.feizao.config.AppLocalConfig;

/**
 * 登录状态变化的广播（login_status_change_action）：已登录为 1，已退出为 0
 */
public class LoginStatusChangeReceiver extends BroadcastReceiver {

    public interface LoginStatusListener {
        void onLoginStatusChanged(int type);
    }

    private LoginStatusListener listener;

    public void setLoginStatusListener(LoginStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set the broadcast is ignored; setting a new listener replaces the
        // previous one.
        if (listener != null) {
            listener.onLoginStatusChanged(AppLocalConfig.getInstance().isLogged ? 1 : 0);
        }
    }
}
