/*
 * Password reset in two requests: get a code by SMS, then send the mobile number, the code and a
 * new password. Each click checks the input locally first and shows the first failing rule in
 * errorText. The replies come back to handleMessage with what 40 or 41 for the code request and 50
 * or 51 for the reset. A successful code request starts a 60-second countdown that locks the
 * get-code button, and onDestroy cancels it.
 */
package com.lormedex.feizao.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.common.http.HttpApi;

/**
 * 找回密码：手机号获取验证码后设置新密码
 */
public class GetBackPwdActivity extends BaseFragmentActivity {

    private EditText mobileInput;
    private EditText verifyCodeInput;
    private EditText passwordInput;
    private TextView getCodeView;
    private TextView errorText;
    private TextView nextView;
    /**
     * Set only once a code request succeeds; it stays null until then.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_get_back_pwd;
    }

    @Override
    protected void initWidgets() {
        mobileInput = findViewById(R.id.et_mobile);
        verifyCodeInput = findViewById(R.id.et_verify_code);
        passwordInput = findViewById(R.id.et_password);
        getCodeView = findViewById(R.id.tv_get_verify_code);
        errorText = findViewById(R.id.tv_error_msg);
        nextView = findViewById(R.id.tv_next);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks length alone: any text with at least 11 characters after trimming passes,
                // and the format is not checked.
                if (getMobile().length() < 11) {
                    errorText.setText(R.string.invalid_mobile);
                    return;
                }
                errorText.setText("");
                // what 40 on success, 41 on failure, matching the cases in handleMessage.
                HttpApi.getVerifyCode(mActivity, getMobile(), resultCallback(40, 41));
            }
        });
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordInput.getText().toString().trim();
                // The checks run in this order and stop at the first failure, so a short mobile
                // number is reported even when the password is also invalid.
                if (getMobile().length() < 11) {
                    errorText.setText(R.string.invalid_mobile);
                } else if (verifyCodeInput.getText().toString().trim().length() < 4) {
                    errorText.setText(R.string.invalid_verify_code);
                } else if (password.length() < 6 || password.length() > 16) {
                    // Lengths 6 to 16 inclusive pass; 5 and 17 are rejected, and the limits are
                    // passed into the message text.
                    errorText.setText(getString(R.string.a_userinfo_pwd_length_limit, 6, 16));
                } else {
                    errorText.setText("");
                    // what 50 on success, 51 on failure.
                    HttpApi.resetPassword(mActivity, getMobile(), verifyCodeInput.getText().toString().trim(),
                            password, resultCallback(50, 51));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending onTick or onFinish from changing getCodeView after the
        // screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private String getMobile() {
        return mobileInput.getText().toString().trim();
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 40:
                // 与注册页相同：倒计时结束后可再次获取
                getCodeView.setEnabled(false);
                // 60000 ms in 1000 ms steps. The label shows the whole seconds left, so 59876 ms
                // shows 59, and the count reaches onFinish after about a minute.
                countDownTimer = new CountDownTimer(60000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        getCodeView.setText(getString(R.string.verify_code_countdown, millisUntilFinished / 1000));
                    }

                    public void onFinish() {
                        // Restores the button and its original label once the minute has passed.
                        getCodeView.setEnabled(true);
                        getCodeView.setText(R.string.get_verify_code);
                    }
                }.start();
                ToastHelper.show(R.string.verify_code_sent);
                break;
            case 50:
                ToastHelper.show(R.string.reset_password_success);
                // Closes the screen after a reset, which returns to whatever screen opened it.
                finish();
                break;
            default:
                // Covers 41, 51 and any other what, showing the text carried in msg.obj.
                errorText.setText((String) msg.obj);
                break;
        }
    }
}
