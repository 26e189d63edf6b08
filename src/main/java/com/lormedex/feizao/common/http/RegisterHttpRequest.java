/*
 * Sends the three steps of phone-number registration, each through HttpApi's post with a
 * MessageCallback that turns the server reply into a Message for the calling activity. The steps
 * are request code, check code, then register, and register sends only profile fields with no
 * mobile number.
 */
package com.lormedex.feizao.common.http;

import android.os.Message;

import com.lonzh.lib.LZActivity;

import cn.lormedex.feizao.framework.net.UrlHelper;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;

/**
 * 手机号注册的请求，结果以 Message 交给界面：获取验证码 40/41，校验验证码 50/51（需要图形验证时 -300），
 * 注册 60/61；失败时 obj 为错误信息
 */
public class RegisterHttpRequest extends HttpApi {

    /** 服务器要求图形验证时的 code */
    public static final String CODE_NEED_VALIDATE = "300";

    public static void requestVerifyCode(LZActivity activity, String mobile) {
        post(activity, UrlHelper.REGISTER_VERIFY_CODE, new MessageCallback(activity, 40, 41), "mobile", mobile);
    }

    public static void checkVerifyCode(LZActivity activity, String verifyCode) {
        post(activity, UrlHelper.REGISTER_CHECK_CODE, new MessageCallback(activity, 50, 51), "code", verifyCode);
    }

    /** 用校验过的手机号注册，成功后服务器设置 uid；sex 男 1，女 2 */
    public static void register(LZActivity activity, String password, String nickname, String headPic, int sex,
                                String birthday) {
        // sex is sent as its decimal text, so male goes as "1" and female as "2".
        post(activity, UrlHelper.REGISTER, new MessageCallback(activity, 60, 61), "password", password,
                "nickname", nickname, "headPic", headPic, "sex", String.valueOf(sex), "birthday", birthday);
    }

    private static class MessageCallback implements HttpCallback {
        private final LZActivity activity;
        private final int successWhat;
        private final int failureWhat;

        MessageCallback(LZActivity activity, int successWhat, int failureWhat) {
            this.activity = activity;
            this.successWhat = successWhat;
            this.failureWhat = failureWhat;
        }

        @Override
        public void onCallback(boolean success, String code, String message, Object data) {
            Message msg = Message.obtain();
            // Success always wins. On failure, a code of "300" becomes -300 in every step, so a
            // 41, 51 or 61 handler never sees that case.
            msg.what = success ? successWhat : CODE_NEED_VALIDATE.equals(code) ? -300 : failureWhat;
            // The server text is attached on success as well as on failure.
            msg.obj = message;
            activity.sendMessage(msg);
        }
    }
}
