/*
 * Drives the voice-chat home tab. initWidgets creates VoiceChatPresenter, registers it for
 * online-count socket messages and registers this fragment for onChatMatch. onDestroyView undoes
 * both. Every time the page becomes visible, through onResume while not hidden or through tab
 * selection, presenter.start runs so the settings are read again. The presenter answers through
 * the setters below. A match message hides the loading hint and opens VoiceChatActivity unless
 * that activity is already showing.
 */
package com.lormedex.feizao.voicechat.fragment;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.common.PermissionChecker;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;
import com.lormedex.feizao.ui.AlertDialogHelper;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.voicechat.activity.EditVoiceChatUserInfoActivity;
import com.lormedex.feizao.voicechat.activity.RecommendVoiceChatUserActivity;
import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;
import com.lormedex.feizao.voicechat.activity.VoiceChatRecordActivity;
import com.lormedex.feizao.voicechat.contract.VoiceChatContract;
import com.lormedex.feizao.voicechat.itembinder.HomeRecommendVoiceChatViewBinder;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;
import com.lormedex.feizao.voicechat.presenter.VoiceChatPresenter;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import tv.zenlemex.core.message.Message;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;

/**
 * 聊聊首页：在线人数、随机匹配开关、开始聊聊、成为推荐用户及推荐的用户
 */
public class VoiceChatFragment extends BaseFragment implements VoiceChatContract.VoiceChatView, MessageListener {

    /**
     * Set through setPresenter. initWidgets constructs VoiceChatPresenter before its first use of
     * this field.
     */
    private VoiceChatContract.VoiceChatPresenter presenter;
    private ImageView mIvBackground;
    private TextView mTvOnlineCount;
    private TextView mTvRecords;
    private TextView mTvVerified;
    private Switch mSwitchRandomMatch;
    private TextView mTvBecomeRecommend;
    private View mRecommendLoading;
    private View mChatLoading;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Kept so that setEditState can update the call flags of the recommend rows later.
     */
    private HomeRecommendVoiceChatViewBinder recommendBinder;
    /** 由代码设置开关时不提交 */
    private boolean settingRandomMatch;

    public static VoiceChatFragment newInstance() {
        return new VoiceChatFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_voice_chat;
    }

    @Override
    protected void initWidgets() {
        // Must come before registerListener below, which reads this.presenter.
        new VoiceChatPresenter(this);
        mIvBackground = mRootView.findViewById(R.id.iv_background);
        mTvOnlineCount = mRootView.findViewById(R.id.tv_online_count);
        mTvRecords = mRootView.findViewById(R.id.tv_records);
        mTvVerified = mRootView.findViewById(R.id.tv_verified);
        mSwitchRandomMatch = mRootView.findViewById(R.id.switch_random_match);
        mTvBecomeRecommend = mRootView.findViewById(R.id.tv_become_recommend);
        mRecommendLoading = mRootView.findViewById(R.id.pb_recommend_loading);
        mChatLoading = mRootView.findViewById(R.id.tv_chat_loading);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView_recommend);

        adapter = new MultiTypeAdapter();
        recommendBinder = new HomeRecommendVoiceChatViewBinder(this);
        adapter.register(VoiceChatUser.class, recommendBinder);
        // The recommended users scroll horizontally on the home page. The full vertical list is in
        // RecommendVoiceChatUserActivity.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        // Both registrations are undone in onDestroyView. The key "onChatMatch" must equal the
        // type string that SocketManager dispatches.
        presenter.registerListener();
        MessageCenter.getInstance().addListener("onChatMatch", this);
    }

    @Override
    protected void setEventsListeners() {
        mSwitchRandomMatch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change made by setRandomMatch has the flag set, so it is skipped here. Without
                // this check, every programmatic set would send a new request.
                if (!settingRandomMatch) {
                    // 开关只显示服务器接受的状态：先复原，成功后由 presenter 设置
                    setRandomMatch(!isChecked);
                    // Example: the user turns the switch on, so isChecked is true. The line above
                    // sets it back to off, true is sent here, and the switch turns on only when
                    // the presenter later calls setRandomMatch(true).
                    presenter.setRandomMatch(isChecked);
                }
            }
        });
        mRootView.findViewById(R.id.tv_start_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter decides what follows: the complete-info dialog, or the loading
                // hint while a match is awaited.
                presenter.startChat();
            }
        });
        mTvRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceChatRecordActivity.start(mActivity);
            }
        });
        mRootView.findViewById(R.id.tv_all_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendVoiceChatUserActivity.start(mActivity);
            }
        });
        mTvBecomeRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.becomeRecommendUser();
            }
        });
    }

    /** 每次回到本页（如完善资料后）重新读取配置 */
    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment, where another tab is showing, skips the reload. onTabSelected covers
        // the moment the tab becomes visible.
        if (!isHidden()) {
            presenter.start();
        }
    }

    @Override
    protected void onTabSelected() {
        super.onTabSelected();
        // Reloads on every tab switch, so a change made elsewhere, such as becoming a recommended
        // user, shows at once.
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        // The listeners are removed before super.onDestroyView, so no socket message reaches views
        // that are being torn down.
        presenter.unregisterListener();
        MessageCenter.getInstance().removeListener("onChatMatch", this);
        super.onDestroyView();
    }

    /** 随机匹配到或被邀请时，没有通话界面则打开 */
    @Override
    public void onMessageReceive(Message message) {
        // The loading hint is hidden even when the call screen is already open.
        mChatLoading.setVisibility(View.GONE);
        if (!VoiceChatActivity.isShowing()) {
            // message.data is the ResultBean that SocketManager.dispatch builds. Its data field
            // holds the OnChatMatchBean parsed for the type onChatMatch.
            OnChatMatchBean match = (OnChatMatchBean) ((ResultBean) message.data).data;
            VoiceChatActivity.start(mActivity, VoiceChatActivity.MODE_MATCH, match.headPic, match);
        }
    }

    @Override
    public void setPresenter(VoiceChatContract.VoiceChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Lets the presenter skip callbacks once the fragment is detached.
        return isAdded();
    }

    @Override
    public void setShowRecords(boolean show) {
        mTvRecords.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEditState(boolean needEdit, boolean canEditSex) {
        // The binder gets the current microphone permission and whether the profile is complete,
        // the inverse of needEdit. Both are read again each time the presenter calls this.
        recommendBinder.setCallFlags(PermissionChecker.hasMicPermission(), !needEdit);
    }

    @Override
    public void setRandomMatch(boolean isMatch) {
        // The flag brackets setChecked, whose change listener runs during the call, so only this
        // one change is ignored. If the value is unchanged, no change event fires.
        settingRandomMatch = true;
        mSwitchRandomMatch.setChecked(isMatch);
        settingRandomMatch = false;
    }

    @Override
    public void setOnlineCount(String count) {
        // Example: count "120" becomes the format argument of voice_chat_online_count. The number
        // arrives as text and is not parsed.
        mTvOnlineCount.setText(getString(R.string.voice_chat_online_count, count));
    }

    @Override
    public void setBackground(String url) {
        ImageLoaderProxy.getInstance().displayPlain(mActivity, mIvBackground, url);
    }

    @Override
    public void setRecommend(boolean recommend) {
        // Already recommended means the entry is hidden. Otherwise it stays visible.
        mTvBecomeRecommend.setVisibility(recommend ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setVerified(boolean verified) {
        mTvVerified.setVisibility(verified ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideRecommendLoading() {
        mRecommendLoading.setVisibility(View.GONE);
    }

    @Override
    public void showRecommendUsers(List<VoiceChatUser> users) {
        // Replaces the whole horizontal list with the users passed in.
        adapter.setItems(users);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCompleteInfoDialog() {
        // The chat will not start, so the waiting hint is hidden before the prompt.
        mChatLoading.setVisibility(View.GONE);
        new AlertDialogHelper.Builder(mActivity)
                .setMessage(R.string.complete_voice_chat_info_first)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After editing, returning here runs onResume, so presenter.start reads
                        // the profile state again.
                        EditVoiceChatUserInfoActivity.start(mActivity, true);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    @Override
    public void showChatLoading() {
        // In this class, the hint is hidden again only by an incoming match message or by the
        // complete-info dialog.
        mChatLoading.setVisibility(View.VISIBLE);
    }
}
