/*
 * Shows a toast from any thread by posting it to a handler on the main looper. The resource-id
 * overloads resolve their text through the application context first.
 */
package com.lormedex.feizao.common.toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lormedex.feizao.FeizaoApp;

/**
 * 提示，可在任意线程调用
 */
public class ToastHelper {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int textId) {
        show(FeizaoApp.mContext.getString(textId), Toast.LENGTH_SHORT);
    }

    public static void show(int textId, int duration) {
        show(FeizaoApp.mContext.getString(textId), duration);
    }

    public static void show(final String text, final int duration) {
        // Null or empty text is dropped before anything is posted.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Even a call from the main thread is queued, so the toast appears on a later loop pass.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FeizaoApp.mContext, text, duration).show();
            }
        });
    }
}
