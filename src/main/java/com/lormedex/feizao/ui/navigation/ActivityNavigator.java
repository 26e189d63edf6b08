/*
 * Static helpers that build intents for the app's screens and start them, so callers do not repeat
 * extra keys and flags. Methods that take an Activity start the screen for a result when they
 * receive a request code. Methods that take a Context check whether it is an Activity and add
 * FLAG_ACTIVITY_NEW_TASK otherwise, because Android needs a new task when an activity is started
 * from a non-Activity context. Optional extras are attached only when their key is non-null.
 */
package com.lormedex.feizao.ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lormedex.feizao.activities.BindMobileActivity;
import com.lormedex.feizao.activities.MainActivity;
import com.lormedex.feizao.activities.WebViewActivity;
import com.lormedex.feizao.social.activity.EditIdealTypeActivity;
import com.lormedex.feizao.social.activity.EditUserTagsActivity;
import com.lormedex.feizao.social.activity.OthersActivity;
import com.lormedex.feizao.activities.ReportActivity;

import java.io.Serializable;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import java.util.HashMap;
import java.util.Map;

/**
 * 界面跳转
 */
public class ActivityNavigator {

    /** 打开主界面，清除之前的界面 */
    public static void toMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // Clearing the task leaves the main screen as the only one, so back exits the app instead
        // of returning to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * 打开绑定手机界面
     * @param requestCode 小于 0 时不等待结果
     * @param fromLogin 是否在登录流程中
     */
    public static void openBindMobile(Activity activity, int requestCode, boolean fromLogin) {
        Intent intent = new Intent(activity, BindMobileActivity.class);
        // extra_login is a plain string key and must stay in step with whatever reads it.
        intent.putExtra("extra_login", fromLogin);
        // A negative requestCode makes startActivityForResult behave like startActivity, and no
        // result is delivered.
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

    /**
     * 打开用户资料页，data 的 "id" 为用户 id；context 为界面时等待结果
     */
    public static void open(Context context, Map<String, String> data, int requestCode) {
        Intent intent = new Intent(context, OthersActivity.class);
        // The map is copied into a HashMap because an intent extra needs a Serializable value and
        // the Map interface is not one.
        intent.putExtra(OthersActivity.personInfoKey, new HashMap<>(data));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Without an Activity there is nothing to receive a result, so requestCode is not used
            // on this path.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * 打开界面，key 不为空时带上 value
     * @param finishSelf 打开后是否关闭 context 所在的界面
     */
    public static void gotoActivity(Context context, Class<?> cls, boolean finishSelf, String key, Serializable value) {
        Intent intent = new Intent(context, cls);
        if (key != null) {
            intent.putExtra(key, value);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // finish runs after startActivity, so the new screen is already launched when this one
        // closes; with a non-Activity context, finishSelf has no effect.
        if (finishSelf && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** 打开应用内网页 */
    public static void openWebPage(Activity activity, String url, boolean showTitle) {
        activity.startActivity(WebViewActivity.intent(activity, url));
    }

    public static void openWebPageForResult(Activity activity, String url, boolean showTitle, int requestCode) {
        activity.startActivityForResult(WebViewActivity.intent(activity, url), requestCode);
    }

    /**
     * 编辑兴趣（interest 为 true）或性格标签
     */
    public static void openEditTags(Activity activity, boolean interest, int requestCode) {
        Intent intent = new Intent(activity, EditUserTagsActivity.class);
        intent.putExtra("tag_interest", interest);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 编辑理想型 */
    public static void openEditIdealType(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EditIdealTypeActivity.class), requestCode);
    }

    /** 打开系统的定位设置 */
    public static void openLocationSettings(Activity activity, int requestCode) {
        // The result arrives in the caller's onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    /** 举报，type 为举报的类别 */
    public static void startReport(Activity activity, int type, String targetId, int requestCode) {
        // This only delegates; the intent and its extras are built by ReportActivity.start.
        ReportActivity.start(activity, type, targetId, requestCode);
    }

    /** 打开与某人的会话 */
    public static void startConversation(Activity activity, Conversation.ConversationType type, String targetId, String title) {
        // Delegates to the RongIM singleton; no intent is built here.
        RongIM.getInstance().startConversation(activity, type, targetId, title);
    }
}
