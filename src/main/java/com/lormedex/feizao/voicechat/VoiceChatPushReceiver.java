/*
 * Receives push broadcasts, reads matchId from the JSON extras and passes it on. When MainActivity
 * is running, the id goes straight to a new VoiceChatPushHelper; otherwise it is stored on the
 * ChatMatchHelper singleton. A missing or malformed extras string, or one without matchId, ends
 * the broadcast with no action.
 */
package com.lormedex.feizao.voicechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lormedex.feizao.activities.MainActivity;
import com.lormedex.feizao.voicechat.helper.ChatMatchHelper;
import com.lormedex.feizao.voicechat.helper.VoiceChatPushHelper;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush 的自定义消息：聊聊推送带有匹配 id（extras 的 matchId）。主界面在运行时立即加入，否则留待主界面启动时加入
 */
public class VoiceChatPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String matchId;
        try {
            // optString with a null fallback yields null when the key is absent, and the check
            // below turns that into an early return.
            matchId = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA)).optString("matchId", null);
        } catch (JSONException | NullPointerException e) {
            return;
        }
        if (matchId == null) {
            return;
        }
        if (MainActivity.isRunning()) {
            VoiceChatPushHelper helper = new VoiceChatPushHelper();
            helper.saveNewVoiceChatPush(matchId);
            helper.matchChat(context, matchId);
        } else {
            ChatMatchHelper.getInstance().setMatchId(matchId);
        }
    }
}
