/*
 * Report screen: a caller opens it through start with a target type and id, the user picks a
 * reason, and the reason's label text is sent through UserApi.report. A reply with what 1 returns
 * RESULT_OK to the caller and closes; any other reply shows the error and stays open.
 */
package com.lormedex.feizao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.user.api.UserApi;

/**
 * 举报：选择原因后提交
 */
public class ReportActivity extends BaseFragmentActivity {

    /**
     * Opens for a result, so the calling activity gets RESULT_OK in onActivityResult after a
     * report is accepted.
     */
    public static void start(Activity activity, int type, String targetId, int requestCode) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_target_id", targetId);
        activity.startActivityForResult(intent, requestCode);
    }

    private RadioGroup reasons;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_report;
    }

    @Override
    protected void initWidgets() {
        reasons = findViewById(R.id.rg_reason);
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
                int checked = reasons.getCheckedRadioButtonId();
                // -1 is RadioGroup's value for no selection; the request is not sent.
                if (checked == -1) {
                    ToastHelper.show(R.string.report_choose_reason);
                    return;
                }
                // The reason sent is the visible label of the chosen button, not its id, so
                // changing the label text changes what the server receives.
                String reason = ((android.widget.RadioButton) findViewById(checked)).getText().toString();
                // A missing type extra falls back to 0, and a missing target id is sent as null.
                UserApi.report(mActivity, getIntent().getIntExtra("extra_type", 0),
                        getIntent().getStringExtra("extra_target_id"), reason, resultCallback(1, 0));
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == 1) {
            ToastHelper.show(R.string.report_sent);
            // Set before finish so the result reaches the caller.
            setResult(RESULT_OK);
            finish();
        } else {
            ToastHelper.show((String) msg.obj);
        }
    }
}
