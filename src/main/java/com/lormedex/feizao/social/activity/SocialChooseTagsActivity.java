/*
 * Launches the tag-choosing page with one boolean extra that says whether the tag page is shown;
 * the two public starters differ only in that flag.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lormedex.feizao.base.FragmentContainerActivity;
import com.lormedex.feizao.social.fragment.SocialChooseTagsFragment;
import com.lormedex.feizao.social.presenter.SocialChooseTagsPresenter;

/**
 * 个性化设置：选择性格标签，再选择兴趣标签（extra_tag_page 为 true）
 */
public class SocialChooseTagsActivity extends FragmentContainerActivity {

    public static void startWithTagPage(Activity activity) {
        start(activity, true);
    }

    public static void startWithoutTagPage(Activity activity) {
        start(activity, false);
    }

    private static void start(Activity activity, boolean tagPage) {
        activity.startActivity(new Intent(activity, SocialChooseTagsActivity.class).putExtra("extra_tag_page", tagPage));
    }

    @Override
    protected Fragment createPage() {
        // The flag reaches the fragment inside the forwarded extras bundle; the activity itself
        // never reads it.
        SocialChooseTagsFragment fragment = SocialChooseTagsFragment.newInstance(getIntent().getExtras());
        new SocialChooseTagsPresenter(fragment);
        return fragment;
    }
}
