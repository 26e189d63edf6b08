/*
 * Opens the profile editor with startActivityForResult under the caller's request code, so the
 * caller hears back in onActivityResult; createPage builds the fragment and hands it to a
 * ProfileEditPresenterImpl.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lormedex.feizao.base.FragmentContainerActivity;
import com.lormedex.feizao.social.fragment.EditUserInfoFragment;
import com.lormedex.feizao.social.presenter.ProfileEditPresenterImpl;

/**
 * 编辑资料；选图、裁剪和各编辑页的结果交给页面
 */
public class EditUserInfoActivity extends FragmentContainerActivity {

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EditUserInfoActivity.class), requestCode);
    }

    @Override
    protected Fragment createPage() {
        EditUserInfoFragment fragment = EditUserInfoFragment.newInstance();
        new ProfileEditPresenterImpl(fragment);
        return fragment;
    }
}
