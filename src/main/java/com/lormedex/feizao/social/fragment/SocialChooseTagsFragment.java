/*
 * One fragment serves two tag-picking steps, chosen by the boolean argument "extra_tag_page": true
 * for interest tags, false for personality tags. That flag sets the title and hint, configures
 * TagViewBinder, and is passed to the presenter when loading and submitting. Tags are reloaded on
 * every onResume, and the binder tracks which ones are selected. On the interest page, finishPage
 * also records that personal settings were reached and posts a ProfileSetEvent. Skipping the
 * personality page finishes it and starts SocialChooseTagsActivity through startWithTagPage.
 */
package com.lormedex.feizao.social.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.activity.SocialChooseTagsActivity;
import com.lormedex.feizao.social.contract.InterestTagContract;
import com.lormedex.feizao.social.itemviewbinder.TagViewBinder;
import com.lormedex.feizao.social.model.Tag;
import com.lormedex.feizao.ui.widget.decoration.GridSpacingItemDecoration;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class SocialChooseTagsFragment extends BaseMvpFragment implements InterestTagContract.InterestTagPresenter {

    @BindView(R.id.tv_choose_tags_hint)
    TextView mTvChooseTagsHint;
    @BindView(R.id.tv_error_msg)
    TextView mTvErrorMsg;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.recyclerView_tags)
    RecyclerView mRecyclerViewTags;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Read once in initWidgets. Every later branch on the page type uses this value.
     */
    private boolean isInterestPage;

    private InterestTagContract.InterestTagView presenter;
    private MultiTypeAdapter adapter;
    /**
     * Kept as a field because submitTags reads the current selection from it.
     */
    private TagViewBinder tagViewBinder;


    public static SocialChooseTagsFragment newInstance(Bundle bundle) {
        SocialChooseTagsFragment fragment = new SocialChooseTagsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPresenter(InterestTagContract.InterestTagView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_social_choose_tags;
    }

    @Override
    protected void initWidgets() {
        // If the key is missing, getBoolean returns false, so the page acts as the personality
        // page.
        isInterestPage = getArguments().getBoolean("extra_tag_page");
        if (isInterestPage) {
            mTvTitle.setText(R.string.social_interest_tag);
            mTvChooseTagsHint.setText(R.string.choose_interest_tags);
        } else {
            mTvTitle.setText(R.string.social_personality_tag);
            mTvChooseTagsHint.setText(R.string.social_choose_personality_tags);
        }

        setupRecyclerView();
    }

    private void setupRecyclerView() {

        tagViewBinder = new TagViewBinder(isInterestPage);
        adapter = new MultiTypeAdapter();
        adapter.register(Tag.class, tagViewBinder);
        // Horizontal gap: 30% of the width left after two 120dp columns
        int horizontalSpacing = (int)((Utils.getScreenWH(FeizaoApp.mContext)[0] - Utils.dip2px(FeizaoApp.mContext, 120f) * 2) * 0.3f);
        // Rows are a fixed 15dp apart. For the horizontal gap, take a 1080px-wide screen at
        // density 3, where 120dp is 360px: (1080 − 720) × 0.3 = 108px.
        int spacing = Utils.dip2px(FeizaoApp.mContext, 15f);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, horizontalSpacing, spacing, true);
        mRecyclerViewTags.addItemDecoration(decoration);
        mRecyclerViewTags.setLayoutManager(layoutManager);
        mRecyclerViewTags.setAdapter(adapter);
    }

    @Override
    protected void setEventsListeners() {

    }

    @OnClick(R.id.tv_skip)
    public void skip() {
        finishPage();
        if (!isInterestPage) {
            goToChooseTagsActivity();
        }
    }

    @OnClick(R.id.tv_next)
    public void submitTags() {
        if (!Utils.isFastDoubleClick()) {
            // With nothing selected, only the error is shown and the presenter is not called.
            if (tagViewBinder.getSelectedTags().size() == 0) {
                mTvErrorMsg.setText(R.string.at_least_1_tag);
            } else {
                mTvErrorMsg.setText("");
                presenter.submitTags(isInterestPage, tagViewBinder.getSelectedTags());
            }
        }
    }

    /**
     * The presenter must be set before the first resume. Tags are requested again on every resume,
     * not just once.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadTags(isInterestPage);
    }

    @Override
    public void showTags(List<Tag> tags) {
        // A null list is ignored, so the grid keeps whatever it showed before.
        if (tags != null) {
            adapter.setItems(tags);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void goToChooseTagsActivity() {
        SocialChooseTagsActivity.startWithTagPage(mActivity);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void finishPage() {
        // Both page types finish the host activity. Only the interest page updates the saved
        // settings flag and notifies listeners through EventBus.
        if (isInterestPage) {
            UserInfoConfig.getInstance().updateHasGotoPersonalSettings(true);
            EventBus.getDefault().post(new HomeNearbyFragment.ProfileSetEvent());
        }

        mActivity.finish();
    }

    @Override
    public void showError(String msg) {
        mTvErrorMsg.setText(msg);
    }
}
