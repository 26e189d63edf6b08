/*
 * Hosts a single page in R.id.fragment_container. The page comes from the subclass's createPage,
 * and activity results are passed on to it.
 */
package com.lormedex.feizao.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lormedex.feizao.R;

/**
 * 承载一个页面的界面：首次创建时加入 createPage 给出的页面；界面收到的请求结果交给页面
 */
public abstract class FragmentContainerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // On recreation the fragment manager restores the page itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, createPage()).commit();
        }
    }

    /** 页面，及其业务处理者 */
    protected abstract Fragment createPage();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page is looked up by container id, so results for requests started from the activity
        // still reach it.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
