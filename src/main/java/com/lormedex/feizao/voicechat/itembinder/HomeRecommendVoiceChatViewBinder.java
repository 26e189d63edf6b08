/*
 * Binds each VoiceChatUser in a MultiType list to a row showing a rounded avatar and a call price.
 * Tapping the avatar opens that user's profile. Tapping the call button passes a double-click
 * guard and a microphone check, then requestInvite calls the invite API. Its reply is posted to
 * the main thread, dropped if the fragment is gone or detached, and then handled by result code:
 * success starts the call screen, and the other codes lead to the profile editor, a socket
 * reconnect, a recharge dialog or an error message. The host fragment is held weakly, and cached
 * flags come from setCallFlags.
 */
package com.lormedex.feizao.voicechat.itembinder;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.util.ErrorDialogUtil;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;
import com.lormedex.feizao.common.EventTracker;
import com.lormedex.feizao.common.PermissionChecker;
import com.lormedex.feizao.common.ResourceKeys;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;
import com.lormedex.feizao.ui.AlertDialogHelper;
import com.lormedex.feizao.voicechat.activity.EditVoiceChatUserInfoActivity;
import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;
import com.lormedex.feizao.voicechat.model.VoiceChatConfig;
import com.lormedex.feizao.voicechat.model.http.GetInviteChatInfo;
import com.lormedex.feizao.websocket.service.SocketManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 语音聊天用户列表
 */
public class HomeRecommendVoiceChatViewBinder extends ItemViewBinder<VoiceChatUser, HomeRecommendVoiceChatViewBinder.ViewHolder> {
    /**
     * Weak reference, so the binder does not keep the fragment alive; the click handlers, the
     * dialogs and navigation call get() directly and expect the fragment to still exist.
     */
    private WeakReference<Fragment> fragmentRef;
    /**
     * Handler built with no looper argument, so it binds to the looper of the thread that
     * constructs the binder; construct it on the main thread for postOnMain to reach the UI.
     */
    private Handler mainHandler = new Handler();
    /**
     * Cached by the host; when true, the call button skips the live microphone check.
     */
    private boolean hasMicPermission;
    /**
     * Passed to the profile editor as isCompulsory when the server reports incomplete info.
     */
    private boolean profileComplete;

    public HomeRecommendVoiceChatViewBinder(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_recommend_voice_chat, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final VoiceChatUser user) {

        // The 4 dp corner radius is converted to pixels for the rounded avatar.
        ImageLoaderProxy.getInstance().displayRounded(FeizaoApp.mContext,holder.ivAvatar, user.headPic, Utils.dip2px(FeizaoApp.mContext, 4.0F));

        holder.tvPrice.setText(FeizaoApp.mContext.getString(R.string.voice_call_price, user.money));

        holder.btnVoiceCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored, so one tap sends at most one invite.
                if (Utils.isFastDoubleClick()) return;
                // The cached flag or a live permission check lets the call go ahead.
                if (hasMicPermission || PermissionChecker.hasMicPermission()) {
                    EventTracker.track(FeizaoApp.mContext, "YI_clickthePhoneIcon", null);
                    requestInvite(user.uid, user.headPic, user.nickname);
                } else {
                    // Without permission, an error dialog is shown and no request is sent.
                    ErrorDialogUtil.showErrorDialog(fragmentRef.get().getActivity(), R.string.check_microphone_permission, R.string.camera_audio, R.string.camera_audio);
                }
            }
        });
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile(user.uid);
            }
        });
    }

    private void requestInvite(final String uid, final String headPic, final String nickname) {
        VoiceChatApi.inviteChat(FeizaoApp.mContext, uid, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object data) {
                postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment has gone or is detached when the reply arrives, the
                        // reply is dropped, so nothing below runs against a dead host.
                        if (fragmentRef.get() == null || !fragmentRef.get().isAdded()) return;
                        if (success) {
                            GetInviteChatInfo chatInfo = (GetInviteChatInfo) data;
                            // Stays -1 when chatId does not parse, so "abc" leads to "-1" being
                            // passed to the call screen.
                            int chatId = -1;
                            try {
                                chatId = Integer.parseInt(chatInfo.data.chatId);
                            } catch (Exception e) {
                            }

                            // Only a chat id above the last stored one turns on showRecords: 42
                            // against a stored 41 sets it, while an equal or smaller id leaves it
                            // alone.
                            if (chatId > UserInfoConfig.getInstance().lastVoiceChatId) {
                                UserInfoConfig.getInstance().updateShowRecords(true);
                            }
                            VoiceChatActivity.start(
                                    fragmentRef.get().getActivity(), headPic, nickname, chatId + "", chatInfo.data.pushUrl);
                        } else if (VoiceChatConfig.INFO_NOT_COMPLETED.equals(code)) {
                            openEditProfile(profileComplete);
                        } else if (VoiceChatConfig.OFFLINE.equals(code)) {
                            // The offline code shows the message and, if the voice-chat config is
                            // loaded, reconnects the socket to the configured server address and
                            // port.
                            ErrorDialogUtil.show(FeizaoApp.mContext, message);
                            if (FeizaoApp.mVoiceChatConfig != null) {
                                SocketManager.getInstance().connect(FeizaoApp.mVoiceChatConfig.data.serverIp,
                                        FeizaoApp.mVoiceChatConfig.data.serverPort);
                            }
                        } else if (VoiceChatConfig.NOT_SUFFICIENT_FUNDS.equals(code)) {
                            showRechargeDialog();
                        } else {
                            ErrorDialogUtil.show(FeizaoApp.mContext, message);
                        }
                    }
                });
            }
        });
    }

    private void showRechargeDialog() {
        new AlertDialogHelper.Builder(fragmentRef.get().getActivity())
                .setMessage(R.string.no_enough_balance_to_chat)
                .setPositiveButton(R.string.recharge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventTracker.track(FeizaoApp.mContext, "rechargeInNotSufficientFundsBox", null);
                        // Opens the recharge page for a result with request code 111, which the
                        // hosting activity receives.
                        ActivityNavigator.openWebPageForResult(fragmentRef.get().getActivity(), ResourceKeys.getUrl(ResourceKeys.RECHARGE), true, 111);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * All reply handling goes through mainHandler, so UI calls run on that handler's thread.
     */
    private void postOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * ButterKnife fills the annotated view fields from the item view when the holder is
     * constructed.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        @BindView(R.id.btn_call)
        Button btnVoiceCall;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The profile screen receives the user id in a map under the key "id".
     */
    private void openProfile(String uid) {
        Map<String, String> person = new HashMap<>();
        person.put("id", uid);
        ActivityNavigator.open(fragmentRef.get().getActivity(), person, 0);
    }

    private void openEditProfile(boolean isCompulsory) {
        EditVoiceChatUserInfoActivity.start(fragmentRef.get().getActivity(), isCompulsory);
    }

    /**
     * Called by the host to cache state. profileComplete is used only for the "240" edit-profile
     * branch.
     */
    public void setCallFlags(boolean hasMicPermission, boolean profileComplete) {
        // Each click listener reads these fields when tapped, so new values apply to later clicks
        // on rows that are already bound.
        this.hasMicPermission = hasMicPermission;
        this.profileComplete = profileComplete;
    }
}
