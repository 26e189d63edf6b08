/*
 * Starts the signature step of the social setup with no extras and no result; the fragment is
 * created bare and paired with a SocialBioPresenter.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lormedex.feizao.base.FragmentContainerActivity;
import com.lormedex.feizao.social.fragment.SocialBioFragment;
import com.lormedex.feizao.social.presenter.SocialBioPresenter;

/**
 * 个性化设置第一步：签名
 */
public class SocialBioActivity extends FragmentContainerActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SocialBioActivity.class));
    }

    @Override
    protected Fragment createPage() {
        SocialBioFragment fragment = SocialBioFragment.newInstance();
        new SocialBioPresenter(fragment);
        return fragment;
    }
}
