/*
 * Handles a pushed voice-chat match. saveNewVoiceChatPush stores a match id in UserInfoConfig.
 * matchChat sends a match id to the join API and handles the reply on the main thread. On success
 * it overwrites the stored push with an empty string, builds an OnChatMatchBean and opens
 * VoiceChatActivity in join mode unless uSeek is 1. On failure it shows the server message as a
 * toast and leaves the stored value as it was.
 */
package com.lormedex.feizao.voicechat.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.model.ChatInfo;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.lormedex.feizao.voicechat.model.http.GetChatInfo;

public class VoiceChatPushHelper {

    /**
     * Main-looper handler, so the reply handling, including activity starts and toasts, runs on
     * the UI thread.
     */
    private Handler mainHandler;

    public VoiceChatPushHelper() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Persists the given id through UserInfoConfig; matchChat also calls this with an empty string
     * after a successful join.
     */
    public void saveNewVoiceChatPush(String matchId) {
        UserInfoConfig.getInstance().updateNewVoiceChatPush(matchId);
    }

    public void matchChat(final Context context, String matchId) {
        // matchId is sent as given; this method does no empty check, unlike
        // ChatMatchHelper.joinMatch.
        VoiceChatApi.joinChatMatch(FeizaoApp.mContext, matchId, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, String code, final String message, final Object result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // On success, result is taken to be a GetChatInfo carrying the chat
                            // fields.
                            ChatInfo chatInfo = ((GetChatInfo) result).data;
                            String headPic = chatInfo.headPic;
                            // The stored push is overwritten only on success; a failed join keeps
                            // the stored id.
                            saveNewVoiceChatPush("");
                            OnChatMatchBean onChatMatchBean = new OnChatMatchBean();
                            onChatMatchBean.chatId = chatInfo.chatId;
                            onChatMatchBean.type = chatInfo.type;
                            onChatMatchBean.nickName = chatInfo.nickname;
                            onChatMatchBean.headPic = chatInfo.headPic;
                            onChatMatchBean.uid = chatInfo.uid;
                            onChatMatchBean.uSeek = chatInfo.uSeek;

                            // When uSeek is 1, no activity is started.
                            if (chatInfo.uSeek != 1) {
                                VoiceChatActivity.start(context, VoiceChatActivity.MODE_JOIN, headPic, onChatMatchBean);
                            }
                        } else {
                            // On failure, the server-supplied message is shown as a toast.
                            ToastHelper.show(message);
                        }
                    }
                });
            }
        });
    }
}
