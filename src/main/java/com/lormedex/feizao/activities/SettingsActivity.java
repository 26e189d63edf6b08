/*
 * Settings screen: the rows open the message settings, blacklist and update screens, and logout
 * clears the local login state, then restarts at the login screen in a new task.
 */
package com.lormedex.feizao.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lonzh.lib.network.HttpSession;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;

import io.rong.imkit.RongIM;

/**
 * 设置：消息设置、检查更新、退出登录
 */
public class SettingsActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initWidgets() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_msg_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, MsgSettingsActivity.class));
            }
        });
        findViewById(R.id.tv_black_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, BlackListActivity.class));
            }
        });
        findViewById(R.id.tv_check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, CheckUpdateActivity.class));
            }
        });
        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    /** 清除登录信息后回到登录界面 */
    private void logout() {
        // Clears the user's data, disconnects RongCloud, resets the login flag and deletes the
        // stored cookies, so later requests go out without a session.
        UserInfoConfig.logout();
        RongIM.getInstance().logout();
        AppLocalConfig.getInstance().updateLoginStatus(false);
        HttpSession.getInstance(mActivity).clear();
        // setPackage limits the broadcast to this app's own receivers.
        sendBroadcast(new Intent("login_status_change_action").setPackage(getPackageName()));
        Intent intent = new Intent(mActivity, MobileLoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every existing activity, so back from the login screen
        // cannot return to a signed-in page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
