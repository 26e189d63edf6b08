/*
 * Drives a voice chat screen through its CallView. User actions become HTTP requests through
 * VoiceChatApi and UserApi, and each response is posted back through mainHandler and applied only
 * while the view reports itself active. Server pushes of the six types in messageTypes arrive in
 * onMessageReceive and are forwarded to the view. A phone state listener hangs up the chat last
 * started with startChat once a phone call goes off-hook. The constructor registers both listeners
 * and unregisterMessageListener removes both, so the two calls must be paired; release does
 * nothing.
 */
package com.lormedex.feizao.voicechat.presenter;

import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.common.EventTracker;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.library.util.FileUtils;
import com.lormedex.feizao.library.util.Logger;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.base.util.ErrorDialogUtil;
import com.lormedex.feizao.user.api.UserApi;
import com.lormedex.feizao.voicechat.contract.VoiceChatContract.VoiceChatPresenterApi;
import com.lormedex.feizao.voicechat.contract.VoiceChatContract.CallView;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.model.LockedUserInfo;
import com.lormedex.feizao.voicechat.model.OnChatBeginBean;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.lormedex.feizao.voicechat.model.OnChatRefuseBean;
import com.lormedex.feizao.voicechat.model.OnUpdateOnlineNumBean;
import com.lormedex.feizao.voicechat.model.VoiceChatConfig;
import com.lormedex.feizao.voicechat.model.http.GetLockedUserInfo;

import java.io.IOException;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import tv.zenlemex.core.message.Message;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;

public class VoiceChatPresenter2 implements VoiceChatPresenterApi, MessageListener {

    public static final int MODE_MATCH = 1;
    public static final int MODE_CALL = 2;

    private static final String TAG = "VoiceChatPresenter";
    /**
     * Type names registered with MessageCenter. onMessageReceive compares against the same literal
     * strings, so a type added here also needs a branch there.
     */
    private String[] messageTypes = new String[]{"onChatBegin",
            "onChatEnd",
            "onChatMatch",
            "onChatRefuse",
            "onNeedRecharge",
            "onUpdateMatchNum",
    };
    /**
     * new Handler() binds to the looper of the thread running the constructor, so runOnUiThread
     * reaches the UI thread only if the presenter is built there.
     */
    private Handler mainHandler = new Handler();

    private CallView view;

    private TelephonyManager telephonyManager;
    private CallStateListener callStateListener;
    /**
     * Set by startChat and read by CallStateListener. It stays set after endChat or refuseChat, so
     * a later off-hook event still hangs up with this id.
     */
    private String currentChatId;

    public VoiceChatPresenter2(CallView view) {
        this.view = view;
        this.view.setPresenter(this);
        telephonyManager = (TelephonyManager) FeizaoApp.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        callStateListener = new CallStateListener();
        // Listening with LISTEN_CALL_STATE is what makes CallStateListener fire;
        // unregisterMessageListener switches it to LISTEN_NONE.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        registerMessageListener();
    }

    public void registerMessageListener() {
        MessageCenter.getInstance().register(messageTypes, this);
    }

    public void unregisterMessageListener() {
        if (telephonyManager != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            // Nulling both fields makes a second call skip this block while still unregistering
            // from MessageCenter.
            callStateListener = null;
            telephonyManager = null;
        }
        MessageCenter.getInstance().unregister(messageTypes, this);
    }

    @Override
    public void release() {
    }

    @Override
    public void endChat(String chatId) {
        // Tells the server to end the chat with MODE_CALL. The response is ignored, and the view
        // closes at once below without waiting for it.
        VoiceChatApi.dealChat(FeizaoApp.mContext, chatId, VoiceChatPresenter2.MODE_CALL, new
                HttpCallback() {
                    @Override
                    public void onCallback(boolean success, String resultCode, String msg, Object
                            result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                });
        if (view.isActive()) {
            view.closeChat();
        }
    }

    @Override
    public void refuseChat(String chatId) {
        // Hangs up on the server and closes the view right away. The reply is not inspected, so a
        // failed hang-up does not show in the UI.
        VoiceChatApi.hangUp(FeizaoApp.mContext, chatId, new
                HttpCallback() {
                    @Override
                    public void onCallback(boolean success, String resultCode, String msg, Object
                            result) {

                    }
                });
        if (view.isActive()) {
            view.closeChat();
        }
    }

    /**
     * Remembers chatId so that a phone call picked up later can end this chat. mode and extra are
     * only passed on to the view. The result is applied only if the view is still active when the
     * posted runnable runs.
     */
    @Override
    public void startChat(String chatId, final int mode, final String extra) {
        currentChatId = chatId;
        VoiceChatApi.dealChat(FeizaoApp.mContext, chatId, MODE_MATCH, new
                HttpCallback() {
                    @Override
                    public void onCallback(final boolean success, String resultCode, final
                    String msg,
                                           Object result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (view.isActive()) {
                                    if (success) {
                                        view.showChatting(mode, extra);
                                    } else {
                                        view.showError(msg);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void cancelChat(String chatId) {
        // Cancelling a pending chat uses the same hang-up request and view close as refusing it.
        refuseChat(chatId);
    }

    @Override
    public void unlock(String userId) {
        // UserApi.unlock takes the user id after the callback. On success the view is marked
        // unlocked; on failure only the server message is toasted.
        UserApi.unlock(FeizaoApp.mContext, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, String resultCode, final String msg,
            Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.isActive()) {
                            if (success) {
                                view.setUnlocked(true);
                            } else {
                                ToastHelper.show(msg);
                            }
                        }
                    }
                });
            }
        }, userId);
    }

    @Override
    public void unlockUserInfo(String chatId) {
        VoiceChatApi.unlockUser(FeizaoApp.mContext, chatId, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String resultCode, final String msg,
                                   final Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.isActive()) {
                            if (success) {
                                EventTracker.track(FeizaoApp.mContext, "YI_succeedUnlockHeadPortrait", null);
                                // A successful response is cast to GetLockedUserInfo, and its data
                                // fills the view, with false as the first argument.
                                LockedUserInfo info = ((GetLockedUserInfo) result).data;
                                view.showUserInfo(false, info.headPic, info.nickname, info.attention);
                            } else {
                                // Insufficient funds is told apart by resultCode and leads to the
                                // recharge screen; any other failure shows the server message in a
                                // dialog.
                                if (VoiceChatConfig.NOT_SUFFICIENT_FUNDS.equals(resultCode)) {
                                    view.showRecharge();
                                } else {
                                    ErrorDialogUtil.show(FeizaoApp.mContext, msg);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onMessageReceive(Message messageInfo) {
        Logger.d(TAG, "onMessageReceive ----- messageInfo : " + messageInfo.content);
        // Unlike the HTTP callbacks, these view calls are made directly, without the isActive
        // check or a post to mainHandler. Four types carry a ResultBean whose data is cast to the
        // matching bean; onChatEnd and onNeedRecharge ignore the payload, and unmatched types are
        // dropped.
        if ("onChatBegin".equals(messageInfo.type)) {
            ResultBean resultBean = (ResultBean) messageInfo.data;
            view.onChatBegin((OnChatBeginBean) resultBean.data);
        } else if ("onChatEnd".equals(messageInfo.type)) {
            view.onChatEnd();
        } else if ("onChatMatch".equals(messageInfo.type)) {
            ResultBean resultBean = (ResultBean) messageInfo.data;
            view.onChatMatch((OnChatMatchBean) resultBean.data);
        } else if ("onChatRefuse".equals(messageInfo.type)) {
            ResultBean resultBean = (ResultBean) messageInfo.data;
            view.onChatRefuse((OnChatRefuseBean) resultBean.data);
        } else if ("onNeedRecharge".equals(messageInfo.type)) {
            view.onNeedRecharge();
        } else if ("onUpdateMatchNum".equals(messageInfo.type)) {
            ResultBean resultBean = (ResultBean) messageInfo.data;
            view.onUpdateMatchNum((OnUpdateOnlineNumBean) resultBean.data);
        }
    }

    @Override
    public String getAssetFile(String fileName) {
        // Returns this path under the app root whether or not the file exists. A missing file
        // first triggers unpacking the bundled gift/chat_gift.zip into the gift folder under the
        // root.
        String path = FileUtils.getRootPath(FeizaoApp.mContext) + fileName;
        Logger.d(TAG, "getAssetFile ---- path :" + path);
        if (!FileUtils.exists(path)) {
            try {
                FileUtils.unzip(
                        FileUtils.getRootPath(FeizaoApp.mContext) + "/gift/",
                        FileUtils.getFileName(path),
                        FeizaoApp.mContext.getAssets().open("gift/chat_gift.zip")
                );
            } catch (IOException e) {
                // An unpack failure is only printed and the path is still returned, so callers may
                // get a path to a file that does not exist.
                e.printStackTrace();
            }
        }
        return path;
    }

    private void runOnUiThread(Runnable runnable) {
        // Posts rather than runs, so even a callback already on the UI thread is applied on a
        // later turn of the loop.
        mainHandler.post(runnable);
    }

    /**
     * Ends the current chat as soon as a phone call goes off-hook. currentChatId is whatever
     * startChat last set, or null if it never ran.
     */
    private final class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String ignored) {
            // Only CALL_STATE_OFFHOOK acts; ringing and idle states reach the default branch and
            // do nothing.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    // 电话接通时结束当前语音聊天
                    try {
                        // Hangs up through refuseChat, which also closes the view if it is active.
                        // An IllegalStateException from that path is printed instead of
                        // propagating out of the telephony callback.
                        refuseChat(currentChatId);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                default: {
                    break;
                }
            }
        }
    }

}
