/*
 * Shows message and privacy settings: push notifications, hiding the recharge record, and a say-hi
 * switch shown only to users whose sex value is 2. The push switch changes local config directly
 * and shows a centered toast. The other two are changed only through server calls, from taps on
 * their rows, limited by a 1000 ms double-click guard. Their switches are set from the server's
 * answer, and UserInfoConfig is updated on success.
 */
package com.lormedex.feizao.activities;

import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.config.AppConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.user.api.UserApi;
import com.lonzh.lib.LZActivity;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import cn.lormedex.feizao.framework.net.impl.ResultCallback;

public class MsgSettingsActivity extends LZActivity {
	private SwitchCompat notificationSwitch;
    private SwitchCompat hideRecordSwitch;
    private SwitchCompat sayHiSwitch;
    private RelativeLayout sayHiLayout;
    private RelativeLayout hideRecordLayout;
    private RelativeLayout authorLayout;
    
    @Override
	protected void initMembers() {
    	notificationSwitch = findViewById(R.id.switch_notification);
    	hideRecordSwitch = findViewById(R.id.switch_hide);
    	hideRecordLayout = findViewById(R.id.rl_switch_hide);
    	sayHiLayout = findViewById(R.id.rl_say_hi);
    	sayHiSwitch = findViewById(R.id.switch_say_hi);
    	authorLayout = findViewById(R.id.group_author);
		initTitle();
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initTitleData() {
		titleView.setText(R.string.msg_settings);
		titleBackView.setOnClickListener(new MsgBackClickListener());
		if(!AppConfig.getInstance().isReceiverPush){
			notificationSwitch.setChecked(false);
		} else {
			notificationSwitch.setChecked(true);
		}
	}

	@Override
	public void initWidgets() {
		int showRecord = UserInfoConfig.getInstance().showRecord;
		// A showRecord of 0 means records are hidden, so the hide switch starts checked.
		hideRecordSwitch.setChecked(showRecord == 0);
		// The say-hi row appears only for sex value 2, and its switch reflects whether auth equals
		// 1.
		if(UserInfoConfig.getInstance().sex == 2) {
			authorLayout.setVisibility(View.VISIBLE);
			sayHiSwitch.setChecked(UserInfoConfig.getInstance().auth == 1);
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_msg_settings;
	}

	@Override
	protected void setEventsListeners() {
		notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
			        Toast openNotificationToast = Toast.makeText(getApplicationContext(),
		            		R.string.settting_open_notification,
		            		Toast.LENGTH_LONG);
			        openNotificationToast.setGravity(Gravity.CENTER, 0, 0);
			        openNotificationToast.show();
				} else {
					Toast closeNotificationToast = Toast.makeText(getApplicationContext(),
		            		R.string.settting_close_notification,
		            		Toast.LENGTH_LONG);
			        closeNotificationToast.setGravity(Gravity.CENTER, 0, 0);
			        closeNotificationToast.show();
				}
				// The local setting is updated for both on and off, right after the toast.
				AppConfig.getInstance().updateIsReceiverPush(isChecked);
			}
		});
		hideRecordLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Utils.isFastDoubleClick(1000)) return;
				// Passes the hide switch's current state as the new showRecord. For example, if
				// checked (hidden), it requests show=true; on success the switch unchecks and 1 is
				// stored.
				setShowRecord(hideRecordSwitch.isChecked());
			}
		});
		sayHiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.isFastDoubleClick(1000)) return;
				// Requests the opposite of the current switch state; the switch changes only if
				// the server accepts.
				setSayHiEnabled(!sayHiSwitch.isChecked());
			}
		});
	}

	private void setSayHiEnabled(final boolean isEnabled) {
		SocialApi.setAuth(FeizaoApp.mContext, isEnabled, new HttpCallback() {

			@Override
			public void onCallback(final boolean success, final String errCode, final String msg, Object data) {
				// The callback's thread is not assumed; views and config are touched inside
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (success) {
							sayHiSwitch.setChecked(isEnabled);
							UserInfoConfig.getInstance().updateIsAuth(isEnabled?1:0);
						} else if (ResultCallback.NETWORK_ERROR.equals(errCode)) {
							ToastHelper.show(FeizaoApp.mContext.getString(R.string.social_network_error));
						} else {
							ToastHelper.show(msg);
						}
					}
				});
			}
		});
	}
	
	private void setShowRecord(final boolean showRecord) {
		UserApi.updateShowRecord(FeizaoApp.mContext, UserInfoConfig.getInstance().id, showRecord, new HttpCallback() {

			@Override
			public void onCallback(final boolean success, final String errCode, final String msg, Object data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (success) {
							ToastHelper.show(showRecord?R.string.show_record_success: R.string.hide_record_success);
							UserInfoConfig.getInstance().updateShowRechargeRecord(showRecord?1:0);
							hideRecordSwitch.setChecked(!showRecord);
						} else {
							ToastHelper.show(msg);
						}
					}
				});
			}
		});
	}

	private class MsgBackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	
	
}
