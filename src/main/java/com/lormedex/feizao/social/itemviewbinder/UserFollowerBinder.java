/*
 * Binds UserBean items of a multitype RecyclerView list to the item_user_follower row, showing
 * nickname, signature, avatar and a follow button styled from isAttention. A row tap opens the
 * user's profile by id. A button tap chooses follow or unfollow from the bean's current flag and
 * sends it through UserApi. The callback work is posted through the handler made in the
 * constructor, where a success flips isAttention on the bean and refreshes every row.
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
import com.lormedex.feizao.user.model.UserBean;

import java.util.HashMap;
import java.util.Map;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import me.drakeet.multitype.ItemViewBinder;

public class UserFollowerBinder extends ItemViewBinder<UserBean, UserFollowerBinder.UserViewHolder> {
    private Context context;
    /**
     * Bound to the looper of the constructing thread; the follow callbacks post through it so the
     * bean update, adapter refresh and toast all run there.
     */
    private Handler handler;

    public UserFollowerBinder(final Context context) {
        this.context = context;
        this.handler = new Handler();
    }

    @NonNull
    @Override
    protected UserFollowerBinder.UserViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected UserViewHolder createViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        // attachToRoot is false: the RecyclerView adds the row later, but parent's layout params
        // still apply to the root.
        return new UserViewHolder(inflater.inflate(R.layout.item_user_follower, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final UserFollowerBinder.UserViewHolder holder, @NonNull final UserBean user) {
        bindUser(holder, user);
    }

    /**
     * Each bind installs fresh listeners that capture this user, replacing those left by the
     * holder's previous item.
     */
    protected void bindUser(@NonNull final UserViewHolder holder, @NonNull final UserBean user) {
        holder.nickname.setText(user.nickname);
        holder.bio.setText(user.signature);
        // Both backgrounds are set explicitly so a recycled holder does not keep the previous
        // user's follow state.
        if (user.isAttention) {
            holder.followButton.setBackgroundResource(R.drawable.btn_focused_selector);
        } else {
            holder.followButton.setBackgroundResource(R.drawable.btn_focus_selector);
        }
        ImageLoaderProxy.getInstance().display(context, holder.avatar, user.headPic);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openProfile(user);
            }
        });
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // isAttention is checked at click time, so the button sends the opposite of what
                // the bean currently holds.
                if (user.isAttention) {
                    unfollow(user);
                } else {
                    follow(user);
                }
            }
        });
    }

    private void unfollow(final UserBean user) {
        UserApi.unfollow(context, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // The bean is updated in place, and notifyDataSetChanged rebinds the
                            // rows so the button shows the unfollowed background.
                            user.isAttention = false;
                            getAdapter().notifyDataSetChanged();
                            ToastHelper.show(R.string.person_remove_focus_success);
                        } else {
                            // A failed request leaves the flag unchanged and shows the message
                            // from the server.
                            ToastHelper.show(message);
                        }
                    }
                });
            }
        }, user.id);
    }

    /**
     * Same flow as unfollow, but a success sets isAttention to true and shows the follow-success
     * string.
     */
    private void follow(final UserBean user) {
        UserApi.follow(context, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            user.isAttention = true;
                            getAdapter().notifyDataSetChanged();
                            ToastHelper.show(R.string.person_focus_success);
                        } else {
                            ToastHelper.show(message);
                        }
                    }
                });
            }
        }, user.id);
    }

    private void openProfile(final UserBean user) {
        final Map<String, String> data = new HashMap<>();
        // The profile screen receives only the user's id, under the key "id".
        data.put("id", user.id);
        ActivityNavigator.open(context, data, BaseFragmentActivity.REQUEST_CODE_FLUSH_ACTIVITY);
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView followButton;
        TextView nickname;
        TextView bio;

        public UserViewHolder(final View view) {
            super(view);
            // A missing view id gives null here, which bindUser would hit on its first setText.
            avatar = view.findViewById(R.id.iv_avatar);
            followButton = view.findViewById(R.id.tv_follow);
            nickname = view.findViewById(R.id.tv_nickname);
            bio = view.findViewById(R.id.tv_bio);
        }
    }
}
