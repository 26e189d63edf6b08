/*
 * Feedback screen that checks the typed text, sends it through UserApi, and reacts to the reply
 * delivered to handleMessage. A reply with what 1 shows a confirmation and closes the screen; any
 * other what shows msg.obj as the error text and keeps the screen open for a retry.
 */
package com.lormedex.feizao.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.user.api.UserApi;

/**
 * 意见反馈
 */
public class AdviceActivity extends BaseFragmentActivity {

    private EditText adviceInput;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_advice;
    }

    @Override
    protected void initWidgets() {
        adviceInput = findViewById(R.id.et_advice);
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
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty and is rejected
                // locally, with no request sent.
                String advice = adviceInput.getText().toString().trim();
                if (TextUtils.isEmpty(advice)) {
                    ToastHelper.show(R.string.advice_empty);
                    return;
                }
                // The numbers passed to resultCallback match the what values that handleMessage
                // checks: 1 means sent.
                UserApi.sendAdvice(mActivity, advice, resultCallback(1, 0));
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        // Any what other than 1 is treated as an error, with msg.obj cast to String.
        if (msg.what == 1) {
            ToastHelper.show(R.string.advice_sent);
            finish();
        } else {
            ToastHelper.show((String) msg.obj);
        }
    }
}
