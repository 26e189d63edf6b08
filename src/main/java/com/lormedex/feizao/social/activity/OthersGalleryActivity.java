/*
 * Opens another user's full photo gallery: the nickname and the AlbumBean list travel as intent
 * extras and then reach OthersGalleryFragment, which is paired with an OthersGalleryPresenter.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lormedex.feizao.base.FragmentContainerActivity;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.fragment.OthersGalleryFragment;
import com.lormedex.feizao.social.presenter.OthersGalleryPresenter;

import java.util.ArrayList;

/**
 * 其他用户的全部照片
 */
public class OthersGalleryActivity extends FragmentContainerActivity {

    public static void start(Activity activity, String nickname, ArrayList<AlbumBean> gallery) {
        Intent intent = new Intent(activity, OthersGalleryActivity.class);
        intent.putExtra("extra_nickname", nickname);
        // AlbumBean is Parcelable, so the list is written into the intent through its
        // writeToParcel and rebuilt through its CREATOR on the receiving side.
        intent.putParcelableArrayListExtra("extra_gallery", gallery);
        activity.startActivity(intent);
    }

    @Override
    protected Fragment createPage() {
        OthersGalleryFragment fragment = OthersGalleryFragment.newInstance(getIntent().getExtras());
        new OthersGalleryPresenter(fragment);
        return fragment;
    }
}
