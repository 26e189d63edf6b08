/*
 * Nickname step of registration, between the password and gender/birthday screens. It keeps mobile
 * and password in its launch intent and forwards them unchanged. Gender and birthday come from the
 * password screen at launch and are refreshed from the gender/birthday screen's result. finish()
 * always returns nickname, gender and birthday, so the password screen can prefill them on a later
 * visit. The nickname is trimmed and must be 2 to 10 characters.
 */
package com.lormedex.feizao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;

/**
 * 设置昵称界面
 */
public class SetNicknameActivity extends BaseFragmentActivity {
    
    private View backView;
    private EditText nicknameInput;
    private TextView errorText;
    private TextView nextText;

    private String birthday;
    private int gender;
    
    /**
     * Request code for SetGenderAgeActivity, whose result onActivityResult reads back.
     */
    public static final int GENDER_AGE_REQUEST_CODE = 241;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_set_nickname;
    }

    /**
     * Result returns to the password screen under NICKNAME_REQUEST_CODE.
     */
    public static void launch(Activity activity, String mobile, String password, String nickname,
            int gender, String birthday) {
        Intent intent = new Intent(activity, SetNicknameActivity.class);
        intent.putExtra("extra_mobile", mobile);
        intent.putExtra("extra_password", password);
        intent.putExtra("extra_nickname", nickname);
        intent.putExtra("extra_gender", gender);
        intent.putExtra("extra_birthday", birthday);
        activity.startActivityForResult(intent, SetPasswordActivity.NICKNAME_REQUEST_CODE);
    }

    @Override
    public void initWidgets() {
        backView = findViewById(R.id.view_back);
        nicknameInput = findViewById(R.id.et_nickname);
        errorText = findViewById(R.id.tv_error_msg);
        nextText = findViewById(R.id.tv_next);

        Intent intent = getIntent();
        String nickname = intent.getStringExtra("extra_nickname");
        gender = intent.getIntExtra("extra_gender", 0);
        birthday = intent.getStringExtra("extra_birthday");
        // A nickname restored from an earlier visit is prefilled and enables next without any
        // typing.
        if (!TextUtils.isEmpty(nickname)) {
            nextText.setEnabled(true);
            nicknameInput.setText(nickname);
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
        nextText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // matches needs the whole trimmed text to fit, so 2 to 10 characters with no line
                // breaks. Example: "ab" passes, while "a" shows the prompt and focuses the field.
                if (!getNickname().matches(".{2,10}")) {
                    errorText.setText(R.string.please_input_nickname);
                    nicknameInput.requestFocus();
                } else {
                    errorText.setText("");
                    goToGenderAge();
                }
            }
        });
        nicknameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Enables next from the trimmed length alone, using the same 2 to 10 bounds as the
                // click check.
                if (getNickname().length() >= 2 && getNickname().length() <= 10) {
                    nextText.setEnabled(true);
                } else {
                    nextText.setEnabled(false);
                }
            }
        });
    }
    
    private void goToGenderAge() {
        // Mobile and password come from this screen's own launch extras, not from fields.
        Intent intent = getIntent();
        SetGenderAgeActivity.launch(this, intent.getStringExtra("extra_mobile"), intent.getStringExtra("extra_password"),
                getNickname(), gender, birthday);
    }

    private String getNickname() {
        return nicknameInput.getText().toString().trim();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        
    }

    @Override
    public void finish() {
        // Always returns RESULT_OK with the current values, whether the user left through back or
        // the system back.
        Intent intent = new Intent();
        intent.putExtra("extra_nickname", getNickname());
        intent.putExtra("extra_gender", gender);
        intent.putExtra("extra_birthday", birthday);

        setResult(RESULT_OK, intent);
        super.finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GENDER_AGE_REQUEST_CODE && resultCode == RESULT_OK) {
            // Stores the gender and birthday from the next screen so they are forwarded again if
            // that screen is reopened.
            gender = data.getIntExtra("extra_gender", 0);
            birthday = data.getStringExtra("extra_birthday");
        }
    }
}
