/*
 * Bridges an HTTP user-info response to a Handler: on success it parses the data and stores it in
 * the UserInfoConfig singleton, then posts exactly one message to the handler's thread.
 */
package com.lormedex.feizao.net.callback;

import android.os.Handler;
import android.os.Message;

import com.lonzh.lib.network.JSONParser;
import com.lormedex.feizao.config.UserInfoConfig;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

/**
 * 用户信息回调：保存后发送 130（obj 为 UserInfoConfig），失败时发送 131（obj 为错误信息）
 */
public class MessageHandlerCallback implements HttpCallback {

    private final Handler handler;

    public MessageHandlerCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onCallback(boolean success, String code, String message, Object data) {
        Message msg = Message.obtain();
        // Starts as the failure message, so the server's message is sent whenever success is false
        // or parsing throws; only a clean update switches what to 130.
        msg.what = 131;
        msg.obj = message;
        if (success) {
            try {
                UserInfoConfig.getInstance().updateUserInfo(JSONParser.parseOne((JSONObject) data));
                msg.what = 130;
                msg.obj = UserInfoConfig.getInstance();
            } catch (JSONException e) {
                msg.obj = e.getMessage();
            }
        }
        handler.sendMessage(msg);
    }
}
