/*
 * Binds a phone number to the account in two steps: request a verification code for the entered
 * number, then submit that code. The click listeners validate the input, show a progress dialog
 * and call HttpApi. Static callbacks hold the activity only weakly and post numbered messages to
 * handleMessage. Code 40 starts a countdown that posts itself once a second. Code 700 marks
 * success. The fromLogin flag, read once from the intent, decides whether success just closes the
 * screen or first refreshes user info, saves the login state and opens the main screen.
 */
package com.lormedex.feizao.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;
import com.lormedex.feizao.net.callback.MessageHandlerCallback;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.EventTracker;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.common.http.HttpApi;
import com.lormedex.feizao.config.AppConfig;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.Logger;
import com.lormedex.feizao.social.manager.AuthManager;
import com.lormedex.feizao.social.fragment.UserFragment;
import com.lormedex.feizao.user.api.UserApi;
import com.lonzh.lib.network.JSONParser;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 绑定手机号
 *
 */
public class BindMobileActivity extends BaseFragmentActivity {

    public static final int BIND_MOBILE_REQUEST_CODE = 0x1002;

    /**
     * Created lazily by showProgress and cleared by dismissProgress. At most one dialog exists, so
     * repeated clicks while a request is pending do not stack dialogs.
     */
    private AlertDialog progressDialog;

    // ui elements
    private TextView getCodeView;
    private TextView nextView;
    private View backView;
    private EditText mobileEdit;
    private EditText verifyCodeEdit;
    private TextView errorMsgView;

    /**
     * One shared instance watches both input fields, so an edit in either one re-evaluates both
     * buttons.
     */
    private InputWatcher inputWatcher;

    // 倒计时
    private final int countdownWhat = 0x110;
    // 是否来源登陆界面
    private boolean fromLogin;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public void initWidgets() {
        mobileEdit = findViewById(R.id.et_mobile);
        verifyCodeEdit = findViewById(R.id.et_verify_code);
        getCodeView = findViewById(R.id.tv_get_verify_code);
        nextView = findViewById(R.id.tv_next);
        backView = findViewById(R.id.view_back);
        errorMsgView = findViewById(R.id.tv_error_msg);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // The extra is optional and defaults to false, which means the plain finish path in
            // handleMessage; any exception while reading it also leaves false.
            fromLogin = getIntent().getBooleanExtra("extra_login", false);
        } catch (Exception e) {
        }
    }


    @Override
    protected void setEventsListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取验证码
        getCodeView.setOnClickListener(new GetCodeClickListener());
        // 下一步
        nextView.setOnClickListener(new NextClickListener());

        inputWatcher = new InputWatcher();
        mobileEdit.addTextChangedListener(inputWatcher);
        verifyCodeEdit.addTextChangedListener(inputWatcher);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still open from outliving the activity when a
        // request is in flight during finish.
        super.onDestroy();

        dismissProgress();
    }

    private void showProgress() {
        // Reuses an existing dialog instead of opening a second one.
        if (null == progressDialog) {
            progressDialog = Utils.showProgress(this);
        }
    }

    private void dismissProgress() {
        // Resets the field only when the dialog was showing, so a later showProgress creates a
        // fresh one.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Each positive value disables the button and schedules the next tick with the value one lower
     * after 1000 ms. Starting from 60 (case 40), ticks run 60, 59, …, 1, then 0 re-enables the
     * button and restores its label about a minute later.
     */
    private void updateCountdown(int countdown) {
        if (countdown > 0) {
            getCodeView.setText(String.format("", countdown));
            getCodeView.setEnabled(false);
            Message message = Message.obtain();
            message.what = countdownWhat;
            message.arg1 = countdown - 1;
            sendMsg(message, 1000);
        } else {
            getCodeView.setSelected(false);
            getCodeView.setEnabled(true);
            getCodeView.setText(R.string.get_verify_code);
        }
    }

    private void updateNextButton() {
        // Next is enabled only when both fields are non-empty; length checks are left to
        // NextClickListener.
        if (!TextUtils.isEmpty(mobileEdit.getText()) && !TextUtils.isEmpty(verifyCodeEdit.getText())) {
            nextView.setEnabled(true);
        } else {
            nextView.setEnabled(false);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Runs for every message, including each countdown tick. Any dialog opened by a request is
        // therefore closed as soon as any result or tick arrives.
        dismissProgress();
        switch (msg.what) {
            case 40:
                Message message = Message.obtain();
                message.what = countdownWhat;
                // Seeds the countdown at 60 one-second ticks after the code request succeeds.
                message.arg1 = 60;
                // 触发倒计时
                sendMsg(message);
                break;
            case 41:
                ToastHelper.show((String) msg.obj, Toast.LENGTH_LONG);
                break;
            case countdownWhat:
                updateCountdown(msg.arg1);
                break;
            case 130:
                ToastHelper.show("");

                // Case 130 expects a UserInfoConfig in obj; a different type would fail this cast.
                UserInfoConfig userInfoConfig = (UserInfoConfig) msg.obj;
                // 记录登录对象身份
                saveLoginInfo(userInfoConfig);
                break;
            case 131:
                ToastHelper.show("");
                break;
            case 700:
                // Posted before finishing, so subscribers of BindPhoneHiddenEvent learn about the
                // binding even if this screen closes immediately.
                EventBus.getDefault().post(new UserFragment.BindPhoneHiddenEvent());
                ToastHelper.show(R.string.bind_phone_success, Toast.LENGTH_LONG);
                // Set on both branches, so a caller that started this screen for a result sees
                // RESULT_OK whether or not fromLogin holds.
                setResult(RESULT_OK);

                if (fromLogin) {
                    // When started from login the screen stays open; the result of this user-info
                    // request arrives later as another handler message.
                    refreshUserInfo();
                } else {
                    finish();
                }
                break;
            case 701:
                ToastHelper.show((String) msg.obj, Toast.LENGTH_LONG);
                break;
            default:
                break;
        }
    }

    private void saveLoginInfo(UserInfoConfig config) {
        // 登录标志
        AppLocalConfig.getInstance().updateLoginStatus(Boolean.TRUE);
        // Stores nickname and avatar for the last-login display before the broadcast, so receivers
        // read the updated values.
        AppConfig.getInstance().updateLastLoginUserNickname(config.nickname);
        AppConfig.getInstance().updateLastLoginUserAvatar(config.headPic);
        // 发送广播
        Intent intent = new Intent("login_status_change_action");
        // Restricting the broadcast to this app's own package keeps other apps from receiving the
        // login-status change.
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);

        // Called last, so the login state and broadcast are in place before the main screen opens.
        finishBinding();
    }

    private void finishBinding() {
        // Auth is requested before navigating, and finish() follows navigation, so this screen
        // closes only once the main screen has been started.
        AuthManager.getInstance().requestAuth();

        ActivityNavigator.toMain(this);

        finish();
    }

    private void refreshUserInfo() {
        // Uses the application context and the base class's mHandler, so the response is delivered
        // back into handleMessage.
        UserApi.getUserInfo(FeizaoApp.mContext, new MessageHandlerCallback(mHandler));
    }


    private class GetCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 获取输入的手机号
            String mobileStr = mobileEdit.getText().toString().replaceAll("", "");
            if (Utils.isStrEmpty(mobileStr)) {
                errorMsgView.setText(R.string.input_mobile);
                mobileEdit.requestFocus();
            } else if (mobileStr.length() < 11) {
                errorMsgView.setText(R.string.invalid_mobile);
                mobileEdit.requestFocus();
            } else {
                //点击验证码统计
                EventTracker.track(FeizaoApp.mContext, "ThirdpartyAccredit-AcquireVerificationCode");
                // The progress dialog stays up until GetCodeCallback posts code 40 or 41 and
                // handleMessage dismisses it.
                showProgress();
                // 网络请求，传递给参数为手机号
                HttpApi.getVerifyCode(BindMobileActivity.this, mobileStr, new GetCodeCallback(BindMobileActivity.this));
            }
        }
    }

    /**
     * Static, holding the activity through a WeakReference, so a pending request does not keep a
     * closed screen alive. If the activity has already been collected, the result message is
     * dropped.
     */
    private static class GetCodeCallback implements HttpCallback {
        private WeakReference<BaseFragmentActivity> activityRef;

        public GetCodeCallback(BaseFragmentActivity activity) {
            activityRef = new WeakReference<BaseFragmentActivity>(activity);
        }

        @Override
        public void onCallback(boolean isSuccess, String errcode, String msg, Object userdata) {
            Logger.log("CallbackDataHandle", "GetCodeCallbackDataHandle success "
                    + isSuccess + " errorCode" + errcode);
            Message handlerMessage = Message.obtain();
            if (isSuccess) {
                // Success posts code 40, which starts the countdown; failure posts 41 with the
                // server's message in obj for a long toast.
                handlerMessage.what = 40;
                BaseFragmentActivity activity = activityRef.get();
                if (null != activity) {
                    activity.sendMsg(handlerMessage);
                }
            } else {
                handlerMessage.what = 41;
                handlerMessage.obj = msg;
                BaseFragmentActivity activity = activityRef.get();
                if (null != activity) {
                    activity.sendMsg(handlerMessage);
                }
            }
        }
    }


    private class NextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 获取输入的手机号
            String mobileStr = mobileEdit.getText().toString().replaceAll("", "");
            String verifyCodeStr = verifyCodeEdit.getText().toString();

            // Checks run in this order: empty number, empty code, number under 11 characters, code
            // under 4 characters. Only the first failing check's message is shown. For example, an
            // empty number with a 3-character code reports the missing number.
            if (Utils.isStrEmpty(mobileStr)) {
                errorMsgView.setText(R.string.input_mobile);
            } else if (Utils.isStrEmpty(verifyCodeStr)) {
                errorMsgView.setText(R.string.input_verify_code);
            } else if (mobileStr.length() < 11) {
                errorMsgView.setText(R.string.invalid_mobile);
            } else if (verifyCodeStr.length() < 4) {
                errorMsgView.setText(R.string.invalid_verify_code);
            } else {
                //点击验证码统计
                EventTracker.track(FeizaoApp.mContext, "ThirdpartyAccredit-SubmitVerificationCode");

                // Clears any earlier validation error once all checks pass.
                errorMsgView.setText("");

                showProgress();

                // 网络请求，传递验证码
                HttpApi.bindMobile(BindMobileActivity.this, verifyCodeStr, null, new BindCallback(BindMobileActivity.this));
            }
        }
    }

    /**
     * Same weak-reference pattern as GetCodeCallback; it posts 700 on success and 701 with the
     * server message on failure.
     */
    private static class BindCallback implements HttpCallback {
        private WeakReference<BaseFragmentActivity> activityRef;

        public BindCallback(BaseFragmentActivity activity) {
            activityRef = new WeakReference<BaseFragmentActivity>(activity);
        }

        @Override
        public void onCallback(boolean isSuccess, String errcode, String msg, Object userdata) {
            Logger.log("CallbackDataHandle", "PhoneBindCallbackDataHandle success "
                    + isSuccess + " errorCode" + errcode);
            Message handlerMessage = Message.obtain();
            if (isSuccess) {
                handlerMessage.what = 700;
                // 更新本地电话信息
                try {
                    // Expects userdata to be a JSONObject with a mobile field. If parsing fails,
                    // the stack trace is printed and success (700) is still posted, leaving the
                    // stored mobile unchanged.
                    Map<String, String> userInfoMap = JSONParser.parseOne((JSONObject) userdata);
                    UserInfoConfig.getInstance().updateMobile(userInfoMap.get("mobile"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BaseFragmentActivity activity = activityRef.get();
                if (null != activity) {
                    activity.sendMsg(handlerMessage);
                }
            } else {
                handlerMessage.what = 701;
                handlerMessage.obj = msg;
                BaseFragmentActivity activity = activityRef.get();
                if (null != activity) {
                    activity.sendMsg(handlerMessage);
                }
            }
        }
    }

    class InputWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit to either field and sets the get-code button's enabled state
            // from the current label and the trimmed number's length. It then refreshes the next
            // button.
            if(getCodeView.getText().toString().trim().contains("") && mobileEdit.getText().toString().trim().length()>=11){
                getCodeView.setEnabled(true);
            }else{
                getCodeView.setEnabled(false);
            }
            updateNextButton();
        }
    };


}
