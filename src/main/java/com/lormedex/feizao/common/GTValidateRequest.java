/*
 * Shared single instance. validate ignores its activity argument and only shows the
 * captcha_required toast.
 */
package com.lormedex.feizao.common;

import android.app.Activity;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.toast.ToastHelper;

/**
 * 服务器要求图形验证时调用
 */
public class GTValidateRequest {

    private static final GTValidateRequest instance = new GTValidateRequest();

    public static GTValidateRequest getInstance() {
        return instance;
    }

    /** 提示用户稍后重试 */
    public void validate(Activity activity) {
        ToastHelper.show(R.string.captcha_required);
    }
}
