/*
 * Binds call-history records into RecyclerView rows, showing the name, the date, an avatar and a
 * status line built from the record's status, fee and chat time. Tapping the avatar opens the
 * caller's profile if the record is unlocked. Otherwise it asks the user to confirm the unlock fee
 * and calls the unlock API. On success it fills the record, and the row if it still shows that
 * record, then posts an UnlockEvent on EventBus. The fragment is held weakly and supplies the
 * context, resources and activity for images, dialogs and navigation. API callbacks are posted to
 * a Handler made when the binder is built.
 */
package com.lormedex.feizao.voicechat.itembinder;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.util.ErrorDialogUtil;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;
import com.lormedex.feizao.common.EventTracker;
import com.lormedex.feizao.common.ResourceKeys;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;
import com.lormedex.feizao.library.util.DurationFormatter;
import com.lormedex.feizao.ui.AlertDialogHelper;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.model.LockedUserInfo;
import com.lormedex.feizao.voicechat.model.VoiceChatConfig;
import com.lormedex.feizao.voicechat.model.VoiceChatRecord;
import com.lormedex.feizao.voicechat.model.http.GetLockedUserInfo;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * 通话记录 item binder
 */
public class VoiceChatRecordViewBinder extends ItemViewBinder<VoiceChatRecord, VoiceChatRecordViewBinder.ViewHolder> {

    /**
     * Weak reference, so the binder does not keep the fragment alive; every use calls get() again,
     * and only the unlock callback checks the result for null and for isAdded().
     */
    private WeakReference<Fragment> fragmentRef;
    /**
     * Read once in the constructor, so a later UserInfoConfig update is not shown in the unlock
     * dialog until a new binder is created.
     */
    private String unlockFee;

    /**
     * A Handler built with no Looper argument posts to the Looper of the thread that constructs
     * the binder, so the unlock callbacks run there.
     */
    private Handler handler = new Handler();

    public VoiceChatRecordViewBinder(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
        unlockFee = UserInfoConfig.getInstance().unlockFee;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_voice_chat_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final VoiceChatRecord record) {
        holder.tvNickname.setText(record.nickname);
        holder.tvDate.setText(record.addTime);
        // Kept on the holder so unlockUser can capture which record the row showed when the
        // request started and compare it when the answer arrives.
        holder.record = record;

        // Locked records never load headPic; they show a fixed local drawable instead.
        if (record.unlock) {
            ImageLoaderProxy.getInstance().display(fragmentRef.get().getContext(),
                    holder.ivAvatar, record.headPic);
        } else {
            ImageLoaderProxy.getInstance().displayPlain(fragmentRef.get().getContext(),
                    holder.ivAvatar, R.drawable.icon_call_anonymousicon_call_anonymous);
        }

        // Status 2 shows the missed icon with the connect-failed text, 1 shows the duration and
        // fee, and 0 shows the refuse icon with the hang-up text. Any other value changes neither
        // the text nor the drawable, so the row keeps what its last bound record set.
        switch (record.status) {
            case 2:
                Drawable drawable = getResources().getDrawable(R.drawable.icon_call_records_missed);
                // setCompoundDrawables draws nothing for a drawable without bounds, so they are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvStatistics.setCompoundDrawables(drawable, null, null, null);

                holder.tvStatistics.setText(R.string.voice_call_connect_failed);
                break;
            case 1:
                // A fee of "0", null or "" uses the no-fee format with only the duration. A fee of
                // "30" formats both the duration and "30".
                if ("0".equals(record.fee) || TextUtils.isEmpty(record.fee)) {
                    holder.tvStatistics.setText(getResources().getString(R.string.chat_statistics_without_fee,
                            DurationFormatter.format(record.chatTime)));
                } else {
                    holder.tvStatistics.setText(getResources().getString(R.string.chat_statistics,
                            DurationFormatter.format(record.chatTime), record.fee));
                }

                // Clears an icon that a reused holder may still carry from a missed or refused
                // record.
                holder.tvStatistics.setCompoundDrawables(null, null, null, null);
                break;
            case 0:
                Drawable refuseDrawable
                        = getResources().getDrawable(R.drawable.icon_call_records_refuse);
                refuseDrawable.setBounds(0, 0, refuseDrawable.getMinimumWidth(), refuseDrawable.getMinimumHeight());
                holder.tvStatistics.setCompoundDrawables(refuseDrawable, null, null, null);

                holder.tvStatistics.setText(R.string.voice_call_hand_up);
                break;
        }

        // Set again on every bind so the listener captures the current record. It reads
        // record.unlock at click time, so once an unlock succeeds the next tap opens the profile.
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (record.unlock) {
                    openUserProfile(record.uid);
                } else {
                    showUnlockDialog(unlockFee, record.chatId, holder);
                }
            }
        });
    }

    /**
     * Confirmation shows the fee text. Only the positive button sends the unlock request, and
     * cancel just dismisses the dialog.
     */
    private void showUnlockDialog(String fee, final String chatId, final ViewHolder holder) {
        new AlertDialogHelper.Builder(fragmentRef.get().getContext())
                .setMessage(getResources().getString(R.string.unlock_user_info, fee))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unlockUser(chatId, holder);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    private void unlockUser(final String chatId, final ViewHolder holder) {
        // The holder may show another record by the time the answer comes.
        final VoiceChatRecord record = holder.record;
        VoiceChatApi.unlockUser(FeizaoApp.mContext, chatId, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object response) {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        // The answer may arrive after the fragment is gone or detached; then it is
                        // dropped, and even a successful unlock leaves the record untouched.
                        if (fragmentRef.get() == null || !fragmentRef.get().isAdded()) {
                            return;
                        }

                        if (success) {
                            // 解锁用户信息
                            EventTracker.track(FeizaoApp.mContext, "YI_succeedUnlockHeadPortrait", null);
                            // A success response is cast to GetLockedUserInfo, whose data carries
                            // the revealed head picture, uid and nickname.
                            LockedUserInfo lockedUserInfo = ((GetLockedUserInfo) response).data;
                            String headPic = lockedUserInfo.headPic;
                            String uid = lockedUserInfo.uid;
                            String nickname = lockedUserInfo.nickname;
                            // Compares instances, so the views change only if the holder still
                            // shows the same record. The record fields below are updated either
                            // way, so the next bind shows the unlocked data.
                            if (holder.record == record) {
                                ImageLoaderProxy.getInstance().display(fragmentRef.get().getContext(),
                                        holder.ivAvatar, headPic);
                                holder.tvNickname.setText(nickname);
                            }

                            record.uid = uid;
                            record.headPic = headPic;
                            record.nickname = nickname;
                            record.unlock = true;

                            // The event carries no data; subscribers learn only that some record
                            // was unlocked.
                            EventBus.getDefault().post(new UnlockEvent());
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
        // Built on the activity, which also receives the recharge page's result under request code
        // 123.
        new AlertDialogHelper.Builder(fragmentRef.get().getActivity())
                .setMessage(R.string.no_enough_balance_to_unlock)
                .setPositiveButton(R.string.recharge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventTracker.track(FeizaoApp.mContext, "rechargeInNotSufficientFundsBox", null);
                        ActivityNavigator.openWebPageForResult(fragmentRef.get().getActivity(),
                                ResourceKeys.getUrl(ResourceKeys.RECHARGE), true, 123);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Sends the uid under the key "id" to ActivityNavigator.open.
     */
    private void openUserProfile(String uid) {
        Map<String, String> extra = new HashMap<>();
        extra.put("id", uid);
        ActivityNavigator.open(fragmentRef.get().getActivity(), extra, 0);
    }

    /**
     * Goes through the fragment's activity, so it needs the fragment attached when a row is bound
     * or a dialog is built.
     */
    private Resources getResources() {
        return fragmentRef.get().getActivity().getResources();
    }

    private void postToHandler(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * ButterKnife fills the four view fields from the item layout in the constructor. The record
     * field is set on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar) ImageView ivAvatar;
        @BindView(R.id.tv_date) TextView tvDate;
        @BindView(R.id.tv_nickname) TextView tvNickname;
        @BindView(R.id.tv_statistics) TextView tvStatistics;

        VoiceChatRecord record;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Marker type posted after a successful unlock.
     */
    public static final class UnlockEvent {

    }
}
