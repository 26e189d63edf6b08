/*
 * Shows simple alert dialogs with a single acknowledge button. show posts its work to a
 * main-looper handler, so it can be called off the UI thread, and showFollowNotice goes through
 * it. showErrorDialog builds its dialog directly, so it has to be called on the main thread.
 */
package com.lormedex.feizao.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.toast.ToastHelper;

/**
 * 错误提示框，显示在当前的界面上；可在任意线程调用
 */
public class ErrorDialogUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** 关注成功后提示对方上线时会收到通知 */
    public static void showFollowNotice(Activity activity) {
        show(activity, activity.getString(R.string.follow_notice));
    }

    /** context 不是界面时（如应用的 Context）显示在前台界面上，没有前台界面时改为提示 */
    public static void show(final Context context, final String message) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = context instanceof Activity ? (Activity) context : FeizaoApp.getTopActivity();
                // The check runs inside the posted task because the activity may already be
                // closing by the time the task runs. Without a usable activity, the text is shown
                // as a toast instead.
                if (activity != null && !activity.isFinishing()) {
                    new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.i_know, null).show();
                } else {
                    ToastHelper.show(message);
                }
            }
        });
    }

    /** 标题为 titleId，内容为以 argId 的文字格式化的 messageId */
    public static void showErrorDialog(Activity activity, int messageId, int argId, int titleId) {
        new AlertDialog.Builder(activity).setTitle(titleId)
                .setMessage(activity.getString(messageId, activity.getString(argId)))
                .setPositiveButton(R.string.i_know, null).show();
    }
}
