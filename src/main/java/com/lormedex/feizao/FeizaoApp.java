/*
 * Application entry point that fills the static context and display metrics, registers the
 * RongCloud conversation and message templates, and tracks the most recently resumed activity. The
 * static fields are null until onCreate runs, so code running before the application is created
 * cannot rely on them.
 */
package com.lormedex.feizao;

import com.lormedex.feizao.rongcloud.provider.CustomTextMessageProvider;
import com.lormedex.feizao.rongcloud.provider.InformationNotificationProvider;
import com.lormedex.feizao.rongcloud.provider.PrivateConversationProvider;

import io.rong.imkit.RongIM;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.lormedex.feizao.voicechat.model.http.GetVoiceChatConfig;

import java.lang.ref.WeakReference;

public class FeizaoApp extends Application {

    /**
     * Holds the Application itself, so keeping it static does not leak any activity.
     */
    public static Context mContext;
    public static DisplayMetrics metrics;
    /** 语音聊天配置，首次取得后保存 */
    public static GetVoiceChatConfig mVoiceChatConfig;

    /**
     * A weak reference, so the tracker never keeps a destroyed activity in memory.
     */
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        metrics = getResources().getDisplayMetrics();
        // 融云会话列表及消息的显示
        RongIM.registerConversationTemplate(new PrivateConversationProvider());
        RongIM.registerMessageTemplate(new CustomTextMessageProvider());
        RongIM.registerMessageTemplate(new InformationNotificationProvider());
        // Only the resume event is used; the other lifecycle methods are empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The tracker is replaced on every resume and never cleared on pause or destroy,
                // so it can point at an activity that is no longer in front.
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** 当前在前台的界面 */
    public static Activity getTopActivity() {
        // Returns null before any activity has resumed, or once the last tracked activity has been
        // garbage-collected.
        return topActivity.get();
    }
}
