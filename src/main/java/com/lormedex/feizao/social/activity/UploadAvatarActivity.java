/*
 * Hosts avatar upload, reached three ways: after social sign-in, after mobile registration, or as
 * a screen that replaces the avatar and returns a result. Each starter sets different extras, and
 * createPage forwards all of them to UploadAvatarFragment with an UploadAvatarPresenter.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lormedex.feizao.base.FragmentContainerActivity;
import com.lormedex.feizao.social.fragment.UploadAvatarFragment;
import com.lormedex.feizao.social.presenter.UploadAvatarPresenter;

/**
 * 上传头像；拍照、选图和裁剪的结果交给页面
 */
public class UploadAvatarActivity extends FragmentContainerActivity {

    public static void startFromSocial(Activity activity, String nickname) {
        Intent intent = new Intent(activity, UploadAvatarActivity.class);
        // Each starter sets only one source flag; startForResult sets neither flag and passes no
        // nickname.
        intent.putExtra("extra_from_social", true);
        intent.putExtra("extra_nickname", nickname);
        activity.startActivity(intent);
    }

    public static void startFromMobileRegister(Activity activity, String nickname) {
        Intent intent = new Intent(activity, UploadAvatarActivity.class);
        intent.putExtra("extra_from_mobile_register", true);
        intent.putExtra("extra_nickname", nickname);
        activity.startActivity(intent);
    }

    /** 更换头像，上传后以 RESULT_OK 返回 */
    public static void startForResult(Activity activity, int requestCode) {
        // Uses startActivityForResult, so the caller's onActivityResult receives requestCode.
        activity.startActivityForResult(new Intent(activity, UploadAvatarActivity.class), requestCode);
    }

    @Override
    protected Fragment createPage() {
        UploadAvatarFragment fragment = UploadAvatarFragment.newInstance(getIntent().getExtras());
        new UploadAvatarPresenter(fragment);
        return fragment;
    }
}
