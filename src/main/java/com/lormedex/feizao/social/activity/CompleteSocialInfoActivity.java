package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lormedex.feizao.R;
import com.lormedex.feizao.social.fragment.CompleteSocialInfoFragment;
import com.lormedex.feizao.social.presenter.FollowPresenterImpl;

/**
 * 三方登录后完善昵称、性别和生日
 */
public class CompleteSocialInfoActivity extends FragmentActivity {

    public static void start(Activity activity, String nickname, String birthday) {
        Intent intent = new Intent(activity, CompleteSocialInfoActivity.class);
        intent.putExtra("extra_nickname", nickname);
        intent.putExtra("extra_birthday", birthday);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            CompleteSocialInfoFragment fragment = CompleteSocialInfoFragment.newInstance(getIntent().getExtras());
            new FollowPresenterImpl(fragment);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
