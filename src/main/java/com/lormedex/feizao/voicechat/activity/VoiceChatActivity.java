/*
 * Full-screen call UI for voice chat, driven by VoiceChatPresenter2. As the caller, started with
 * no match extra, it shows the callee and a cancel button. With a match extra, it shows the
 * incoming side with answer and refuse buttons and the avatar locked. Buttons forward to the
 * presenter with the current chatId, and the presenter reports back through the CallView methods,
 * which switch to the talking layout, show errors or the recharge prompt, or close the screen. A
 * static reference to the live instance lets isShowing report whether a call screen is up.
 */
package com.lormedex.feizao.voicechat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.base.util.ErrorDialogUtil;
import com.lormedex.feizao.common.ResourceKeys;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;
import com.lormedex.feizao.ui.AlertDialogHelper;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;
import com.lormedex.feizao.voicechat.contract.VoiceChatContract;
import com.lormedex.feizao.voicechat.model.OnChatBeginBean;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.lormedex.feizao.voicechat.model.OnChatRefuseBean;
import com.lormedex.feizao.voicechat.model.OnUpdateOnlineNumBean;
import com.lormedex.feizao.voicechat.presenter.VoiceChatPresenter2;

/**
 * 语音通话：主叫等待对方接听（可取消）；匹配到或被邀请时显示对方（头像解锁前不显示），可接听或拒绝；
 * 通话中可挂断。对方拒绝、取消或挂断时关闭
 */
public class VoiceChatActivity extends BaseFragmentActivity implements VoiceChatContract.CallView {

    public static final int MODE_MATCH = VoiceChatPresenter2.MODE_MATCH;
    public static final int MODE_CALL = VoiceChatPresenter2.MODE_CALL;
    /** 从推送、通知或待加入的匹配进入 */
    public static final int MODE_JOIN = 3;

    /** 正在显示的通话界面，没有时为 null */
    private static VoiceChatActivity current;

    private VoiceChatPresenter2 presenter;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView stateView;
    /**
     * Id of the call that every button action refers to. It comes from the intent on the caller
     * side or from the match bean otherwise, and it is replaced whenever onChatMatch runs.
     */
    private String chatId;
    /**
     * Always MODE_CALL on the caller side; otherwise it is the intent's mode, defaulting to
     * MODE_MATCH.
     */
    private int mode;

    /** 主叫：邀请 chatId 通话的对方 */
    public static void start(Activity activity, String headPic, String nickname, String chatId, String pushUrl) {
        activity.startActivity(new Intent(activity, VoiceChatActivity.class).putExtra("headPic", headPic)
                .putExtra("nickname", nickname).putExtra("chatId", chatId).putExtra("pushUrl", pushUrl));
    }

    /** 匹配到或被邀请：mode 为 MODE_MATCH、MODE_CALL 或 MODE_JOIN */
    public static void start(Context context, int mode, String headPic, OnChatMatchBean match) {
        Intent intent = new Intent(context, VoiceChatActivity.class).putExtra("mode", mode)
                .putExtra("headPic", headPic).putExtra("match", match);
        // An intent started from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 是否已有（未在关闭的）通话界面 */
    public static boolean isShowing() {
        // An instance that is finishing counts as not showing, so a new call screen can be opened
        // while the old one closes.
        return current != null && !current.isFinishing();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_voice_chat;
    }

    @Override
    protected void initWidgets() {
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        stateView = findViewById(R.id.tv_state);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered before anything else, so isShowing is already true during the rest of setup.
        current = this;
        presenter = new VoiceChatPresenter2(this);
        OnChatMatchBean match = (OnChatMatchBean) getIntent().getSerializableExtra("match");
        // A missing match extra marks the caller path, which comes from the first start method.
        if (match == null) {
            chatId = getIntent().getStringExtra("chatId");
            mode = MODE_CALL;
            // The caller side shows the callee's picture and name unlocked, and showUserInfo hides
            // the unlock button.
            showUserInfo(false, getIntent().getStringExtra("headPic"), getIntent().getStringExtra("nickname"), false);
            stateView.setText(R.string.voice_chat_waiting);
            findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        } else {
            mode = getIntent().getIntExtra("mode", MODE_MATCH);
            // The incoming path reuses onChatMatch, which sets chatId and the locked layout.
            onChatMatch(match);
        }
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.tv_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answering passes the current mode with a null extra.
                presenter.startChat(chatId, mode, null);
            }
        });
        findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refuseChat(chatId);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.cancelChat(chatId);
            }
        });
        findViewById(R.id.tv_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.endChat(chatId);
            }
        });
        findViewById(R.id.tv_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.unlockUserInfo(chatId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.unregisterMessageListener();
        presenter.release();
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(VoiceChatContract.VoiceChatPresenterApi presenter) {
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void closeChat() {
        finish();
    }

    @Override
    public void showChatting(int mode, String extra) {
        stateView.setText(R.string.voice_chat_talking);
        findViewById(R.id.tv_answer).setVisibility(View.GONE);
        findViewById(R.id.tv_refuse).setVisibility(View.GONE);
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.tv_hang_up).setVisibility(View.VISIBLE);
        ImageView gift = findViewById(R.id.iv_gift);
        gift.setVisibility(View.VISIBLE);
        ImageLoaderProxy.getInstance().displayPlain(this, gift, "file://" + presenter.getAssetFile("/gift/chat_gift.png"));
    }

    @Override
    public void showError(String message) {
        ErrorDialogUtil.show(this, message);
    }

    @Override
    public void setUnlocked(boolean unlocked) {
        findViewById(R.id.tv_unlock).setVisibility(unlocked ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showUserInfo(boolean locked, String headPic, String nickname, boolean attention) {
        // When locked, a placeholder avatar and a fixed nickname string replace the real ones, and
        // the unlock button is shown.
        if (locked) {
            avatarView.setImageResource(R.drawable.icon_locked_avatar);
        } else {
            ImageLoaderProxy.getInstance().displayPlain(this, avatarView, headPic);
        }
        nicknameView.setText(locked ? getString(R.string.voice_chat_locked_nickname) : nickname);
        setUnlocked(!locked);
    }

    @Override
    public void showRecharge() {
        new AlertDialogHelper.Builder(this)
                .setMessage(R.string.no_enough_balance_to_chat)
                .setPositiveButton(R.string.recharge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The recharge button opens the recharge web page from ResourceKeys, while
                        // cancel just dismisses the dialog.
                        ActivityNavigator.openWebPage(mActivity, ResourceKeys.getUrl(ResourceKeys.RECHARGE), true);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    @Override
    public void onChatBegin(OnChatBeginBean bean) {
        // Begin events for other chats are ignored, so a stale message cannot switch this screen
        // to the talking layout.
        if (bean.chatId.equals(chatId)) {
            showChatting(mode, null);
        }
    }

    @Override
    public void onChatEnd() {
        // Closes without checking a chatId, unlike the begin and refuse handlers.
        closeChat();
    }

    /** 对方的头像在解锁前不显示 */
    @Override
    public void onChatMatch(OnChatMatchBean bean) {
        // Replaces chatId, so later button actions apply to the newly matched call.
        chatId = bean.chatId;
        // A new match is always shown locked, even if this screen was showing the previous user
        // unlocked.
        showUserInfo(true, bean.headPic, bean.nickName, false);
        stateView.setText(R.string.voice_chat_incoming);
        findViewById(R.id.tv_answer).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_refuse).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
    }

    @Override
    public void onChatRefuse(OnChatRefuseBean bean) {
        // Only a refusal for the current chatId closes the screen.
        if (bean.chatId.equals(chatId)) {
            closeChat();
        }
    }

    @Override
    public void onNeedRecharge() {
        showRecharge();
    }

    @Override
    public void onUpdateMatchNum(OnUpdateOnlineNumBean bean) {
        // The string resource is formatted with the online count.
        stateView.setText(getString(R.string.voice_chat_match_num, bean.num));
    }
}
