/*
 * Drives sign-up by phone number and SMS verification code, and offers QQ or WeChat sign-in as an
 * alternative. On the phone path, GetVerifyCodeClickListener checks the number and requests a
 * code. The reply reaches countDownHandler, which starts a 60-second countdown or shows an error.
 * NextClickListener then submits the code, and a reply of 50 opens the password screen. On the
 * social path, the SDK's OAuth result is sent to the server, and UpdateUserCallback and
 * SocialConfigCallback lead through LoginHandler to profile completion, mobile binding, or loading
 * user info and going to main. The codeCountingDown flag is shared by the countdown timer and
 * MobileTextWatcher, so the code button stays disabled while counting.
 */
package com.lormedex.feizao.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;
import com.lormedex.feizao.net.callback.MessageHandlerCallback;
import com.lormedex.feizao.common.EventTracker;
import com.lormedex.feizao.common.GTValidateRequest;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.common.http.HttpApi;
import com.lormedex.feizao.common.http.RegisterHttpRequest;
import com.lormedex.feizao.config.AppConfig;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.KeyboardUtils;
import com.lormedex.feizao.library.util.Logger;
import com.lormedex.feizao.social.activity.CompleteSocialInfoActivity;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.manager.AuthManager;
import com.lormedex.feizao.social.model.SocialConfig;
import com.lormedex.feizao.social.model.http.GetSocialConfig;
import com.lormedex.feizao.user.api.UserApi;
import com.lonzh.lib.LZActivity;
import com.lonzh.lib.network.HttpSession;
import com.lonzh.lib.network.JSONParser;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class MobileRegisterActivity extends LZActivity {
    private TextView getVerifyCodeView;
    private TextView nextView;
    private View backView;
    private EditText mobileInput;
    private EditText verifyCodeInput;
    private AlertDialog progressDialog;
    private TextView errorMsgView;
    /**
     * Number for which the last code was requested; it is stored before the request completes.
     * NextClickListener refuses to submit when the typed number differs, so editing the number
     * means requesting a new code.
     */
    private String registeredPhone;
    private TextView wechatLoginView;
    private TextView qqLoginView;
    /**
     * Receives 120/121 from UpdateUserCallback and 130/131 from the user-info fetch. It is created
     * in initMembers, so it must exist before any social login completes.
     */
    private LoginHandler loginHandler;
    /**
     * onActivityResult acts only on results returned with this request code.
     */
    private static int loginRequestCode = 102;
    private CountDownTimer countDownTimer;
    // 验证码倒计时中
    private boolean codeCountingDown;
    private UMShareAPI shareApi;
    
    /**
     * Shared by the QQ and WeChat flows; on success it turns the SDK's token map into a server
     * login call.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ToastHelper.show("");
            Logger.log(TAG, "showProgress");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Logger.log(TAG, "onComplete " + platform);
            MobileRegisterActivity activity = MobileRegisterActivity.this;
            // Skips the server login if the screen is already closing when the SDK returns.
            if (!activity.isFinishing()) {
                String openId = data.get("openid");
                String accessToken = data.get("access_token");
                String expiresIn = data.get("expires_in");
                // WeChat also sends refresh_token and unionid. The platform number given to
                // UpdateUserCallback (2 here, 1 for QQ) is stored as the last login platform only
                // on success.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    String refreshToken = data.get("refresh_token");
                    String unionId = data.get("unionid");
                    HttpApi.loginWithWechat(activity, accessToken, openId, refreshToken, unionId, expiresIn, new UpdateUserCallback(MobileRegisterActivity.this, 2));
                } else if(platform== SHARE_MEDIA.QQ) {
                    HttpApi.loginWithQQ(activity, accessToken, openId, expiresIn, new UpdateUserCallback(MobileRegisterActivity.this, 1));
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            ToastHelper.show("");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastHelper.show("");
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        hideTitleBar = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mobile_register;
    }
    
    @Override
	protected void initMembers() {
		shareApi = UMShareAPI.get(getApplicationContext());
		loginHandler = new LoginHandler(this);
	}

	@Override
	protected void initData() {
		
	}

	@Override
    public void onResume() {
		super.onResume();
		// Handlers are installed on every resume rather than once at creation.
		initMessageHandlers();
	}

    private void initMessageHandlers() {
        // Registered for both 40 and 41: 40 starts the countdown, and any other code shows the
        // String carried in msg.obj as the error.
        MessageHandler countDownHandler = new MessageHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                      // Closes the progress dialog opened when the code request was sent.
                      if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (msg.what == 40) {
                              // Cancels any earlier timer, so two timers never update the button
                              // at once after a repeated request.
                              if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            // Runs 60000 ms with 1000 ms ticks. For example, with 59,400 ms left,
                            // the tick computes 59 whole seconds.
                            countDownTimer = new CountDownTimer(60000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    codeCountingDown = true;
                                	getVerifyCodeView.setEnabled(false);
                                	getVerifyCodeView.setText(String.format("", millisUntilFinished / 1000));
                                }

                                // Re-enables the button without rechecking the number;
                                // MobileTextWatcher applies its 11-digit rule again on the next
                                // edit.
                                public void onFinish() {
                                	getVerifyCodeView.setEnabled(true);
                                	getVerifyCodeView.setText(R.string.get_verify_code);
                                	codeCountingDown = false;
                                }
                            };
                            countDownTimer.start();
                        } else {
                            	errorMsgView.setText((String) msg.obj);
                        }
                    }
                };

        // Routes 50 (code accepted), 51 (server error text in msg.obj) and -300 (an extra
        // validation challenge); other codes are ignored.
        MessageHandler verifyMobileHandler = new MessageHandler() {

                    @Override
                    public void handleMessage(Message msg) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        switch (msg.what) {
                            case 50:
                                prepareNextPage();
                                // Uses the field's current text, which NextClickListener already
                                // required to equal registeredPhone.
                                goToSetPassword(mobileInput.getText().toString());
                                break;
                            case 51:
                            	errorMsgView.setText((String) msg.obj);
                                break;
                            case -300:
                                // The challenge is shown on the app's top activity, which may not
                                // be this screen.
                                GTValidateRequest.getInstance().validate(FeizaoApp.getTopActivity());
                                break;
                            default:
                                break;
                        }
                    }
                };
                registerMessageHandler(40, countDownHandler);
                registerMessageHandler(41, countDownHandler);
                registerMessageHandler(50, verifyMobileHandler);
                registerMessageHandler(51, verifyMobileHandler);
                registerMessageHandler(-300, verifyMobileHandler);
                applyMessageHandlers();
    }

    private void goToSetPassword(String mobile) {
        SetPasswordActivity.launch(this, mobile);
    }
    
    @Override
    public void initWidgets() {
        mobileInput = findViewById(R.id.et_mobile);
        verifyCodeInput = findViewById(R.id.et_verify_code);
        getVerifyCodeView = findViewById(R.id.tv_get_verify_code);
        nextView = findViewById(R.id.tv_next);
        backView = findViewById(R.id.view_back);
        errorMsgView = findViewById(R.id.tv_error_msg);
        wechatLoginView = findViewById(R.id.tv_wechat_login);
        qqLoginView = findViewById(R.id.tv_qq_login);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the share SDK so OAuth flows that return through this activity can finish.
        shareApi.onActivityResult(requestCode, resultCode, data);
        // A child returning with code 102 ends this screen too: RESULT_OK is passed on, and any
        // other result becomes 101. Leaving goes through onBackPressed so the keyboard is hidden
        // as well.
        if (requestCode == loginRequestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            } else {
                setResult(101);
            }
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideSoftInput(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer update views after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void setEventsListeners() {    
        getVerifyCodeView.setOnClickListener(new GetVerifyCodeClickListener());
        nextView.setOnClickListener(new NextClickListener());
        backView.setOnClickListener(new BackClickListener());
        mobileInput.addTextChangedListener(new MobileTextWatcher());
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only when the trimmed code is exactly 4 characters; for example,
                // " 1234 " qualifies and "12345" does not.
                nextView.setEnabled(verifyCodeInput.getText().toString().trim().length() == 4);
            }
        });
        qqLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onQqLoginClick();
            }
        });
        wechatLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWechatLoginClick();
            }
        });
    }

    private void onQqLoginClick() {
        EventTracker.track(FeizaoApp.mContext, "PhoneNumberRegsiter-SwitchToAccreditQQ");
        MobclickAgent.onEvent(FeizaoApp.mContext, "qqLogin");
        // 本地是否安装QQ客户端
        if (!shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
            ToastHelper.show(R.string.uninstall_qq_tip);
        } else {
            // QQ goes straight to OAuth, unlike WeChat below.
            shareApi.doOauthVerify(this, SHARE_MEDIA.QQ, authListener);
        }
    }

    private void onWechatLoginClick() {
        EventTracker.track(FeizaoApp.mContext, "PhoneNumberRegsiter-SwitchToAccreditWechat");
        MobclickAgent.onEvent(FeizaoApp.mContext, "wechatLogin");
        // 本地是否安装微信客户端
        if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastHelper.show(R.string.uninstall_weixin_tip);
        } else {
            // Any earlier WeChat authorization is removed first, and only its onComplete starts a
            // fresh OAuth. If the removal errors or is cancelled, nothing further happens.
            shareApi.deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    shareApi.doOauthVerify(MobileRegisterActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {

                }
            });
        }
    }

    /**
     * 登录成功
     */
    private void onLoginSuccess() {
        // The new user id is read from the session's uid cookie after the server login.
        String uid = HttpSession.getInstance(this).getCookie("uid");
        // The previous user's config is logged out before the new id is stored.
        UserInfoConfig.logout();
        UserInfoConfig.getInstance().updateUserId(uid);
        // Registers the uid as the push alias, with no tags.
        JPushInterface.setAliasAndTags(this, uid, null, null);
        fetchSocialConfig();
    }

    private void showHandlerMessage(Message msg) {
        // For code 121 the text is the server error or the fixed retry prompt set in
        // UpdateUserCallback.
        ToastHelper.show(String.valueOf(msg.obj), Toast.LENGTH_SHORT);
    }

    /**
     * 请求平台接口，获取用户是否需要完善资料、绑定手机信息
     */
    private void fetchSocialConfig() {
        Logger.log(TAG, "社会化登录时获取用户配置信息");
        SocialApi.getSocialConfig(getApplicationContext(), new SocialConfigCallback(this));
    }

    /**
     * 社会化登录，获取用户配置信息回调
     */
    private static class SocialConfigCallback implements HttpCallback {
        private WeakReference<MobileRegisterActivity> activityRef;

        public SocialConfigCallback(MobileRegisterActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCallback(final boolean success, String errCode, final String msg, final Object data) {
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            SocialConfig config = ((GetSocialConfig) data).data;
                            if (!config.complete) {
                                activityRef.get().goToCompleteSocialInfo(config.nickname, config.birthday);
                            } else { // 社会化登录信息完整，开始检测手机绑定
                                // The prompt is shown only when the alert interval is not -1 and
                                // isBindMobile is exactly 0. For example, an interval of -1 or an
                                // isBindMobile of null or 1 leads to fetchUserInfo.
                                if (AppConfig.getInstance().mobileBindAlertInterval != -1 && config.isBindMobile != null && config.isBindMobile == 0) { // 提示完善手机号
                                    activityRef.get().openBindMobile();
                                } else { // 无需提示绑定手机号
                                	activityRef.get().fetchUserInfo();
                                }
                            }
                        } else {
                            ToastHelper.show(msg);
                        }
                    }
                });
            }
        }
    }

    private void openBindMobile() {
        ActivityNavigator.openBindMobile(this, RESULT_OK, true);
    }

    /**
     * 进入社会化完善信息页面
     */
    private void goToCompleteSocialInfo(String nickname, String birthday) {
        Logger.log(TAG, "仍需要完善用户信息");
        CompleteSocialInfoActivity.start(this, nickname, birthday);
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the activity alive; messages
     * arriving after it is gone are dropped. Code 120 continues the login, 121 shows the error,
     * 130 carries the loaded UserInfoConfig in obj, and 131 only shows a toast.
     */
    private static class LoginHandler extends Handler {
        private WeakReference<MobileRegisterActivity> activityRef;

        public LoginHandler(MobileRegisterActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case 120:
                        activityRef.get().onLoginSuccess();
                        break;
                    case 121:
                        activityRef.get().showHandlerMessage(msg);
                        break;
                    case 130:
                        ToastHelper.show("");
                        // The login status is marked true before onUserInfoLoaded broadcasts the
                        // change.
                        AppLocalConfig.getInstance().updateLoginStatus(true);
                        activityRef.get().onUserInfoLoaded((UserInfoConfig) msg.obj);
                        break;
                    case 131:
                        ToastHelper.show("");
                        break;
                }
            }
        }
    }

    /**
     * Stores the nickname and avatar for the last-login display, announces the login change, and
     * then leaves for main.
     */
    private void onUserInfoLoaded(UserInfoConfig userInfo) {
    	AppConfig.getInstance().updateLastLoginUserNickname(userInfo.nickname);
        AppConfig.getInstance().updateLastLoginUserAvatar(userInfo.headPic);
        Intent intent = new Intent("login_status_change_action");
        // setPackage limits delivery of the broadcast to receivers in this app.
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);
        finishLoginFlow();
    }

    private void finishLoginFlow() {
		AuthManager.getInstance().requestAuth();
    	ActivityNavigator.toMain(this);
    	// Finishing removes this screen, so back from main does not return to registration.
    	finish();
    }

    /**
     * Turns the server's social login result into a LoginHandler message. On success it records
     * the platform number and attaches the parsed JSON; on failure it attaches the error text.
     */
    private static class UpdateUserCallback implements HttpCallback {
        private WeakReference<MobileRegisterActivity> activityRef;
        private int loginPlatform;

        public UpdateUserCallback(MobileRegisterActivity activity, int loginPlatform) {
            this.activityRef = new WeakReference<>(activity);
            this.loginPlatform = loginPlatform;
        }

        @Override
        public void onCallback(boolean success, String errorCode,
                               String errorMessage, final Object data) {
            Logger.log("CallbackDataHandle", "UpdateUserCallbackData success " +
                    success + " errorCode" + errorCode);
            // The message is sent only if the activity still exists, so a login reply after the
            // screen closes has no effect.
            Message msg = Message.obtain();
            if (success) {
                msg.what = 120;
                AppConfig.getInstance().updateLastLoginUserPlatform(loginPlatform);
                try {
                    msg.obj = JSONParser.parseOne((JSONObject) data);
                } catch (Exception e) {
                }
                MobileRegisterActivity activity = activityRef.get();
                if (activity != null) {
                    // Handing the message to loginHandler moves further handling onto the
                    // handler's thread instead of the callback's.
                    activity.loginHandler.sendMessage(msg);
                }
            } else {
                msg.what = 121;
                // An empty or null server message is replaced by a fixed retry prompt.
                msg.obj = TextUtils.isEmpty(errorMessage) ? "网络开小差啦，请重试~" : errorMessage;
                MobileRegisterActivity activity = activityRef.get();
                if (activity != null) {
                    activity.loginHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * 获取用户个人信息
     */
    private void fetchUserInfo() {
        // The reply comes back to loginHandler, whose 130 branch expects a UserInfoConfig in
        // msg.obj.
        UserApi.getUserInfo(this, new MessageHandlerCallback(loginHandler));
    }

    /**
     * Checks for an empty number first, then for fewer than 11 characters; for example, "1380013"
     * gets invalid_mobile. countDownHandler closes the progress dialog on reply, and it is closed
     * here only if the request throws.
     */
    private class GetVerifyCodeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String mobile = mobileInput.getText().toString();
            if (Utils.isStrEmpty(mobile)) {
                errorMsgView.setText(R.string.input_mobile);
                mobileInput.requestFocus();
            } else if (mobile.length() < 11) {
                errorMsgView.setText(R.string.invalid_mobile);
                mobileInput.requestFocus();
            } else {
                registeredPhone = mobile;
                EventTracker.track(FeizaoApp.mContext, "PhoneNumberRegsiter-AcquireVerificationCode");
                errorMsgView.setText("");
                progressDialog = Utils.showProgress(MobileRegisterActivity.this);
                try {
                    RegisterHttpRequest.requestVerifyCode(MobileRegisterActivity.this, mobile);
                } catch (Exception e) {
                	e.printStackTrace();
                    progressDialog.dismiss();
                    errorMsgView.setText("");
                }
            }
        }
    }

    /**
     * Checks in order: empty number, empty code, number shorter than 11, code shorter than 4, then
     * a number different from registeredPhone. For example, "13800138000" with code "123" stops at
     * invalid_verify_code. Only the code is sent to the server.
     */
    private class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String mobile = mobileInput.getText().toString();
            String verifyCode = verifyCodeInput.getText().toString();
            if(Utils.isStrEmpty(mobile)) {
            	errorMsgView.setText(R.string.input_mobile);
            } else if(Utils.isStrEmpty(verifyCode)) {
            	errorMsgView.setText(R.string.input_verify_code);
                verifyCodeInput.requestFocus();
            } else if (mobile.length() < 11) {
            	errorMsgView.setText(R.string.invalid_mobile);
            } else if(verifyCode.length() < 4) {
            	errorMsgView.setText(R.string.invalid_verify_code);
            } else  if(!mobile.equals(registeredPhone)){
            	errorMsgView.setText(R.string.invalid_code);
            } else {
                EventTracker.track(FeizaoApp.mContext, "PhoneNumberRegsiter-SubmitVerificationCode");
                errorMsgView.setText("");
                progressDialog = Utils.showProgress(MobileRegisterActivity.this);
                try {
                    RegisterHttpRequest.checkVerifyCode(MobileRegisterActivity.this, verifyCode);
                } catch (Exception e) {
                    progressDialog.dismiss();
                    errorMsgView.setText("");
                }
            }
        }
    }

    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Limits the mobile field to 11 characters and enables the code button only for an
     * 11-character number while no countdown is running.
     */
    class MobileTextWatcher implements TextWatcher {
        private CharSequence temp;
        private final int maxLength = 11;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the CharSequence passed in here; its length is compared with maxLength after
            // the edit.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = mobileInput.getSelectionStart();
            selectionEnd = mobileInput.getSelectionEnd();
            // 超出长度时删除多余输入
            if (temp.length() > maxLength) {
                // Removes the text from one before the selection start through the selection end.
                // For example, typing a 12th digit at the end with the cursor at 12 deletes range
                // 11–12 and leaves 11 digits.
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                mobileInput.setText(s);
                mobileInput.setSelection(tempSelection);
            }
            // For example, 11 digits typed while 30 seconds of countdown remain still leave the
            // button disabled.
            getVerifyCodeView.setEnabled(mobileInput.getText().toString().trim().length() == maxLength && !codeCountingDown);
        }
    }


}
