/*
 * Hosts another user's profile page: all intent extras, including the one under personInfoKey, go
 * to OthersFragment, and an OthersPresenter is built around it.
 */
package com.lormedex.feizao.social.activity;

import android.support.v4.app.Fragment;

import com.lormedex.feizao.base.FragmentContainerActivity;
import com.lormedex.feizao.social.fragment.OthersFragment;
import com.lormedex.feizao.social.presenter.OthersPresenter;

/**
 * 其他用户的资料页；extra personInfoKey 为带 "id" 的用户信息
 */
public class OthersActivity extends FragmentContainerActivity {

    public static final String personInfoKey = "person_info";

    @Override
    protected Fragment createPage() {
        OthersFragment fragment = OthersFragment.newInstance(getIntent().getExtras());
        new OthersPresenter(fragment);
        return fragment;
    }
}
