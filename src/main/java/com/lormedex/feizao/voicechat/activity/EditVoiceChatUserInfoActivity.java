/*
 * Screen where the user fills in gender and birthday before voice chat. initData relies on
 * initWidgets having run, since it uses genderGroup. It creates the presenter and shows the gender
 * choice only when the voice chat config allows it or no config is loaded. The next button checks
 * input in order, gender first when it is editable and then birthday, and hands valid input to the
 * presenter. onCompleted closes the screen, and isActive reports whether it is still alive.
 */
package com.lormedex.feizao.voicechat.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.library.util.BirthdayPickerDialog;
import com.lormedex.feizao.voicechat.contract.CompleteInfoContract;
import com.lormedex.feizao.voicechat.presenter.CompleteInfoPresenter;

/**
 * 完善聊聊资料：性别（仍可修改时）和生日
 */
public class EditVoiceChatUserInfoActivity extends BaseFragmentActivity implements CompleteInfoContract.CompleteInfoHost {

    private static final String EXTRA_COMPULSORY = "extra_compulsory";

    /**
     * Filled through setPresenter rather than assigned in initData. onDestroy and the next button
     * both use it, so it must be set before either of them runs.
     */
    private CompleteInfoContract.CompleteInfoView presenter;
    private RadioGroup genderGroup;
    private TextView birthdayView;
    /** 性别是否还可修改 */
    private boolean canEditSex;

    /** compulsory 为 true 时提示须完善资料才能聊聊 */
    public static void start(Activity activity, boolean compulsory) {
        activity.startActivity(new Intent(activity, EditVoiceChatUserInfoActivity.class)
                .putExtra(EXTRA_COMPULSORY, compulsory));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_voice_chat_user_info;
    }

    @Override
    protected void initWidgets() {
        genderGroup = findViewById(R.id.rg_gender);
        birthdayView = findViewById(R.id.tv_birthday);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The instance is not stored here; the field is filled only when setPresenter is called.
        new CompleteInfoPresenter(this);
        // With no config loaded, gender stays editable; otherwise the config's canEditSex decides.
        canEditSex = FeizaoApp.mVoiceChatConfig == null || FeizaoApp.mVoiceChatConfig.data.canEditSex;
        genderGroup.setVisibility(canEditSex ? View.VISIBLE : View.GONE);
        // The tip shows only when the screen was started with compulsory set to true; a missing
        // extra counts as false.
        findViewById(R.id.tv_tip).setVisibility(getIntent().getBooleanExtra(EXTRA_COMPULSORY, false) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        birthdayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BirthdayPickerDialog picker = new BirthdayPickerDialog(mActivity, "1990年1月1日");
                // The date is read when the picker is dismissed, so the birthday changes only if
                // the picker ends with a non-empty selected date; an empty selection keeps the
                // previous text.
                picker.showDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!TextUtils.isEmpty(picker.getSelectedDate())) {
                            birthdayView.setText(picker.getSelectedDate());
                        }
                    }
                });
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The birthday is read back from the view's text, so the displayed string is
                // exactly what gets submitted.
                String birthday = birthdayView.getText().toString();
                // -1 is what RadioGroup returns when nothing is checked; the gender check is
                // skipped when the group is hidden.
                if (canEditSex && genderGroup.getCheckedRadioButtonId() == -1) {
                    ToastHelper.show(R.string.choose_gender_first);
                } else if (TextUtils.isEmpty(birthday)) {
                    ToastHelper.show(R.string.choose_birthday_first);
                } else {
                    // Gender is reduced to whether rb_female is checked; with nothing checked it
                    // is false, and canEditSex is passed alongside it.
                    presenter.submitInfo(genderGroup.getCheckedRadioButtonId() == R.id.rb_female, canEditSex, birthday);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void setPresenter(CompleteInfoContract.CompleteInfoView presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void onCompleted() {
        finish();
    }
}
