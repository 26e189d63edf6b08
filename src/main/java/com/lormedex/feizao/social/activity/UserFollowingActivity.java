package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lormedex.feizao.R;
import com.lormedex.feizao.social.fragment.UserFollowingFragment;
import com.lormedex.feizao.social.presenter.UserFollowingPresenter;

/**
 * 用户的关注列表
 */
public class UserFollowingActivity extends FragmentActivity {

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            UserFollowingFragment fragment = UserFollowingFragment.newInstance(getIntent().getExtras());
            new UserFollowingPresenter(fragment, getIntent().getStringExtra("extra_user_id"));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
