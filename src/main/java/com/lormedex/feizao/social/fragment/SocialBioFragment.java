/*
 * Collects a short bio during profile setup and passes it to the presenter. A text watcher enables
 * the next button only while the input length is acceptable. onClickNext clears any old error and
 * submits. Errors come back through showError, and the presenter can end the step through
 * goToChooseTags, which the skip button also uses.
 */
package com.lormedex.feizao.social.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.social.activity.SocialChooseTagsActivity;
import com.lormedex.feizao.social.contract.RecommendContract;

public class SocialBioFragment extends BaseMvpFragment implements RecommendContract.RecommendPresenter {

    @BindView(R.id.et_bio)
    EditText mEtBio;
    @BindView(R.id.tv_next)
    TextView            mTvCommit;
    @BindView(R.id.tv_error_msg)
    TextView mTvErrorMsg;

    private RecommendContract.RecommendView presenter;

    public static SocialBioFragment newInstance() {
        return new SocialBioFragment();
    }

    @Override
    public void setPresenter(RecommendContract.RecommendView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_social_bio;
    }

    @Override
    protected void initWidgets() {
        mEtBio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            // Runs after every edit. The trimmed text must be at least 2 characters and the raw
            // text at most 30. Example: " a " trims to 1 character, so the button is disabled.
            // "hi" enables it. 31 characters disable it even if many of them are spaces. Until the
            // first edit, the button keeps its state from the layout.
            @Override
            public void afterTextChanged(Editable editable) {
                if (getBioText().trim().length() >= 2
                    && getBioText().length() <= 30) {
                    mTvCommit.setEnabled(true);
                } else {
                    mTvCommit.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void setEventsListeners() {

    }

    private String getBioText() {
        return mEtBio.getText().toString();
    }

    @OnClick(R.id.tv_next)
    public void onClickNext() {
        // A second guard on top of the binding's debounce. Nothing is submitted when
        // Utils.isFastDoubleClick reports a rapid repeat.
        if (!Utils.isFastDoubleClick()) {
            String bio = getBioText();
            // The old error is cleared before the request, so a stale message does not stay on
            // screen while the presenter works.
            mTvErrorMsg.setText("");
            // Sends the raw text, including leading and trailing spaces. The trim is used only for
            // the enable check.
            presenter.submitBio(bio);
        }
    }

    @OnClick(R.id.tv_skip)
    public void onClickSkip() {
        goToChooseTags();
    }

    @Override
    public void goToChooseTags() {
        // finish only schedules the activity's teardown, so mActivity can still serve as the
        // context for starting the tag chooser on the next line.
        mActivity.finish();
        SocialChooseTagsActivity.startWithoutTagPage(mActivity);
    }

    @Override
    public boolean isActive() {
        // Lets the presenter check that the fragment is still attached before it calls back into
        // the UI.
        return isAdded();
    }

    @Override
    public void showError(String msg) {
        mTvErrorMsg.setText(msg);
    }
}
