/*
 * Opens, for a result, the list of users someone follows; extra_user_id and extra_myself carry the
 * target and whether it is the viewer's own list.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lormedex.feizao.base.FragmentContainerActivity;
import com.lormedex.feizao.social.fragment.UserFollowingFragment;
import com.lormedex.feizao.social.presenter.UserFollowingPresenter;

/**
 * 用户的关注列表
 */
public class UserFollowingActivity extends FragmentContainerActivity {

    /**
     * @param isSelf 是否为当前用户自己的列表
     */
    public static void start(Activity activity, String userId, boolean isSelf, int requestCode) {
        Intent intent = new Intent(activity, UserFollowingActivity.class);
        intent.putExtra("extra_user_id", userId);
        intent.putExtra("extra_myself", isSelf);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Fragment createPage() {
        UserFollowingFragment fragment = UserFollowingFragment.newInstance(getIntent().getExtras());
        // The presenter takes the user id straight from the intent rather than from the fragment,
        // so both read the same extra.
        new UserFollowingPresenter(fragment, getIntent().getStringExtra("extra_user_id"));
        return fragment;
    }
}
