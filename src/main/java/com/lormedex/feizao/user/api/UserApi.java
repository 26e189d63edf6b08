package com.lormedex.feizao.user.api;

import android.content.Context;

import com.lormedex.feizao.common.http.HttpApi;
import com.lormedex.feizao.net.callback.MessageHandlerCallback;

import cn.lormedex.feizao.framework.net.UrlHelper;

/**
 * 用户接口
 */
public class UserApi extends HttpApi {

    /** 获取并保存登录用户的信息 */
    public static void getUserInfo(Context context, MessageHandlerCallback callback) {
        post(context, UrlHelper.USER_INFO, callback);
    }
}
