package com.lormedex.feizao.voicechat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;

/**
 * 语音通话界面：对方的头像、昵称，通话 chatId 及推流地址 pushUrl
 */
public class VoiceChatActivity extends BaseFragmentActivity {

    public static void start(Activity activity, String headPic, String nickname, String chatId, String pushUrl) {
        activity.startActivity(new Intent(activity, VoiceChatActivity.class).putExtra("headPic", headPic)
                .putExtra("nickname", nickname).putExtra("chatId", chatId).putExtra("pushUrl", pushUrl));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_voice_chat;
    }

    @Override
    protected void initWidgets() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_nickname)).setText(getIntent().getStringExtra("nickname"));
        ImageLoaderProxy.getInstance().displayPlain(this, (ImageView) findViewById(R.id.iv_avatar),
                getIntent().getStringExtra("headPic"));
    }

    @Override
    protected void setEventsListeners() {
    }
}
