package com.lormedex.feizao.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

public class Utils {

    /** 显示并返回加载中的对话框 */
    public static AlertDialog showProgress(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(new ProgressBar(activity))
                .setCancelable(false).create();
        dialog.show();
        return dialog;
    }

    public static boolean isStrEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
