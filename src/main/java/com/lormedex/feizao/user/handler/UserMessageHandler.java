/*
 * Bridges user list, follow and unfollow HTTP responses to a UserListListener through Android
 * Messages, using the same WHAT codes as the moderator variant. FansCallback, FollowCallback and
 * UnfollowCallback each encode an outcome as a Message and pass it to postResult on a weakly held
 * handler. onHandleMessage switches on the code and calls the listener. List success carries
 * Object[]{refresh, UserResultData}, follow or unfollow success carries the request's id, and each
 * failure carries a display string.
 */
package com.lormedex.feizao.user.handler;

import android.os.Message;
import android.text.TextUtils;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMessageHandler;
import com.lormedex.feizao.library.util.Logger;
import com.lormedex.feizao.user.callback.UserListListener;
import com.lormedex.feizao.user.model.http.UserResultData;

import java.lang.ref.WeakReference;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

public class UserMessageHandler extends BaseMessageHandler {
	/**
	 * Must be non-null, because every handled code calls a method on it.
	 */
	private UserListListener listener;

	// 消息类型
	private static final int 
			WHAT_LIST_FAILED = -1,
			WHAT_LIST_SUCCESS = 1,
			WHAT_UNFOLLOW_SUCCESS = 2,
			WHAT_UNFOLLOW_FAILED = -2,
			WHAT_FOLLOW_SUCCESS = 3,
			WHAT_FOLLOW_FAILED = -3;

	
	public UserMessageHandler(UserListListener listener) {
		this.listener = listener;
	}
	@Override
	public void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		
		// Unknown codes fall to default and are ignored, so a new message type needs both a
		// callback that sets it and a case here.
		switch (msg.what) {
		case WHAT_LIST_FAILED:{
			listener.onListFailed(String.valueOf(msg.obj));
			break;
		}
		case WHAT_UNFOLLOW_FAILED:{
			listener.onActionResult(-1, String.valueOf(msg.obj));
			break;
		}
		case WHAT_FOLLOW_FAILED:{
			listener.onActionResult(-1, String.valueOf(msg.obj));
			break;
		}
		case WHAT_LIST_SUCCESS:{
			Object[] array = (Object[]) msg.obj;
			final boolean refresh = (Boolean) array[0];
			// The cast requires the HTTP layer to have delivered a UserResultData for this
			// request. This listener takes the list first and refresh second, which is the reverse
			// of the moderator listener.
			UserResultData data = (UserResultData)array[1]; 
			
			listener.onListLoaded(data.data, refresh);
			break;
		}
		case WHAT_FOLLOW_SUCCESS:{
			listener.onFollowSuccess(Integer.parseInt(String.valueOf(msg.obj)), null);
			break;
		}
		case WHAT_UNFOLLOW_SUCCESS:{
			// The id of the user just unfollowed arrives as the errCode argument, which matches
			// the listener's documented contract.
			listener.onActionResult(Integer.parseInt(String.valueOf(msg.obj)), null);
			break;
		}

		default: break;
		}
		
	}
	
	
	/**
	 * 用户列表回调
	 */
	public static class FansCallback implements HttpCallback{
		private WeakReference<BaseMessageHandler> handlerRef;
		private boolean refresh;
		
		/**
		 * refresh is captured when the request is made and echoed back unchanged, so the listener
		 * can tell which kind of load this response answers.
		 */
		public FansCallback(BaseMessageHandler handler, boolean refresh) {
			handlerRef = new WeakReference<BaseMessageHandler>(handler);
			this.refresh = refresh;
		}
		@Override
		public void onCallback(boolean success, String errorCode,String errorMsg, Object data) {
			Logger.log("CallbackDataHandle" , "UserFansCallbackData success " + success + " errorCode" + errorCode);
			Message message = new Message();
			
			if(success){
				message.what = UserMessageHandler.WHAT_LIST_SUCCESS;
				message.obj = new Object[]{refresh,data};
			}else {
				message.what = UserMessageHandler.WHAT_LIST_FAILED;
				message.obj = TextUtils.isEmpty(errorMsg) ? FeizaoApp.mContext.getString(R.string.net_err_not_force):errorMsg;
			}
			
			// The weak reference is resolved only after the message is built, so a collected
			// handler silently discards the response and nothing is retried.
			BaseMessageHandler handler = handlerRef.get();
			if(handler!=null){
				handler.postResult(message);
			}
		}
	
	}
	
	/**
	 * 取消关注回调
	 */
	public static class UnfollowCallback implements HttpCallback{
		private final WeakReference<BaseMessageHandler> handlerRef;
		private int id;
		
		public UnfollowCallback(BaseMessageHandler handler, int id) {
			handlerRef = new WeakReference<BaseMessageHandler>(handler);
			this.id = id;
		}
		@Override
		public void onCallback(boolean success, String errorCode, String errorMsg,
				Object data) {
			Logger.log("CallbackDataHandle" , "FollowCallbackData success " + success + " errorCode" + errorCode);
			Message message = new Message();
			
			if(success){
				message.what = UserMessageHandler.WHAT_UNFOLLOW_SUCCESS;
				message.obj = id;
			}else {
				message.what = UserMessageHandler.WHAT_UNFOLLOW_FAILED;
				// A null or empty errorMsg is replaced by a fixed retry prompt, so the failure
				// branch always hands the listener displayable text.
				message.obj = TextUtils.isEmpty(errorMsg) ? "网络开小差啦，请重试~" : errorMsg;
			}
			
			BaseMessageHandler handler = handlerRef.get();
			if(handler!=null){
				handler.postResult(message);
			}
		}
		
	}
	
	/**
	 * 关注回调
	 */
	public static class FollowCallback implements HttpCallback{
		private final WeakReference<BaseMessageHandler> handlerRef;
		private int id;
		
		public FollowCallback(BaseMessageHandler handler, int id) {
			handlerRef = new WeakReference<BaseMessageHandler>(handler);
			this.id = id;
		}
		@Override
		public void onCallback(boolean success, String errorCode, String errorMsg,
				Object data) {
			Logger.log("CallbackDataHandle" , "FollowCallbackData success " + success + " errorCode" + errorCode);
			Message message = new Message();
			
			if(success){
				message.what = UserMessageHandler.WHAT_FOLLOW_SUCCESS;
				message.obj = id;
			}else {
				message.what = UserMessageHandler.WHAT_FOLLOW_FAILED;
				message.obj = TextUtils.isEmpty(errorMsg) ? "网络开小差啦，请重试~" : errorMsg;
			}
			
			BaseMessageHandler handler = handlerRef.get();
			if(handler!=null){
				handler.postResult(message);
			}
		}
		
	}

}
