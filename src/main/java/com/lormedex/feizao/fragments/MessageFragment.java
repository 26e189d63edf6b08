/*
 * Shows the chat conversation list inside a child RongCloudConversationListFragment and keeps it
 * tied to the account's login state. initMembers finds the child fragment, gives it a list URI and
 * the supported conversation types, loads it and registers a login-status receiver. A login
 * broadcast clears the list and posts RECONNECT_WHAT to mHandler after one second; handleMessage
 * turns that into connectRongCloud, which reloads the list once the connection succeeds. A logout
 * broadcast only logs out of RongIM. Visibility callbacks set RongCloudHelper's gathered flag to
 * false while the page is shown and true while it is paused or hidden.
 */
package com.lormedex.feizao.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.common.EventTracker;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.Logger;
import com.lormedex.feizao.library.util.ProcessUtils;
import com.lormedex.feizao.receiver.LoginStatusChangeReceiver;
import com.lormedex.feizao.rongcloud.act.RongCloudConversationListFragment;
import com.lormedex.feizao.rongcloud.model.RongCloudConstants;
import com.lormedex.feizao.rongcloud.model.RongConversationModel;
import com.lormedex.feizao.rongcloud.provider.ConversationListAdapterZx;
import com.lormedex.feizao.rongcloud.utils.RongCloudHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Public request code that onActivityResult compares against.
     */
    public static final int REQUEST_CODE = 100;
    /**
     * Message code shared by the login receiver, which posts it, and handleMessage, which reacts
     * to it.
     */
    private static final int RECONNECT_WHAT = 1000;

    /**
     * Child fragment taken from the layout; later callbacks null-check it before use.
     */
    private RongCloudConversationListFragment conversationListFragment;
    private TextView ignoreMessageView;
    /**
     * Filled in initMembers from RongCloudConstants.supportedConversationTypes, then passed
     * unchanged to every requestRongCloud call.
     */
    private ArrayList<Conversation.ConversationType> conversationTypes = new ArrayList<>();
    /**
     * Stays null until registerLoginReceiver runs, which is what unregisterLoginReceiver checks.
     */
    private LoginStatusChangeReceiver loginStatusReceiver;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initMembers() {
        // The layout must hold a RongCloudConversationListFragment with id conversationlist; any
        // other type fails this cast, and a missing one fails on the next line.
        conversationListFragment = (RongCloudConversationListFragment) getChildFragmentManager().findFragmentById(R.id.conversationlist);
        // Clicking an item opens the conversation screen with the item's conversation type, target
        // ID and title.
        conversationListFragment.setOnItemClick(new RongCloudConversationListFragment.OnConversationItemClick() {
            @Override
            public void onItemClick(RongConversationModel model) {
                if (model.getConversationType() != Conversation.ConversationType.PRIVATE) {
                    ActivityNavigator.startConversation(getActivity(), model.getConversationType(),
                            model.getConversationTargetId(), model.getUIConversationTitle());
                } else {
                    ActivityNavigator.startConversation(getActivity(), model.getConversationType(),
                            model.getConversationTargetId(), model.getUIConversationTitle());
                }
            }
        });
        //会话列表 Uri，以下会话类型的参数均设为 false
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .build();
        conversationListFragment.setUri(uri);


        for (Conversation.ConversationType type : RongCloudConstants.supportedConversationTypes) {
            conversationTypes.add(type);
        }

        // First load of the list, using the types just collected.
        conversationListFragment.requestRongCloud(conversationTypes, null);
        // Registration is paired with the unregister in onDestroy.
        registerLoginReceiver();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initWidgets() {
        ignoreMessageView = mRootView.findViewById(R.id.me_message_ignore_message);
    }

    @Override
    protected void setEventsListeners() {
        ignoreMessageView.setOnClickListener(this);
    }

    private void registerLoginReceiver() {
        //登录
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts sent with exactly this action string reach the receiver.
        intentFilter.addAction("login_status_change_action");
        loginStatusReceiver = new LoginStatusChangeReceiver();
        loginStatusReceiver.setLoginStatusListener(new LoginStatusChangeReceiver.LoginStatusListener() {
            @Override
            public void onLoginStatusChanged(int type) {
                Logger.d(TAG, "LoginStatusChangeReceiver loginChange type " + type);
                // Type 1 means login; any other value is treated as logout.
                if (type == 1) {
                    //登录,重连融云
                    if (conversationListFragment != null){
                        // Empties the previous account's list before reconnecting, so old rows are
                        // not shown under the new login.
                        conversationListFragment.clearData();
                    }
                    Message message = new Message();
                    message.what = RECONNECT_WHAT;
                    // Delays the reconnect by 1000 ms; handleMessage then calls connectRongCloud.
                    mHandler.sendMessageDelayed(message, 1000);
                } else {
                    //退出聊天账号
                    RongIM.getInstance().logout();
                }
            }
        });
        // Registered on the hosting activity, so it must be unregistered on that same activity.
        mActivity.registerReceiver(loginStatusReceiver, intentFilter);
    }

    private void unregisterLoginReceiver() {
        // Guards against unregistering a receiver that was never created.
        if (loginStatusReceiver != null) {
            mActivity.unregisterReceiver(loginStatusReceiver);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Visible again, so gathered goes false; onPause and onHiddenChanged set it back to true.
        RongCloudHelper.getInstance().setGathered(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        RongCloudHelper.getInstance().setGathered(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver so login broadcasts stop reaching this fragment once it is
        // destroyed.
        unregisterLoginReceiver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_message_ignore_message://忽略消息
                EventTracker.track(FeizaoApp.mContext, "ignoreUnreadInMessagePage");
                // Tracks the tap under "ignoreUnreadInMessagePage", then clears unread status for
                // every listed conversation.
                clearUnreadMessages();
                break;
        }
    }

    private void clearUnreadMessages() {
        // Walks the adapter's current rows from 0 to count-1; with 0 rows no call is made.
        ConversationListAdapterZx adapter = conversationListFragment.getAdapter();
        int count = adapter.getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Clears one conversation, found by its type and target ID, per row; the null
                // callback means the result is not observed here.
                RongIM.getInstance().clearMessagesUnreadStatus(
                        ((RongConversationModel) adapter.getItem(i)).getConversationType(),
                        ((RongConversationModel) adapter.getItem(i)).getConversationTargetId(), null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FLUSH_FRAGMENT || requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK) {

        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case RECONNECT_WHAT:
                // Reached through the delayed RECONNECT_WHAT message that the login receiver
                // posts.
                connectRongCloud();
                break;
        }
    }

    private void connectRongCloud() {
        // Runs only in the process whose name equals the package name, which on Android is the
        // app's main process.
        if (mActivity.getApplicationInfo().packageName.equals(
                ProcessUtils.getProcessName(mActivity.getApplicationContext()))) {
            // Connects only from DISCONNECTED; any other connection status makes this a no-op.
            if (RongIM.getInstance().getCurrentConnectionStatus() ==
                    RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
                // An empty headPic gives a null portrait URI instead of parsing an empty string.
                Uri uri = TextUtils.isEmpty(UserInfoConfig.getInstance().headPic) ? null : Uri.parse(UserInfoConfig.getInstance().headPic);
                // 设置当前用户信息
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(UserInfoConfig.getInstance().id, UserInfoConfig.getInstance().nickname,
                        uri));
                // Has RongIM attach the current user info, set just above, to messages.
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                Logger.d(TAG, "rongCloudConnect");
                // Connects with the stored ryToken; the results arrive in the callbacks below.
                RongIM.connect(UserInfoConfig.getInstance().ryToken, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        Logger.log(TAG, "--onTokenIncorrect");
                        ToastHelper.show("");
                    }

                    @Override
                    public void onSuccess(Object userId) {
                        // The user ID is cast to String, so a non-String value would throw here.
                        handleConnectSuccess((String) userId);
                    }

                    public void handleConnectSuccess(String userId) {
                        Logger.log(TAG, "--onSuccess---" + userId);
                        // After a successful connect, reloads the list that was cleared when the
                        // login broadcast arrived.
                        if (conversationListFragment != null) {
                            conversationListFragment.requestRongCloud(conversationTypes, null);
                        }


                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        Logger.log(TAG, "--onError" + e);
                        // Shows the error code's text as a toast.
                        ToastHelper.show(e + "");
                    }
                });
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden counts like paused (gathered true); shown counts like resumed (gathered false).
        if (hidden) {
            RongCloudHelper.getInstance().setGathered(true);
        } else {
            RongCloudHelper.getInstance().setGathered(false);
        }
    }

    @Override
    protected void onTabSelected() {
        super.onTabSelected();
        // Each time the tab is selected, refreshes the chat auth state and reloads the list with
        // the same types.
        if (conversationListFragment != null){
            conversationListFragment.getChatAuth();
            conversationListFragment.requestRongCloud(conversationTypes, null);
        }
    }
}
