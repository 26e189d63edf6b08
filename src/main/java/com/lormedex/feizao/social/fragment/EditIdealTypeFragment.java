/*
 * Edits the user's ideal-type text and saves it through the BindView worker set by setPresenter.
 * The field starts from the cached UserInfoConfig partner value, and a counter shows its length
 * against a limit of 40 on every change. Save rejects whitespace-only input and otherwise passes
 * the raw text to bind. onBindSuccess then caches the new partner text and returns full to the
 * calling activity before finishing.
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.contract.BindContract;

/**
 * 编辑理想类型信息界面
 */
public class EditIdealTypeFragment extends BaseMvpFragment implements BindContract.BindPresenter {

    /**
     * Worker given through setPresenter; onSaveIdealType hands it the text and it answers through
     * onBindSuccess.
     */
    private BindContract.BindView presenter;
    @BindView(R.id.top_left)
    RelativeLayout mRlLeft;
    @BindView(R.id.top_title)
    TextView mTvTitle;
    @BindView(R.id.top_right_text)
    TextView mTopRightText;
    @BindView(R.id.top_right_text_bg)
    RelativeLayout mTopRight;
    @BindView(R.id.et_ideal_type)
    EditText mEtInput;
    @BindView(R.id.tv_count_tip)
    TextView mTvCountTip;

    public static EditIdealTypeFragment newInstance() {
        return new EditIdealTypeFragment();
    }

    @Override
    public void setPresenter(BindContract.BindView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_ideal_type;
    }

    @Override
    protected void initWidgets() {
        mTvTitle.setText(R.string.describe_ideal_type);
        mTopRightText.setText(R.string.save);
        mTopRight.setVisibility(View.VISIBLE);

        // Starts from the locally cached partner text; a null value gives an empty field and a
        // count of 0.
        String idealType = UserInfoConfig.getInstance().partner;
        mEtInput.setText(idealType);
        // The counter format receives the current length and the fixed limit 40; a 12-character
        // text gives the arguments 12 and 40.
        String tip = getResources().getString(R.string.text_count, (idealType == null ? 0 : idealType.length()), 40);
        mTvCountTip.setText(tip);
    }

    @Override
    protected void setEventsListeners() {
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field on each change, so the counter shows the total length
                // rather than the size of the changed span.
                String inputStr = mEtInput.getText().toString();
                String tip = getResources().getString(R.string.text_count, inputStr.length(), 40);
                mTvCountTip.setText(tip);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for Enter key events, marking them as handled; other events, and
                // calls with a null event, fall through to default handling.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    @OnClick(R.id.top_left)
    public void onBackClick() {
        mActivity.finish();
    }

    @OnClick(R.id.top_right_text_bg)
    public void onSaveIdealType() {
        String text = mEtInput.getText().toString();
        // Whitespace-only text is rejected with a toast, but an empty field passes, so saving with
        // nothing typed sends an empty string; non-empty text goes to bind untrimmed.
        if (text.length() > 0 && TextUtils.isEmpty(text.trim())) {
            ToastHelper.show(R.string.social_input_content_first);
            return;
        }
        presenter.bind(text);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onBindSuccess(String partner, String full) {
        UserInfoConfig.getInstance().partner = partner;
        Intent data = new Intent();
        data.putExtra("extra_full", full);
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }
}
