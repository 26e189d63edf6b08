package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lormedex.feizao.R;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.fragment.OthersGalleryFragment;
import com.lormedex.feizao.social.presenter.OthersGalleryPresenter;

import java.util.ArrayList;

/**
 * 其他用户的全部照片
 */
public class OthersGalleryActivity extends FragmentActivity {

    public static void start(Activity activity, String nickname, ArrayList<AlbumBean> gallery) {
        Intent intent = new Intent(activity, OthersGalleryActivity.class);
        intent.putExtra("extra_nickname", nickname);
        intent.putParcelableArrayListExtra("extra_gallery", gallery);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            OthersGalleryFragment fragment = OthersGalleryFragment.newInstance(getIntent().getExtras());
            new OthersGalleryPresenter(fragment);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
