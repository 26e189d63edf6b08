/*
 * Opens the call-record page. start launches this activity, and createPage builds the record
 * fragment and attaches a VoiceChatRecordPresenter to it before returning it.
 */
package com.lormedex.feizao.voicechat.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lormedex.feizao.base.FragmentContainerActivity;
import com.lormedex.feizao.voicechat.fragment.VoiceChatRecordFragment;
import com.lormedex.feizao.voicechat.presenter.VoiceChatRecordPresenter;

/**
 * 通话记录
 */
public class VoiceChatRecordActivity extends FragmentContainerActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VoiceChatRecordActivity.class));
    }

    @Override
    protected Fragment createPage() {
        VoiceChatRecordFragment fragment = new VoiceChatRecordFragment();
        // The instance is not stored here. The fragment gets its presenter only through
        // setPresenter, and its loadData calls that presenter.
        new VoiceChatRecordPresenter(fragment);
        return fragment;
    }
}
