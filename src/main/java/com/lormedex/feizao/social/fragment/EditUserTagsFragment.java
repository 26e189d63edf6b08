/*
 * Edits one of two tag lists of the user, interest tags or personality tags, chosen by the boolean
 * "tag_interest" argument. The current tags come from UserInfoConfig into a deletable list, and
 * the presenter supplies recommended tags that can be tapped to add, with at most three selected.
 * Each recommended tag's selected flag mirrors whether an equal tag is in selectedTags, so every
 * add, delete or reload updates both lists and the count text together. Saving hands selectedTags
 * to the presenter, and saveTagsAndFinish stores the result in UserInfoConfig and closes the
 * screen.
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.contract.TagContract;
import com.lormedex.feizao.social.itemviewbinder.DeleteTagViewBinder;
import com.lormedex.feizao.social.itemviewbinder.RecommendTagViewBinder;
import com.lormedex.feizao.social.model.Tag;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 修改|填写 标签页
 */
public class EditUserTagsFragment extends BaseMvpFragment implements TagContract.TagView {
    @BindView(R.id.top_title)
    TextView mTopTitle;
    @BindView(R.id.top_right_text)
    TextView mTopRightText;
    @BindView(R.id.top_right_text_bg)
    RelativeLayout mTopRight;
    @BindView(R.id.tv_tags_hint)
    TextView mTvTagsHint;
    @BindView(R.id.recyclerView_recommend_tags)
    RecyclerView mRecyclerViewRecommend;
    @BindView(R.id.recyclerView_selected_tags)
    RecyclerView mRecyclerViewSelected;
    @BindView(R.id.tv_selected_count)
    TextView mTvSelectedCount;

    private List<Tag> selectedTags = new ArrayList<>();//选中的标签集合
    private List<Tag> recommendTags = new ArrayList<>();//推荐的标签集合
    /**
     * Shows selectedTags with a delete control per item; built in initSelectedTagsList.
     */
    private MultiTypeAdapter selectedTagsAdapter;
    private MultiTypeAdapter recommendTagsAdapter;
    /**
     * Assigned only through setPresenter; initWidgets already calls it, so it must be set before
     * the widgets are initialised.
     */
    private TagContract.TagPresenter presenter;
    private boolean isInterestMode;//兴趣爱好模式 or false 个性标签模式

    public static EditUserTagsFragment newInstance(Bundle args) {
        EditUserTagsFragment fragment = new EditUserTagsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPresenter(TagContract.TagPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_user_tags;
    }

    @Override
    protected void initWidgets() {
        // Makes the save button in the title bar visible.
        mTopRight.setVisibility(View.VISIBLE);
        // 初始化UI，依据进入该页面传入的参数决定页面展示的内容
        isInterestMode = getArguments().getBoolean("tag_interest");
        // A missing "tag_interest" key reads as false, which selects personality mode.
        if (isInterestMode) {
            mTopTitle.setText(R.string.social_interest_tags_title);
            mTvTagsHint.setText(R.string.social_my_inserest_tags);
        } else {
            mTopTitle.setText(R.string.social_personality_tags_title);
            mTvTagsHint.setText(R.string.social_my_personality_tags);
        }

        mTopRightText.setText(R.string.save);

        // Both lists must be set up first, because showSelectedTags and the recommendation load
        // below write into their adapters.
        initSelectedTagsList();
        initRecommendTagsList();

        // 显示已选择的标签
        showSelectedTags(isInterestMode ? UserInfoConfig.getInstance().interest : UserInfoConfig.getInstance().character);
        // 加载推荐的列表
        presenter.loadRecommendTags(isInterestMode);
    }

    /**
     * 初始化已选择的Tag可删除列表
     */
    private void initSelectedTagsList() {
        selectedTagsAdapter = new MultiTypeAdapter();
        DeleteTagViewBinder tagViewBinder = new DeleteTagViewBinder(new DeleteTagViewBinder.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // NO_POSITION is given when the item is no longer in the adapter, so it is ignored.
                if (position == RecyclerView.NO_POSITION) return;
                // The tag is read before removal so the matching recommendation can still be found
                // afterwards.
                Tag tag = selectedTags.get(position);
                selectedTags.remove(position);
                selectedTagsAdapter.notifyItemRemoved(position);

                // Matching uses equals, not identity, because a selected tag may be a separate
                // object loaded from UserInfoConfig. Example: selected [A, B], recommended [C, B,
                // D]; deleting position 1 removes B, finds it at index 1 of the recommendations
                // and clears its flag there. If nothing matches, index stays -1 and only the count
                // changes.
                int index = -1;
                // 刷新推荐列表的状态
                for (int i = 0; i < recommendTags.size(); i++) {
                    if (recommendTags.get(i).equals(tag)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    recommendTags.get(index).selected = false;
                    recommendTagsAdapter.notifyItemChanged(index);
                }
                updateSelectedCount();
            }
        });
        selectedTagsAdapter.register(Tag.class, tagViewBinder);
        // 创建LayoutManager，靠左对齐，自动换行
        FlexboxLayoutManager layoutManager = createFlexboxLayoutManager();
        // Selected tags pack to the left; the recommended list spreads its items with
        // SPACE_BETWEEN instead.
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        mRecyclerViewSelected.setAdapter(selectedTagsAdapter);
        mRecyclerViewSelected.setLayoutManager(layoutManager);
    }

    /**
     * 初始化推荐的Tag列表
     */
    private void initRecommendTagsList() {
        recommendTagsAdapter = new MultiTypeAdapter();
        RecommendTagViewBinder tagViewBinder = new RecommendTagViewBinder(new RecommendTagViewBinder.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // Caps the selection at three: with two selected a tap adds the third, and any
                // further tap only shows a toast until one is deleted.
                if (selectedTags.size() >= 3) {
                    ToastHelper.show(R.string.at_most_3_tags);
                    return;
                }
                Tag tag = recommendTags.get(position);
                // The same object goes into both lists, so this flag is what the recommended list
                // draws for it.
                tag.selected = true;
                recommendTagsAdapter.notifyItemChanged(position);

                selectedTags.add(tag);
                // The tag was appended, so its position is the last index.
                selectedTagsAdapter.notifyItemInserted(selectedTags.size() - 1);
                //更新即可
                updateSelectedCount();
            }
        });
        recommendTagsAdapter.register(Tag.class, tagViewBinder);
        // 创建FlexboxLayoutManager
        FlexboxLayoutManager layoutManager = createFlexboxLayoutManager();
        layoutManager.setJustifyContent(JustifyContent.SPACE_BETWEEN);
        mRecyclerViewRecommend.setAdapter(recommendTagsAdapter);
        mRecyclerViewRecommend.setLayoutManager(layoutManager);
    }

    /**
     * 创建FlexboxLayoutManager
     */
    private FlexboxLayoutManager createFlexboxLayoutManager() {
        // Shared setup for both lists: items flow left to right in rows, wrap onto a new row when
        // full, and align to the top of each row; callers choose their own horizontal spacing.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mActivity);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        return layoutManager;
    }

    @Override
    protected void setEventsListeners() {

    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is still attached to its activity.
        return isAdded();
    }

    @Override
    public void showSelectedTags(List<Tag> tags) {
        // Replaces the whole selection; tags must not be null here, unlike showRecommendTags,
        // which ignores a null list.
        selectedTags.clear();
        selectedTags.addAll(tags);
        selectedTagsAdapter.setItems(selectedTags);
        selectedTagsAdapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    @Override
    public void showRecommendTags(List<Tag> tags) {
        // A null list leaves the current recommendations on screen unchanged.
        if (tags == null) return;
        recommendTags.clear();
        recommendTags.addAll(tags);
        // Marks each recommendation equal to a selected tag, so a new batch still shows what is
        // already chosen.
        if (selectedTags.size() > 0) {
            for (Tag recommendTag : recommendTags) {
                if (selectedTags.contains(recommendTag)) {
                    recommendTag.selected = true;
                }
            }
        }
        recommendTagsAdapter.setItems(recommendTags);
        recommendTagsAdapter.notifyDataSetChanged();
    }

    private void updateSelectedCount() {
        // Fills the placeholder of the selected_tags_count string with the current number of
        // selected tags.
        mTvSelectedCount.setText(getResources().getString(R.string.selected_tags_count, selectedTags.size()));
    }

    @OnClick(R.id.top_left)
    public void onBackClick() {
        mActivity.finish();
    }

    @OnClick(R.id.top_right_text_bg)
    public void onSaveTagsClick() {
        // Passes the live selection list, not a copy.
        presenter.saveTags(isInterestMode, selectedTags);
    }

    /**
     * 换一换
     */
    @OnClick(R.id.tv_change_tags)
    public void onChangeTagsClick() {
        // Asks for a new batch of recommendations; showRecommendTags then re-marks those already
        // selected.
        presenter.loadRecommendTags(isInterestMode);
    }

    @Override
    public void saveTagsAndFinish(List<Tag> tags, String full) {
        // Writes back into the same UserInfoConfig field that initWidgets read from, so reopening
        // the screen shows the saved tags.
        if (isInterestMode) {
            UserInfoConfig.getInstance().interest = tags;
        } else {
            UserInfoConfig.getInstance().character = tags;
        }
        Intent intent = new Intent();
        // The calling screen receives this string in the "extra_full" extra together with
        // RESULT_OK.
        intent.putExtra("extra_full", full);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }
}
