/*
 * Final registration step: the user picks a gender and birthday, then the password, nickname,
 * gender and birthday carried over from the earlier screens are submitted. A registration success
 * (message 60) stores the user id from the "uid" session cookie, sets the push alias and requests
 * user info through the handler. When that request posts message 130, the login status is updated
 * and broadcast, the screen closes and avatar upload opens. Gender travels between screens as an
 * int: 0 for none, 1 for male, 2 for female. Every finish() hands gender and birthday back to the
 * nickname screen, so going back keeps the choices.
 */
package com.lormedex.feizao.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.EventTracker;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.http.RegisterHttpRequest;
import com.lormedex.feizao.net.callback.MessageHandlerCallback;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.BirthdayPickerDialog;
import com.lormedex.feizao.social.activity.UploadAvatarActivity;
import com.lormedex.feizao.ui.TipDialog;
import com.lormedex.feizao.ui.widget.CornerImageView;
import com.lormedex.feizao.user.api.UserApi;
import com.lonzh.lib.LZActivity;
import com.lonzh.lib.network.HttpSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 性别，年龄设置界面
 */
public class SetGenderAgeActivity extends LZActivity {

    private String mobile;
    private String password;
    private String nickname;
    /**
     * Null until a gender is chosen; updateNextButton treats null as "no gender yet".
     */
    private Boolean isMale;
    /**
     * Birthday as shown in birthdayText; it is returned to the nickname screen by finish().
     */
    private String birthday;

    /**
     * Kept so the handler and the message listener can dismiss it when a reply arrives.
     */
    private AlertDialog progressDialog;

    private CornerImageView maleAvatar;
    private ImageView maleCheck;
    private CornerImageView femaleAvatar;
    private ImageView femaleCheck;
    private TextView birthdayText;
    private TextView errorText;
    private TextView nextText;
    private View backView;
    /**
     * Set once a gender is known, so the tip dialog and its tracking event run at most once per
     * screen instance.
     */
    private boolean genderChosen;

    /**
     * Initial date for the picker. It is replaced whenever the shown birthday parses as
     * yyyy-MM-dd.
     */
    private String pickerDate = "1990年1月1日";

    /**
     * Forwards every value gathered so far. The result returns to the nickname screen under
     * GENDER_AGE_REQUEST_CODE.
     */
    public static void launch(Activity activity, String mobile, String password, String nickname,
            int gender, String birthday) {
        Intent intent = new Intent(activity, SetGenderAgeActivity.class);
        intent.putExtra("extra_mobile", mobile);
        intent.putExtra("extra_password", password);
        intent.putExtra("extra_nickname", nickname);
        intent.putExtra("extra_birthday", birthday);
        intent.putExtra("extra_gender", gender);

        activity.startActivityForResult(intent, SetNicknameActivity.GENDER_AGE_REQUEST_CODE);
    }

    /**
     * Handed to the user-info request through MessageHandlerCallback. Every message closes the
     * progress dialog, but only what 130 completes registration.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
            case 130:
                finishRegistration();
                break;
            }
        }

    };

    /**
     * Login status is saved and broadcast before the screen closes, so receivers in this package
     * see the new state. Avatar upload is started afterwards, using this activity and the
     * nickname.
     */
    private void finishRegistration() {
        AppLocalConfig.getInstance().updateLoginStatus(true);
        final Intent intent = new Intent("login_status_change_action");
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);
        setResult(RESULT_OK);
        finish();

        UploadAvatarActivity.startFromMobileRegister(this, nickname);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_set_gender_age;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setMessageListeners() {
        // A single listener serves both registration replies. It closes the progress dialog first,
        // so an error or a success never leaves it showing.
        LZActivity.MessageCallback messageListener = new LZActivity.MessageCallback() {

            @Override
            public void onMessage(Message msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                switch (msg.what) {
                case 60:
                    onRegisterSuccess();
                    break;

                case 61:
                    // The failure message arrives as a String in msg.obj and is shown under the
                    // form.
                    errorText.setText((String) msg.obj);
                    break;
                }
            }
        };
        registerMessageCallback(60, messageListener);
        registerMessageCallback(61, messageListener);
    }

    private void onRegisterSuccess() {
        showToast(R.string.register_success, Toast.LENGTH_SHORT);
        // The user id is available only after registration succeeds, because it comes from the
        // "uid" cookie of the HTTP session.
        String userId = HttpSession.getInstance(SetGenderAgeActivity.this)
                .getCookie("uid");
        UserInfoConfig.getInstance().updateUserId(userId);
        JPushInterface.setAliasAndTags(this, userId, null, null);
        UserApi.getUserInfo(this, new MessageHandlerCallback(handler));
    }

    @Override
    public void initWidgets() {
        backView = findViewById(R.id.view_back);
        maleAvatar = findViewById(R.id.iv_male);
        maleCheck = findViewById(R.id.iv_check_male);
        femaleAvatar = findViewById(R.id.iv_female);
        femaleCheck = findViewById(R.id.iv_check_female);
        birthdayText = findViewById(R.id.tv_choose_birthday);
        errorText = findViewById(R.id.tv_error_msg);
        nextText = findViewById(R.id.tv_next);

        Intent intent = getIntent();
        mobile = intent.getStringExtra("extra_mobile");
        password = intent.getStringExtra("extra_password");
        nickname = intent.getStringExtra("extra_nickname");
        // Values restored from an earlier visit. Example: gender 2 with birthday "1995-03-08"
        // shows female selected and that date.
        int gender = intent.getIntExtra("extra_gender", 0);
        String birthday = intent.getStringExtra("extra_birthday");
        if (!TextUtils.isEmpty(birthday)) {
            this.birthday = birthday;
            birthdayText.setText(birthday);
        }
        if (gender != 0) {
            // Set before updateGender so that restoring a saved gender neither shows the tip
            // dialog nor records the confirmation event.
            genderChosen = true;
            updateGender(gender == 1);
        }
        if (gender != 0 && !TextUtils.isEmpty(birthday)) {
            nextText.setEnabled(true);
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
        maleAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateGender(true);
            }
        });
        femaleAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateGender(false);
            }
        });
        birthdayText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBirthdayPicker();
            }
        });
        nextText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitRegistration();
            }
        });
    }

    private void submitRegistration() { 
        EventTracker.track(FeizaoApp.mContext, "PhoneNumberRegsiter-SubmitSexualityNDateOfBrith");
        // Shown before the request. It is closed by the message listener, or here in the catch
        // block.
        progressDialog = Utils.showProgress(this);

        try {
            // Sent as 1 for male, 2 for female. isMale is unboxed here, so it must be non-null;
            // next is enabled only after a gender is set.
            RegisterHttpRequest.register(this, password, nickname, null,
                    isMale ? 1 : 2, birthday);
        } catch (Exception e) {
            progressDialog.dismiss();
            errorText.setText("内部错误，请联系APP相关人员");
        }
    }

    private void updateGender(boolean male) {
        // The first pick in this screen also records the confirmation event and shows a TipDialog.
        // Later picks only switch the selection.
        if (!genderChosen) {
            genderChosen = true;
            EventTracker.track(FeizaoApp.mContext, "PhoneNumberRegsiter-AffirmSexualityWindow");
            showTipDialog();
        }
        isMale = male;
        EventTracker.track(FeizaoApp.mContext, "PhoneNumberRegsiter-SelectSexuality");
        // Only one check mark is visible, and the chosen avatar gets the accent border while the
        // other turns white.
        maleCheck.setVisibility(male ? View.VISIBLE : View.GONE);
        femaleCheck.setVisibility(male ? View.GONE : View.VISIBLE);

        Resources resources = this.getResources();
        maleAvatar.setBorderColor(male ? resources.getColor(R.color.a_bg_color_3462ff)
                : resources.getColor(R.color.white));
        femaleAvatar.setBorderColor(male ? resources.getColor(R.color.white)
                : resources.getColor(R.color.a_bg_color_3462ff));

        updateNextButton();
    }

    private void updateNextButton() {
        // Next is enabled only when a gender is set and the birthday text is not blank after
        // trimming.
        if (isMale != null && !TextUtils.isEmpty(birthdayText.getText().toString().trim())) {
            nextText.setEnabled(true);
        } else {
            nextText.setEnabled(false);
        }
    }

    private void showTipDialog() {
        new TipDialog(this).show();
    }

    private void showBirthdayPicker() {
        final String currentText = birthdayText.getText().toString();
        // Converts the shown birthday to the picker's format as the preselected date. Example:
        // "1995-03-08" becomes "1995年03月08日". If the text does not parse, for example when it is
        // empty, pickerDate keeps its previous value.
        SimpleDateFormat shownFormat = new SimpleDateFormat("yyyy-MM-dd");
        // 默认选中的日期
        try {
            Date date = shownFormat.parse(currentText);
            SimpleDateFormat pickerFormat = new SimpleDateFormat("yyyy年MM月dd日");
            pickerDate = pickerFormat.format(date);
        } catch (ParseException e) {
            // 使用默认的日期
        }

        final BirthdayPickerDialog picker = new BirthdayPickerDialog(this, pickerDate);
        picker.showDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // An empty selection means nothing was picked, so the birthday falls back to the
                // text shown when the picker opened.
                if (TextUtils.isEmpty(picker.getSelectedDate())) {
                    birthday = currentText;
                } else {
                    // The text and the tracking event change only when the picked date differs
                    // from the previous text.
                    if (!currentText.equals(picker.getSelectedDate())) {
                        birthday = picker.getSelectedDate();
                        birthdayText.setText(birthday);
                        EventTracker.track(FeizaoApp.mContext, "PhoneNumberRegsiter-SelectDateOfBrith"); // 埋点
                    }
                    // 重新设置下一步是否可用
                    updateNextButton();
                }
            }
        });
    }
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("extra_birthday", birthday);
        // Null maps to 0, true to 1 and false to 2, following the same convention as the launch
        // extras.
        intent.putExtra("extra_gender", isMale == null ? 0 : (isMale ? 1 : 2));

        setResult(RESULT_OK, intent);
        super.finish();
    }
}
