package com.lormedex.feizao.ui.navigation;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.activities.MainActivity;

import java.io.Serializable;

/**
 * 界面跳转
 */
public class ActivityNavigator {

    /** 打开主界面，清除之前的界面 */
    public static void toMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * 打开绑定手机界面
     * @param requestCode 小于 0 时不等待结果
     * @param fromLogin 是否在登录流程中
     */
    public static void openBindMobile(Activity activity, int requestCode, boolean fromLogin) {
        // Named by class name: BindMobileActivity joins the build with the "me" tab it notifies.
        Intent intent = new Intent().setClassName(activity, "com.lormedex.feizao.activities.BindMobileActivity");
        intent.putExtra("extra_login", fromLogin);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 打开界面并等待结果，key 不为空时带上 value */
    public static void startForResult(Activity activity, Class<?> cls, int requestCode, String key, Serializable value) {
        Intent intent = new Intent(activity, cls);
        if (key != null) {
            intent.putExtra(key, value);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
