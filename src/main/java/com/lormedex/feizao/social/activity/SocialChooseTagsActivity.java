package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lormedex.feizao.R;
import com.lormedex.feizao.social.fragment.SocialChooseTagsFragment;
import com.lormedex.feizao.social.presenter.SocialChooseTagsPresenter;

/**
 * 个性化设置：选择性格标签，再选择兴趣标签（extra_tag_page 为 true）
 */
public class SocialChooseTagsActivity extends FragmentActivity {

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            SocialChooseTagsFragment fragment = SocialChooseTagsFragment.newInstance(getIntent().getExtras());
            new SocialChooseTagsPresenter(fragment);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
