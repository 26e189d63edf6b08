/*
 * Binds ModeratorBean items of a multitype RecyclerView list to the item_user_follower row:
 * nickname, signature, avatar and a follow button whose background shows isAttention. Tapping the
 * row opens a profile screen for the moderator's mid. Tapping the button sends a follow or
 * unfollow through UserApi, chosen from the bean's current isAttention. Each network result is
 * posted through the handler made at construction, then flips isAttention on the bean itself and
 * refreshes the whole adapter, so the button is redrawn from the new flag.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;
import com.lormedex.feizao.user.api.UserApi;
import com.lormedex.feizao.user.model.ModeratorBean;

import java.util.HashMap;
import java.util.Map;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import me.drakeet.multitype.ItemViewBinder;

public class ModeratorBinder extends ItemViewBinder<ModeratorBean, ModeratorBinder.ModeratorViewHolder> {
    private Context context;
    /**
     * Made with the no-argument constructor, so it posts to the looper of the thread that builds
     * the binder. The API callbacks go through it before they touch the bean, the adapter or a
     * toast.
     */
    private Handler handler;

    public ModeratorBinder(final Context context) {
        this.context = context;
        this.handler = new Handler();
    }

    @NonNull
    @Override
    protected ModeratorBinder.ModeratorViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ModeratorViewHolder createViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params for the inflated root.
        return new ModeratorViewHolder(inflater.inflate(R.layout.item_user_follower, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ModeratorBinder.ModeratorViewHolder holder, @NonNull final ModeratorBean moderator) {
        bindModerator(holder, moderator);
    }

    /**
     * Listeners are replaced on every bind, and each captures the moderator being bound, so a
     * recycled holder acts on its current bean and not on the one it showed before.
     */
    protected void bindModerator(@NonNull final ModeratorViewHolder holder, @NonNull final ModeratorBean moderator) {
        holder.nickname.setText(moderator.nickname);
        holder.bio.setText(moderator.signature);
        // Both branches set a background because holders are recycled; setting it in only one
        // would leave the previous row's look in place.
        if (moderator.isAttention) {
            holder.followButton.setBackgroundResource(R.drawable.btn_focused_selector);
        } else {
            holder.followButton.setBackgroundResource(R.drawable.btn_focus_selector);
        }
        ImageLoaderProxy.getInstance().display(context, holder.avatar, moderator.headPic);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openProfile(moderator);
            }
        });
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The flag is read when the click happens: true sends an unfollow, false a follow.
                if (moderator.isAttention) {
                    unfollow(moderator);
                } else {
                    follow(moderator);
                }
            }
        });
    }

    private void unfollow(final ModeratorBean moderator) {
        UserApi.unfollow(context, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // On success the bean is changed in place and the whole adapter is
                            // refreshed, which rebinds the rows and picks the button background
                            // from the new flag.
                            moderator.isAttention = false;
                            getAdapter().notifyDataSetChanged();
                            ToastHelper.show(R.string.person_remove_focus_success);
                        } else {
                            // On failure isAttention is left as it was and the server's message is
                            // shown.
                            ToastHelper.show(message);
                        }
                    }
                });
            }
        }, moderator.mid);
    }

    private void follow(final ModeratorBean moderator) {
        UserApi.follow(context, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            moderator.isAttention = true;
                            getAdapter().notifyDataSetChanged();
                            ToastHelper.show(R.string.person_focus_success);
                        } else {
                            ToastHelper.show(message);
                        }
                    }
                });
            }
        }, moderator.mid);
    }

    private void openProfile(final ModeratorBean moderator) {
        final Map<String, String> data = new HashMap<>();
        // The mid is the only payload, under the key "id"; HashMap accepts a null value, so a null
        // mid is passed on as is.
        data.put("id", moderator.mid);
        ActivityNavigator.open(context, data, BaseFragmentActivity.REQUEST_CODE_FLUSH_ACTIVITY);
    }

    static class ModeratorViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView followButton;
        TextView nickname;
        TextView bio;

        public ModeratorViewHolder(final View view) {
            super(view);
            // findViewById returns null for an id not in the inflated layout, and bindModerator
            // would then throw when it sets text or listeners.
            avatar = view.findViewById(R.id.iv_avatar);
            followButton = view.findViewById(R.id.tv_follow);
            nickname = view.findViewById(R.id.tv_nickname);
            bio = view.findViewById(R.id.tv_bio);
        }
    }
}
