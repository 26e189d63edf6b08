/*
 * Container screen that shows the full list of recommended voice chat users. createPage builds the
 * fragment and creates a RecommendPresenter for it, without keeping a reference to the presenter
 * in this class.
 */
package com.lormedex.feizao.voicechat.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lormedex.feizao.base.FragmentContainerActivity;
import com.lormedex.feizao.voicechat.fragment.RecommendVoiceChatUserFragment;
import com.lormedex.feizao.voicechat.presenter.RecommendPresenter;

/**
 * 全部推荐用户
 */
public class RecommendVoiceChatUserActivity extends FragmentContainerActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RecommendVoiceChatUserActivity.class));
    }

    @Override
    protected Fragment createPage() {
        RecommendVoiceChatUserFragment fragment = new RecommendVoiceChatUserFragment();
        new RecommendPresenter(fragment);
        return fragment;
    }
}
