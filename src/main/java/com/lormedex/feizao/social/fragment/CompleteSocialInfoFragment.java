/*
 * Collects gender, nickname and birthday for a social-login account and hands them to the
 * AccreditView worker set through setPresenter. initData pre-fills the nickname and birthday from
 * the arguments. Gender taps, the birthday picker and nickname edits each re-run
 * refreshNextButton, which enables the next button only when all three inputs are valid. The next
 * button sends the values through submitInfo, and the worker answers through showError, or
 * goToUpload, which opens avatar upload with the trimmed nickname.
 */
package com.lormedex.feizao.social.fragment;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.EventTracker;
import com.lormedex.feizao.library.util.BirthdayPickerDialog;
import com.lormedex.feizao.social.activity.UploadAvatarActivity;
import com.lormedex.feizao.social.contract.AccreditContract;
import com.lormedex.feizao.ui.TipDialog;
import com.lormedex.feizao.ui.widget.CornerImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 完善信息的界面
 */
public class CompleteSocialInfoFragment extends BaseMvpFragment implements AccreditContract.AccreditPresenter {
    /**
     * Start date handed to the birthday picker; pickBirthday overwrites it whenever the shown text
     * parses as yyyy-MM-dd, so a later failed parse reuses the last good value.
     */
    private String displayBirthday = "1990年1月1日";
    private TextView errorView;
    private View backView;
    private CornerImageView femaleAvatar;
    private ImageView femaleCheck;
    private CornerImageView maleAvatar;
    private ImageView maleCheck;
    private EditText nicknameInput;
    private TextView birthdayView;
    private TextView nextButton;
    /**
     * Worker received through setPresenter; the next button sends it the collected fields and it
     * reports back through showError or goToUpload.
     */
    private AccreditContract.AccreditView presenter;
    private String nickname;
    private String birthday;
    /**
     * Null until the first selectGender call; being boxed keeps that state distinct from either
     * gender.
     */
    private Boolean isMale;
    /**
     * Set by the first gender tap only, so the TipDialog appears once per fragment instance.
     */
    private boolean genderChosen;// 是否被选择

    public static CompleteSocialInfoFragment newInstance(Bundle bundle) {

        CompleteSocialInfoFragment fragment = new CompleteSocialInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPresenter(AccreditContract.AccreditView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_complete_social_info;
    }

    @Override
    protected void initWidgets() {
        this.backView = mRootView.findViewById(R.id.view_back);
        this.maleAvatar = mRootView.findViewById(R.id.iv_male);
        this.maleCheck = mRootView.findViewById(R.id.iv_check_male);
        this.femaleAvatar = mRootView.findViewById(R.id.iv_female);
        this.femaleCheck = mRootView.findViewById(R.id.iv_check_female);
        this.nicknameInput = mRootView.findViewById(R.id.et_nickname);
        this.birthdayView = mRootView.findViewById(R.id.tv_choose_birthday);
        this.errorView = mRootView.findViewById(R.id.tv_error_msg);
        this.nextButton = mRootView.findViewById(R.id.tv_next);
    }


    /**
     * Only fields and views change here; the method itself does not call refreshNextButton.
     */
    @Override
    protected void initData(Bundle args) {
        // The arguments fill the inputs; a null value leaves that view as it is.
        nickname = args.getString("extra_nickname");
        birthday = args.getString("extra_birthday");
        if (nickname != null) {
            nicknameInput.setText(nickname);
        }
        if (birthday != null) {
            birthdayView.setText(birthday);
        }
    }

    @Override
    protected void setEventsListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CompleteSocialInfoFragment.this.closePage();
            }
        });
        maleAvatar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CompleteSocialInfoFragment.this.selectGender(true);
            }
        });
        femaleAvatar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CompleteSocialInfoFragment.this.selectGender(false);
            }
        });
        birthdayView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CompleteSocialInfoFragment.this.pickBirthday();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventTracker.track(FeizaoApp.mContext, "ThirdpartyAccredit-SubmitNicknameNSexualityNDateOfBrith");
                // isMale is unboxed here, so this click relies on the button being enabled only
                // once a gender check mark is visible. The nickname is sent trimmed, and the
                // birthday is the stored field rather than the view text.
                CompleteSocialInfoFragment.this.presenter.submitInfo(CompleteSocialInfoFragment.this.isMale.booleanValue(), CompleteSocialInfoFragment.this.getNickname(), CompleteSocialInfoFragment.this.birthday);
            }
        });
        nicknameInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every nickname edit re-runs the enable check, so the button follows the trimmed
            // length as the user types.
            public void afterTextChanged(Editable s) {
                CompleteSocialInfoFragment.this.refreshNextButton();
            }
        });
    }


    private String getNickname() {
        return this.nicknameInput.getText().toString().trim();
    }

    /**
     * Example: selectGender(true) shows maleCheck, hides femaleCheck, gives the male avatar the
     * a_bg_color_3462ff border and the female one white; false gives the mirror image. maleValue
     * and femaleValue first hold visibilities and are then reused for border colours.
     */
    private void selectGender(boolean isMale) {
        int femaleValue = View.VISIBLE;
        if (!this.genderChosen) {
            this.genderChosen = true;
            // The tip dialog opens only on the first pick, before the selection is applied.
            showGenderTip();
        }
        this.isMale = Boolean.valueOf(isMale);
        // Exactly one check mark ends up shown.
        int maleValue = isMale ? View.VISIBLE : View.GONE;
        this.maleCheck.setVisibility(maleValue);
        if (isMale) {
            femaleValue = View.GONE;
        }
        this.femaleCheck.setVisibility(femaleValue);
        Resources resources = getResources();
        if (isMale) {
            maleValue = resources.getColor(R.color.a_bg_color_3462ff);
        } else {
            maleValue = resources.getColor(R.color.white);
        }
        this.maleAvatar.setBorderColor(maleValue);
        if (isMale) {
            femaleValue = resources.getColor(R.color.white);
        } else {
            femaleValue = resources.getColor(R.color.a_bg_color_3462ff);
        }
        this.femaleAvatar.setBorderColor(femaleValue);
        // A gender pick can complete the three conditions, so the button state is rechecked.
        refreshNextButton();
    }

    private void showGenderTip() {
        new TipDialog(this.mActivity).show();
    }

    /**
     * Seeds the picker from the view text: "1995-06-20" parses and becomes "1995年06月20日"; text in
     * any other form throws ParseException and the previous displayBirthday is kept.
     */
    private void pickBirthday() {
        final String birthdayText = this.birthdayView.getText().toString();
        try {
            this.displayBirthday = new SimpleDateFormat("yyyy年MM月dd日").format(new SimpleDateFormat("yyyy-MM-dd").parse(birthdayText));
        } catch (ParseException e) {
            // 格式不符时沿用当前默认日期
        }
        // 弹出日期选择框
        final BirthdayPickerDialog picker = new BirthdayPickerDialog(this.mActivity, this.displayBirthday);
        picker.showDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // An empty selection resets birthday to the text shown when the picker opened and
                // leaves the button untouched. A date that differs from that text is stored and
                // displayed. Any non-empty result rechecks the button.
                if (TextUtils.isEmpty(picker.getSelectedDate())) {
                    CompleteSocialInfoFragment.this.birthday = birthdayText;
                } else {
                    if (!birthdayText.equals(picker.getSelectedDate())) {
                        CompleteSocialInfoFragment.this.birthday = picker.getSelectedDate();
                        CompleteSocialInfoFragment.this.birthdayView.setText(CompleteSocialInfoFragment.this.birthday);
                    }
                    CompleteSocialInfoFragment.this.refreshNextButton();
                }
            }
        });
    }

    /**
     * Enabled only when a gender check mark is visible, birthday is non-empty and the trimmed
     * nickname has at least two characters; for example, " a " trims to "a" of length 1, so the
     * button stays disabled.
     */
    private void refreshNextButton() {
        boolean all = false;
        if ((this.maleCheck.getVisibility() == View.VISIBLE || this.femaleCheck.getVisibility() == View.VISIBLE) && !TextUtils.isEmpty(this.birthday) && getNickname().length() >= 2) {
            all = true;
        }
        this.nextButton.setEnabled(all);
    }

    private void closePage() {
        this.mActivity.finish();
    }

    @Override
    public boolean isActive() {
        // isAdded is true only while the fragment is attached to its activity.
        return isAdded();
    }

    @Override
    public void showError(String msg) {
        // 显示错误
        this.errorView.setText(msg);
    }

    /**
     * Uses the current trimmed text of the input, not the nickname read from the arguments.
     */
    @Override
    public void goToUpload() {
        // 跳转上传页面
        UploadAvatarActivity.startFromSocial(this.mActivity, getNickname());
    }
}
