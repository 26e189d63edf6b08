/*
 * Hosts the tag editor, forwarding every intent extra to the fragment unchanged and pairing it
 * with a TagsPresenterImpl; it has no start helper of its own.
 */
package com.lormedex.feizao.social.activity;

import android.support.v4.app.Fragment;

import com.lormedex.feizao.base.FragmentContainerActivity;
import com.lormedex.feizao.social.fragment.EditUserTagsFragment;
import com.lormedex.feizao.social.presenter.TagsPresenterImpl;

/**
 * 编辑兴趣或性格标签（extra tag_interest）；保存后以 RESULT_OK 返回，extra_full 为资料完整度
 */
public class EditUserTagsActivity extends FragmentContainerActivity {

    @Override
    protected Fragment createPage() {
        EditUserTagsFragment fragment = EditUserTagsFragment.newInstance(getIntent().getExtras());
        new TagsPresenterImpl(fragment);
        return fragment;
    }
}
