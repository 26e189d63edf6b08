/*
 * Turns the results of moderator list, follow and unfollow HTTP requests into Android Messages and
 * routes them to a ModeratorListListener. Each nested callback tags a Message with one of the
 * private WHAT codes, packs its payload into obj, and hands it to postResult on a weakly held
 * BaseMessageHandler. onHandleMessage then decodes the same codes and calls the listener. Both
 * sides must agree on the payload shape: an Object[] of refresh flag and response for list
 * success, the Integer id for follow or unfollow success, and an error String for every failure.
 */
package com.lormedex.feizao.user.handler;

import android.os.Message;
import android.text.TextUtils;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMessageHandler;
import com.lormedex.feizao.library.util.Logger;
import com.lormedex.feizao.user.callback.ModeratorListListener;
import com.lormedex.feizao.user.model.http.ModeratorResultData;

import java.lang.ref.WeakReference;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

public class ModeratorMessageHandler extends BaseMessageHandler {
	/**
	 * Set once in the constructor and dereferenced for every recognised code in onHandleMessage,
	 * so it must not be null.
	 */
	private ModeratorListListener listener;

	// 消息类型
	private static final int 
			WHAT_LIST_FAILED = -1,
			WHAT_LIST_SUCCESS = 1,
			WHAT_UNFOLLOW_SUCCESS = 2,
			WHAT_UNFOLLOW_FAILED = -2,
			WHAT_FOLLOW_SUCCESS = 3,
			WHAT_FOLLOW_FAILED = -3;


	public ModeratorMessageHandler(ModeratorListListener listener) {
		this.listener = listener;
	}

	@Override
	public void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		
		// Follow and unfollow failures both reach onActionResult with -1, while unfollow success
		// reuses onActionResult with the id, so the listener tells these apart only by that first
		// argument.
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
			// Payload built by ModeratorListCallback: index 0 is the refresh flag and index 1 is
			// the parsed response, whose data list goes to the listener.
			Object[] array = (Object[]) msg.obj;
			final boolean refresh = (Boolean) array[0];
			ModeratorResultData data = (ModeratorResultData)array[1];
			
			listener.onListLoaded(refresh, data.data);
			break;
		}
		case WHAT_FOLLOW_SUCCESS:{
			// obj holds the autoboxed id, so valueOf followed by parseInt round-trips it; for
			// example 42 becomes "42" and then 42 again.
			listener.onFollowSuccess(Integer.parseInt(String.valueOf(msg.obj)), null);
			break;
		}
		case WHAT_UNFOLLOW_SUCCESS:{
			listener.onActionResult(Integer.parseInt(String.valueOf(msg.obj)), null);
			break;
		}

		default: break;
		}
		
	}
	
	
	/**
	 * 主播列表回调
	 */
	public static class ModeratorListCallback implements HttpCallback{
		/**
		 * Weak so a pending request does not keep the handler alive; if the handler has been
		 * collected by the time the response arrives, the result is dropped.
		 */
		private WeakReference<BaseMessageHandler> handlerRef;
		private boolean refresh;
		
		public ModeratorListCallback(BaseMessageHandler handler, boolean refresh) {
			handlerRef = new WeakReference<BaseMessageHandler>(handler);
			this.refresh = refresh;
		}
		@Override
		public void onCallback(boolean success, String errorCode,String errorMsg, Object data) {
			Message msg = Message.obtain();

			if(success){
				msg.what = WHAT_LIST_SUCCESS;
				msg.obj = new Object[]{refresh,data};
			}else {
				msg.what = WHAT_LIST_FAILED;
				// A null or empty server message falls back to the app's generic network-error
				// string resource.
				msg.obj = TextUtils.isEmpty(errorMsg) ? FeizaoApp.mContext.getString(R.string.net_err_not_force):errorMsg;
			}
			
			BaseMessageHandler handler = handlerRef.get();
			if(handler!=null){
				handler.postResult(msg);
			}
		}
	
	}
	
	/**
	 * 取消关注回调
	 */
	public static class ModeratorUnfollowCallback implements HttpCallback{
		private final WeakReference<BaseMessageHandler> handlerRef;
		private int id;
		
		public ModeratorUnfollowCallback(BaseMessageHandler handler, int id) {
			handlerRef = new WeakReference<BaseMessageHandler>(handler);
			this.id = id;
		}
		@Override
		public void onCallback(boolean success, String errorCode, String errorMsg,
				Object data) {
			Logger.log("CallbackDataHandle" , "FollowCallbackData success " + success + " errorCode" + errorCode);
			Message message = new Message();
			
			if(success){
				message.what = WHAT_UNFOLLOW_SUCCESS;
				message.obj = id;
			}else {
				message.what = WHAT_UNFOLLOW_FAILED;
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
	public static class ModeratorFollowCallback implements HttpCallback{
		private final WeakReference<BaseMessageHandler> handlerRef;
		private int id;
		
		public ModeratorFollowCallback(BaseMessageHandler handler, int id) {
			handlerRef = new WeakReference<BaseMessageHandler>(handler);
			this.id = id;
		}
		@Override
		public void onCallback(boolean success, String errorCode, String errorMsg,
				Object data) {
			Logger.log("CallbackDataHandle" , "FollowCallbackData success " + success + " errorCode" + errorCode);
			Message message = new Message();
			
			if(success){
				message.what = WHAT_FOLLOW_SUCCESS;
				message.obj = id;
			}else {
				message.what = WHAT_FOLLOW_FAILED;
				message.obj = TextUtils.isEmpty(errorMsg) ? "网络开小差啦，请重试~" : errorMsg;
			}
			
			BaseMessageHandler handler = handlerRef.get();
			if(handler!=null){
				handler.postResult(message);
			}
		}
		
	}
}
