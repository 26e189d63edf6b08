/*
 * Binds a RecommendUser's avatar and nickname into item_interest_user, with no click handling.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;
import com.lormedex.feizao.social.model.RecommendUser;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 推荐用户的头像与昵称
 */
public class InterestUserViewBinder extends ItemViewBinder<RecommendUser, InterestUserViewBinder.ViewHolder> {
    /**
     * Used only to load the avatar image.
     */
    private final Context context;

    public InterestUserViewBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_interest_user, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecommendUser user) {
        ImageLoaderProxy.getInstance().display(context, holder.avatar, user.headPic);
        holder.nickname.setText(user.nickname);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;

        /**
         * item_interest_user must contain an ImageView iv_avatar and a TextView tv_nickname. Each
         * is looked up once here rather than on every bind.
         */
        ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
        }
    }
}
