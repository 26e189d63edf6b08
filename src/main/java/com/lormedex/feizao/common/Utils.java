/*
 * Assorted helpers for the UI and for text: a modal progress dialog, a double-tap guard built on
 * one shared timestamp, string tests, screen and GPS queries, dp conversion, and an inline image
 * span that fills in once the image has loaded.
 */
package com.lormedex.feizao.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormedex.feizao.imageloader.ImageLoadCallback;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;

public class Utils {

    /** 显示并返回加载中的对话框 */
    public static AlertDialog showProgress(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(new ProgressBar(activity))
                .setCancelable(false).create();
        dialog.show();
        return dialog;
    }

    /**
     * One timestamp is shared by every caller, so taps on different buttons count against each
     * other.
     */
    private static long lastClickTime;

    /** 距上次调用不到半秒时为 true */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(500);
    }

    /** 距上次调用不到 interval 毫秒时为 true */
    public static synchronized boolean isFastDoubleClick(int interval) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }

    /** "true" 或 "1" 为 true */
    public static boolean strBool(String text) {
        // Example: "TRUE" and "1" give true, while "yes", "0" and null give false.
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    public static boolean isStrEmpty(String text) {
        // Text that is null or only whitespace counts as empty.
        return text == null || text.trim().length() == 0;
    }

    /** 屏幕的宽和高，像素 */
    public static int[] getScreenWH(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** 是否开启了 GPS 定位 */
    public static boolean isGpsEnabled(Context context) {
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. Example: 3.3 dp at density 2
        // gives 6.6 + 0.5 = 7.1, which becomes 7.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 显示网络图片的文字：图片加载后以 width x height 显示在 textView 中
     */
    public static CharSequence getImageToSpannableString(final TextView textView, String url, final int width,
                                                         final int height) {
        SpannableString text = new SpannableString(url);
        // The span starts as an empty level-list drawable with fixed bounds, so the text keeps
        // room for the image. It covers the whole url text, which is therefore drawn as the image.
        // Once the image loads it is added at level 1, that level is selected, and the view is
        // redrawn.
        final LevelListDrawable image = new LevelListDrawable();
        image.setBounds(0, 0, width, height);
        text.setSpan(new ImageSpan(image), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ImageLoaderProxy.getInstance().loadAsync(textView.getContext(), url, new ImageLoadCallback() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onResourceReady(Drawable resource) {
                resource.setBounds(0, 0, width, height);
                image.addLevel(1, 1, resource);
                image.setLevel(1);
                textView.invalidate();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return text;
    }
}
