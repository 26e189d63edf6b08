/*
 * Handles a notification-click broadcast by looking up the chat named in the intent. On success it
 * opens the voice chat screen in join mode. The network answer is moved back onto the receiver's
 * Handler before any UI work or toast.
 */
package com.lormedex.feizao.voicechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.model.ChatInfo;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.lormedex.feizao.voicechat.model.http.GetChatInfo;

public class NotificationClickReceiver extends BroadcastReceiver {
	/**
	 * Created without a looper argument, so it posts to the looper of the thread that instantiates
	 * the receiver.
	 */
	private Handler handler = new Handler();

	@Override
	public void onReceive(Context context, Intent intent) {
		String chatId = intent.getStringExtra("extra_chat_id");

		openChat(context, chatId);
	}

	private void openChat(final Context context, String chatId) {
		VoiceChatApi.queryChatInfo(FeizaoApp.mContext, chatId, new HttpCallback() {
			@Override
			public void onCallback(boolean success, String errorCode, String errorMsg, final Object result) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							// Relies on the reply having been parsed into GetChatInfo, as
							// queryChatInfo requests. Only the fields the activity needs are
							// copied into the match bean.
							ChatInfo info = ((GetChatInfo) result).data;

							String avatar = info.headPic;
							OnChatMatchBean infoBean = new OnChatMatchBean();
							infoBean.chatId = info.chatId;
							infoBean.type = info.type;
							infoBean.nickName = info.nickname;
							infoBean.headPic = info.headPic;
							infoBean.uid = info.uid;
							infoBean.uSeek = info.uSeek;

							// When uSeek equals 1, nothing is started and no feedback is shown.
							if (info.uSeek != 1) {
								VoiceChatActivity.start(context, VoiceChatActivity.MODE_JOIN, avatar, infoBean);
							}
						} else {
							ToastHelper.show(errorMsg);
						}
					}
				});
			}
		});
	}
}
