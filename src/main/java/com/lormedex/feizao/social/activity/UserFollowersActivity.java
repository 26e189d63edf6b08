/*
 * Opens a user's follower list for a result; the user id and self flag travel as extras, the
 * fragment gets all extras, and the presenter gets the user id directly.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lormedex.feizao.base.FragmentContainerActivity;
import com.lormedex.feizao.social.fragment.UserFollowersFragment;
import com.lormedex.feizao.social.presenter.UserFollowersPresenter;

/**
 * 用户的粉丝列表
 */
public class UserFollowersActivity extends FragmentContainerActivity {

    /**
     * @param isSelf 是否为当前用户自己的列表
     */
    public static void start(Activity activity, String userId, boolean isSelf, int requestCode) {
        Intent intent = new Intent(activity, UserFollowersActivity.class);
        intent.putExtra("extra_user_id", userId);
        intent.putExtra("extra_myself", isSelf);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Fragment createPage() {
        UserFollowersFragment fragment = UserFollowersFragment.newInstance(getIntent().getExtras());
        // The id is read again from the intent, so it is null if the activity was started without
        // extra_user_id.
        new UserFollowersPresenter(fragment, getIntent().getStringExtra("extra_user_id"));
        return fragment;
    }
}
