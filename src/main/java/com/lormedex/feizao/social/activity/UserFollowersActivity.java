package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lormedex.feizao.R;
import com.lormedex.feizao.social.fragment.UserFollowersFragment;
import com.lormedex.feizao.social.presenter.UserFollowersPresenter;

/**
 * 用户的粉丝列表
 */
public class UserFollowersActivity extends FragmentActivity {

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            UserFollowersFragment fragment = UserFollowersFragment.newInstance(getIntent().getExtras());
            new UserFollowersPresenter(fragment, getIntent().getStringExtra("extra_user_id"));
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
