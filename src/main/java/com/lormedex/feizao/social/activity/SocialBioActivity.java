package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lormedex.feizao.R;
import com.lormedex.feizao.social.fragment.SocialBioFragment;
import com.lormedex.feizao.social.presenter.SocialBioPresenter;

/**
 * 个性化设置第一步：签名
 */
public class SocialBioActivity extends FragmentActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SocialBioActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            SocialBioFragment fragment = SocialBioFragment.newInstance();
            new SocialBioPresenter(fragment);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
