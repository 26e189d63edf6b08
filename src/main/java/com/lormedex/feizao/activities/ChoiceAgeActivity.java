/*
 * Lets the user edit an age passed in through the "age" intent extra and returns it to the caller.
 * On confirm, input of up to two characters is sent back under AGE_RESULT_CODE; longer input stays
 * on screen with a toast. Cancel leaves like the back key without setting this result.
 */
package com.lormedex.feizao.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lormedex.feizao.R;
import com.lonzh.lib.LZActivity;

/**
 * 选择年龄控制器
 *
 */
public class ChoiceAgeActivity extends LZActivity {

    /**
     * Returned as the result code itself, not as RESULT_OK, so callers must compare resultCode
     * against this value.
     */
    public static final int AGE_RESULT_CODE = 100;//年龄结果码

    // ui elements
    private Button cancelButton;
    private Button confirmButton;
    private EditText ageEdit;

    private String age;// 年龄

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_choice_age;
    }

    @Override
    protected void initWidgets() {
        cancelButton = findViewById(R.id.choice_age_bt_cancel);
        confirmButton = findViewById(R.id.choice_age_bt_determine);
        ageEdit = findViewById(R.id.choice_age_edt_age);
        // Read in initWidgets and shown in initData, so the field must be assigned before initData
        // runs.
        age = getIntent().getStringExtra("age");
    }

    @Override
    protected void initMembers() {

    }

    @Override
    public void initData() {
        ageEdit.setText(age);
    }

    @Override
    protected void setEventsListeners() {
        cancelButton.setOnClickListener(new CancelClickListener());
        confirmButton.setOnClickListener(new ConfirmClickListener());
    }

    private class ConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String age = ageEdit.getText().toString();

            // Accepts at most two characters, so "25" is returned while "100" is rejected. Empty
            // input has length 0 and is returned as an empty string.
            if (age.length() > 2) {
                showToast("", Toast.LENGTH_SHORT);
            } else {
                // 返回年龄
                Intent intent = new Intent();
                intent.putExtra("age", age);
                setResult(AGE_RESULT_CODE, intent);
                finish();
            }
        }
    }

    private class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }

    }

}
