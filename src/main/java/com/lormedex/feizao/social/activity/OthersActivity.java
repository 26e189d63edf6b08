package com.lormedex.feizao.social.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lormedex.feizao.R;
import com.lormedex.feizao.social.fragment.OthersFragment;
import com.lormedex.feizao.social.presenter.OthersPresenter;

/**
 * 其他用户的资料页；extra personInfoKey 为带 "id" 的用户信息
 */
public class OthersActivity extends FragmentActivity {

    public static final String personInfoKey = "person_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            OthersFragment fragment = OthersFragment.newInstance(getIntent().getExtras());
            new OthersPresenter(fragment);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
