/*
 * First registration step: sets the password for a mobile number, then opens the nickname screen.
 * It is started without expecting a result and carries only the mobile number. The nickname,
 * gender and birthday come back from the nickname screen's result and are passed forward again, so
 * revisiting keeps earlier entries. The password is trimmed and must be 6 to 16 characters long.
 */
package com.lormedex.feizao.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;

/**
 * 设置登录密码界面
 */
public class SetPasswordActivity extends BaseFragmentActivity {

    private String nickname;
    private int gender;
    private String birthday;

    private View backView;
    private EditText passwordInput;
    private TextView errorText;
    private TextView nextText;

    /**
     * Request code for SetNicknameActivity, whose result onActivityResult reads back.
     */
    public static final int NICKNAME_REQUEST_CODE = 240;

    public static void launch(Context context, String mobile) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("extra_mobile", mobile);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_set_password;
    }

    @Override
    public void initWidgets() {
        backView = findViewById(R.id.view_back);
        passwordInput = findViewById(R.id.et_password);
        errorText = findViewById(R.id.tv_error_msg);
        nextText = findViewById(R.id.tv_next);
    }

    @Override
    protected void setEventsListeners() {
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nextText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the trimmed length. Example: 5 characters shows the limit message filled
                // with 6 and 16, while 8 continues.
                int passwordLength = getPassword().length();
                if (passwordLength < 6
                        || passwordLength > 16) {
                    String msg = getString(R.string.a_userinfo_pwd_length_limit, 6, 16);
                    passwordInput.requestFocus();
                    errorText.setText(msg);
                } else {
                    errorText.setText("");
                    goToNickname();
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables next under the same 6 to 16 bounds that the click handler checks.
                if (getPassword().length() >= 6 && getPassword().length() <= 16) {
                    nextText.setEnabled(true);
                } else {
                    nextText.setEnabled(false);
                }
            }
        });
    }
    
    private void goToNickname() {
        Intent intent = getIntent();
        // On the first pass nickname, gender and birthday are still null, 0 and null. Later passes
        // use the values returned by the nickname screen.
        SetNicknameActivity.launch(this, intent.getStringExtra("extra_mobile"), getPassword(),
                nickname, gender, birthday);
    }

    private String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NICKNAME_REQUEST_CODE && resultCode == RESULT_OK) {
            // Saves what the nickname screen returned for the next launch of that screen.
            nickname = data.getStringExtra("extra_nickname");
            gender = data.getIntExtra("extra_gender", 0);
            birthday = data.getStringExtra("extra_birthday");
        }
    }
}
