/*
 * Drives the voice-chat home screen. start() requests the chat config and the first 20 recommended
 * users in parallel. Each successful config is copied into UserInfoConfig, AppConfig and the view;
 * the first one also connects the socket and is kept in FeizaoApp.mVoiceChatConfig. The
 * random-match toggle, starting a chat and becoming a recommended user each call VoiceChatApi and
 * react to result codes. All callbacks are posted to a Handler on the constructing thread and skip
 * view work once the view is inactive. Online counts arrive through MessageCenter between
 * registerListener and unregisterListener.
 */
package com.lormedex.feizao.voicechat.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.util.ErrorDialogUtil;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.config.AppConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.voicechat.contract.VoiceChatContract;
import com.lormedex.feizao.voicechat.contract.VoiceChatContract.VoiceChatView;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.model.OnUpdateOnlineNumBean;
import com.lormedex.feizao.voicechat.model.VoiceChatConfig;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;
import com.lormedex.feizao.voicechat.model.http.GetRecommendVoiceChatUsers;
import com.lormedex.feizao.voicechat.model.http.GetVoiceChatConfig;
import com.lormedex.feizao.websocket.service.SocketManager;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

import java.util.List;

import tv.zenlemex.core.message.Message;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;

public class VoiceChatPresenter implements VoiceChatContract.VoiceChatPresenter, MessageListener {

    private Handler handler = new Handler();

    private VoiceChatView view;

    /**
     * These guards stop a second config or recommend request while one is in flight. They are
     * cleared in the posted runnable before the isActive check, so an answer reaching an inactive
     * view still frees them.
     */
    private boolean recommendLoading;
    private boolean configLoading;

    /**
     * Copied from the last applied config. It is false until a config arrives, so startChat before
     * then goes straight to the API.
     */
    private boolean needEdit;

    public VoiceChatPresenter(VoiceChatView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        loadConfig();
        loadRecommendUsers();
    }

    private void loadConfig() {
        if (configLoading) {
            return;
        }

        configLoading = true;

        VoiceChatApi.getChatConfig(FeizaoApp.mContext, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object response) {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        configLoading = false;

                        if (!view.isActive()) {
                            return;
                        }

                        if (success) {
                            GetVoiceChatConfig getConfig = (GetVoiceChatConfig) response;
                            // Only the first successful config connects the socket and is stored.
                            // Later loads, for example after becomeRecommendUser, reach
                            // applyConfig but neither reconnect nor replace the stored address.
                            if (FeizaoApp.mVoiceChatConfig == null) {
                                SocketManager.getInstance().connect(getConfig.data.serverIp, getConfig.data.serverPort);
                                FeizaoApp.mVoiceChatConfig = getConfig;
                            }

                            applyConfig(getConfig.data);
                        } else {
                            ErrorDialogUtil.show(FeizaoApp.mContext, message);
                        }
                    }
                });
            }
        });
    }

    private void applyConfig(VoiceChatConfig config) {
        boolean verified = config.verified;
        boolean isMatch = config.isMatch;
        String unlockFee = config.unlockFee;
        String onlineCount = config.onlineCount;
        String bgImg = config.bgImg;
        needEdit = config.needEdit;

        AppConfig.getInstance().updateRoomCd(config.roomCd);
        UserInfoConfig.getInstance().updateVoiceChatRandomMatch(isMatch);
        UserInfoConfig.getInstance().updateUnlockFee(unlockFee);
        UserInfoConfig.getInstance().updateLastVoiceChatId(config.maxChatId);
        UserInfoConfig.getInstance().updateNeedCompleteUserInfo(config.needEdit);

        // The records switch follows the showRecords value already in UserInfoConfig, not a field
        // of this config.
        if (UserInfoConfig.getInstance().showRecords) {
            view.setShowRecords(true);
        } else {
            view.setShowRecords(false);
        }

        view.setEditState(config.needEdit, config.canEditSex);
        view.setRandomMatch(isMatch);
        view.setOnlineCount(onlineCount);

        // An empty or null bgImg leaves the current background in place.
        if (!TextUtils.isEmpty(bgImg)) {
            view.setBackground(bgImg);
        }

        view.setRecommend(config.recommend);
        view.setVerified(verified);
    }

    private void loadRecommendUsers() {
        if (recommendLoading) {
            return;
        }

        recommendLoading = true;

        // Always asks for page 0 with 20 users; it has no paging of its own.
        VoiceChatApi.getRecommendUsers(FeizaoApp.mContext, 0, 20, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object response) {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        recommendLoading = false;

                        if (view.isActive()) {
                            if (success) {
                                showRecommendUsers(((GetRecommendVoiceChatUsers) response).data);
                            } else {
                                ErrorDialogUtil.show(FeizaoApp.mContext, message);
                            }

                            // Runs after both success and failure, but only while the view is
                            // active.
                            view.hideRecommendLoading();
                        }
                    }
                });
            }
        });
    }

    private void showRecommendUsers(List<VoiceChatUser> users) {
        view.showRecommendUsers(users);
    }

    @Override
    public void setRandomMatch(final boolean isMatch) {
        VoiceChatApi.setRandomMatch(FeizaoApp.mContext, isMatch, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object response) {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        // The requested value is saved, and the view toggle changes, only on
                        // success.
                        if (success) {
                            // Saved before the isActive check, so a successful change is stored
                            // even if the view has gone. A failure stores nothing and leaves the
                            // toggle unchanged.
                            UserInfoConfig.getInstance().updateVoiceChatRandomMatch(isMatch);
                        }

                        if (view.isActive()) {
                            if (success) {
                                view.setRandomMatch(isMatch);
                            } else {
                                if (VoiceChatConfig.INFO_NOT_COMPLETED.equals(code)) {
                                    view.showCompleteInfoDialog();
                                } else {
                                    ErrorDialogUtil.show(FeizaoApp.mContext, message);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void startChat() {
        // While the last config said the profile needs editing, no request is sent and the
        // complete-info dialog opens instead.
        if (needEdit) {
            view.showCompleteInfoDialog();
        } else {
            view.showChatLoading();
            VoiceChatApi.startChat(FeizaoApp.mContext, true, new HttpCallback() {
                @Override
                public void onCallback(final boolean success, final String code, final String message, final Object response) {
                    postToHandler(new Runnable() {
                        @Override
                        public void run() {
                            if (view.isActive()) {
                                // The code is checked before success. "310" shows the message and
                                // reconnects with the stored server address; if no config was ever
                                // stored, it only shows the message.
                                if (VoiceChatConfig.OFFLINE.equals(code)) {
                                    ErrorDialogUtil.show(FeizaoApp.mContext, message);

                                    // 重新连接
                                    if (FeizaoApp.mVoiceChatConfig != null) {
                                        SocketManager.getInstance().connect(
                                                FeizaoApp.mVoiceChatConfig.data.serverIp,
                                                FeizaoApp.mVoiceChatConfig.data.serverPort);
                                    }
                                } else if (VoiceChatConfig.INFO_NOT_COMPLETED.equals(code)) {
                                    view.showCompleteInfoDialog();
                                } else {
                                    // A successful answer with any other code changes nothing in
                                    // the view here.
                                    if (!success) {
                                        ErrorDialogUtil.show(FeizaoApp.mContext, message);
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void registerListener() {
        // The key must match the type checked in onMessageReceive, or updates are never shown.
        MessageCenter.getInstance().addListener("onUpdateOnlineNum", this);
    }

    @Override
    public void unregisterListener() {
        MessageCenter.getInstance().removeListener("onUpdateOnlineNum", this);
    }

    @Override
    public void becomeRecommendUser() {
        VoiceChatApi.getRecommend(FeizaoApp.mContext, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, Object response) {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.isActive()) {
                            return;
                        }

                        if (success) {
                            ToastHelper.show(R.string.success_to_become_recommend_user);
                            // Reloads the config and the recommend list. If either load is already
                            // running, its guard makes the call return at once.
                            loadConfig();
                            loadRecommendUsers();
                        } else {
                            ToastHelper.show(message);
                        }
                    }
                });
            }
        });
    }

    private void postToHandler(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void onMessageReceive(Message message) {
        // Messages that arrive while the view is inactive are ignored, and nothing is queued.
        if (!view.isActive()) {
            return;
        }

        if ("onUpdateOnlineNum".equals(message.type)) {
            // The message data must be a ResultBean wrapping an OnUpdateOnlineNumBean. A num of 57
            // reaches the view as "57".
            ResultBean result = (ResultBean) message.data;
            OnUpdateOnlineNumBean updateOnlineNumBean = (OnUpdateOnlineNumBean) result.data;
            view.setOnlineCount("" + updateOnlineNumBean.num);
        }
    }
}
