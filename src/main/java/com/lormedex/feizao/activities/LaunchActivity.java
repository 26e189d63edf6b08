/*
 * Chooses the first screen from the saved login flag and finishes itself so the back button never
 * returns here.
 */
package com.lormedex.feizao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;

/**
 * 启动界面：已登录时进入主界面，否则进入登录界面
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppLocalConfig.getInstance().isLogged) {
            ActivityNavigator.toMain(this);
        } else {
            startActivity(new Intent(this, MobileLoginActivity.class));
        }
        // Finishing right after the start call keeps this screen out of the back stack on both
        // paths.
        finish();
    }
}
