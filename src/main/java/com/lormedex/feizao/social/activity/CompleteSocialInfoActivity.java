/*
 * Opens the complete-info page with the nickname and birthday as extras; createPage passes all
 * intent extras to the fragment and pairs it with a FollowPresenterImpl.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lormedex.feizao.base.FragmentContainerActivity;
import com.lormedex.feizao.social.fragment.CompleteSocialInfoFragment;
import com.lormedex.feizao.social.presenter.FollowPresenterImpl;

/**
 * 三方登录后完善昵称、性别和生日
 */
public class CompleteSocialInfoActivity extends FragmentContainerActivity {

    public static void start(Activity activity, String nickname, String birthday) {
        Intent intent = new Intent(activity, CompleteSocialInfoActivity.class);
        intent.putExtra("extra_nickname", nickname);
        intent.putExtra("extra_birthday", birthday);
        activity.startActivity(intent);
    }

    @Override
    protected Fragment createPage() {
        CompleteSocialInfoFragment fragment = CompleteSocialInfoFragment.newInstance(getIntent().getExtras());
        // The presenter is not kept by the activity; it is only handed the fragment.
        new FollowPresenterImpl(fragment);
        return fragment;
    }
}
