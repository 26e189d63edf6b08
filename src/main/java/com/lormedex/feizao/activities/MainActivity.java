/*
 * Main screen with a bottom bar of four tabs, each backed by a fragment that is created on first
 * selection and then hidden or shown. Tab index i pairs TAB_IDS[i], tabs[i] and pages[i].
 * Selecting the tab already shown notifies its page through TabNotifier instead of switching. A
 * static flag tells other code whether the screen is alive, and activity results are passed on to
 * every page that exists.
 */
package com.lormedex.feizao.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.base.TabNotifier;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fragments.MessageFragment;
import com.lormedex.feizao.library.util.Logger;
import com.lormedex.feizao.social.fragment.HomeNearbyFragment;
import com.lormedex.feizao.social.fragment.UserFragment;
import com.lormedex.feizao.voicechat.fragment.VoiceChatFragment;
import com.lormedex.feizao.voicechat.helper.ChatMatchHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 主界面：底部标签（附近、聊聊、消息、我的）切换各自的页面
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * The order here sets each tab's index: 0 nearby, 1 voice chat, 2 messages, 3 me. createPage
     * uses the same indexes.
     */
    private static final int[] TAB_IDS = {R.id.tab_nearby, R.id.tab_voice_chat, R.id.tab_message, R.id.tab_me};

    private final TextView[] tabs = new TextView[TAB_IDS.length];
    /**
     * A null entry means that tab's page has not been created yet.
     */
    private final Fragment[] pages = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first selectTab call has nothing to hide.
     */
    private int currentTab = -1;
    /**
     * Static, so it reflects the most recent instance: set in initData and cleared in onDestroy.
     */
    private static boolean running;

    /** 主界面是否在运行 */
    public static boolean isRunning() {
        return running;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void initWidgets() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = findViewById(TAB_IDS[i]);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        running = true;
        // 已登录时连接融云（登录时消息页在登录广播后连接）
        if (AppLocalConfig.getInstance().isLogged) {
            // Reconnects to RongCloud with the saved token on start; errors are only logged, and
            // success needs no further action.
            RongIM.connect(UserInfoConfig.getInstance().ryToken, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Logger.log(TAG, "onTokenIncorrect");
                }

                @Override
                public void onSuccess(Object userId) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Logger.log(TAG, "onError " + errorCode);
                }
            });
        }
        // Opens on the first tab every time the screen is created.
        selectTab(0);
        // 主界面未运行时收到的聊聊推送
        ChatMatchHelper.getInstance().joinMatch(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so isRunning reads false while the screen is being
        // destroyed.
        running = false;
        super.onDestroy();
    }

    @Override
    protected void setEventsListeners() {
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
    }

    /** 标签页用本 Activity 打开其他页面，结果交给各标签页 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every page that exists gets every result, so each page must check requestCode itself.
        for (Fragment page : pages) {
            if (page != null) {
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** 标签对应的页面，页面尚未提供时为 null */
    private Fragment createPage(int index) {
        switch (index) {
            case 0:
                return HomeNearbyFragment.newInstance();
            case 1:
                return VoiceChatFragment.newInstance();
            case 2:
                return new MessageFragment();
            case 3:
                return UserFragment.newInstance();
            default:
                return null;
        }
    }

    private void selectTab(int index) {
        // A second tap on the current tab only notifies that page, with no fragment transaction.
        if (index == currentTab) {
            TabNotifier.clickedAgain(pages[index]);
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides rather than removes, so each page keeps its state between switches.
        if (currentTab >= 0 && pages[currentTab] != null) {
            transaction.hide(pages[currentTab]);
        }
        // A newly added fragment shows without a show call, and TabNotifier.selected is only
        // called when an existing page comes back.
        if (pages[index] == null) {
            pages[index] = createPage(index);
            if (pages[index] != null) {
                transaction.add(R.id.main_content, pages[index]);
            }
        } else {
            transaction.show(pages[index]);
            TabNotifier.selected(pages[index]);
        }
        // Allows a tab switch even after the state has been saved, at the cost of that change
        // being lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab is marked selected: the one at index.
            tabs[i].setSelected(i == index);
        }
        currentTab = index;
    }
}
