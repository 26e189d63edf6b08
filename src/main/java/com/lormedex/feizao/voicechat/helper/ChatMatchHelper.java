/*
 * Keeps one pending match id and, when joinMatch runs, sends it to the join-chat API. It then
 * posts the reply to the main thread, clears the id, and on success copies the returned chat info
 * into an OnChatMatchBean and opens VoiceChatActivity in join mode. Callers must call setMatchId
 * before joinMatch. Because the id is cleared after every reply, success or failure, a later
 * joinMatch does nothing until a new id is set.
 */
package com.lormedex.feizao.voicechat.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.model.ChatInfo;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.lormedex.feizao.voicechat.model.http.GetChatInfo;

public class ChatMatchHelper {

    /**
     * Bound to the main looper, so the reply handling and the activity start always run on the UI
     * thread, whatever thread delivers the HTTP callback.
     */
    private Handler mainHandler;
    /**
     * Pending match id; null or empty means there is nothing to join.
     */
    private String matchId;


    private ChatMatchHelper() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ChatMatchHelper getInstance() {
        return ChatMatchHelperHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created once, when getInstance first touches this class, because
     * the JVM initializes a class only once.
     */
    public static final class ChatMatchHelperHolder {
        private static final ChatMatchHelper INSTANCE = new ChatMatchHelper();
    }

    public void setMatchId(String id) {
        this.matchId = id;
    }

    public void joinMatch(final Context context) {
        // With no id set, no request is made and the callback never runs.
        if (TextUtils.isEmpty(matchId))
            return;

        // The request uses the application context; the caller's context is kept only to start the
        // activity.
        VoiceChatApi.joinChatMatch(FeizaoApp.mContext, matchId, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, String code, String message, final Object result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the success check, so a failed join also drops the id.
                        setMatchId(null);
                        if (success) {
                            // On success, result is taken to be a GetChatInfo, and its data holds
                            // the chat fields copied below.
                            ChatInfo chatInfo = ((GetChatInfo) result).data;
                            String headPic = chatInfo.headPic;
                            OnChatMatchBean onChatMatchBean = new OnChatMatchBean();
                            onChatMatchBean.chatId = chatInfo.chatId;
                            onChatMatchBean.type = chatInfo.type;
                            onChatMatchBean.nickName = chatInfo.nickname;
                            onChatMatchBean.headPic = chatInfo.headPic;
                            onChatMatchBean.uid = chatInfo.uid;
                            onChatMatchBean.uSeek = chatInfo.uSeek;

                            // When uSeek is 1, the bean is built but no activity is started.
                            if (chatInfo.uSeek != 1) {
                                VoiceChatActivity.start(context, VoiceChatActivity.MODE_JOIN, headPic, onChatMatchBean);
                            }
                        }
                    }
                });
            }
        });
    }

}
