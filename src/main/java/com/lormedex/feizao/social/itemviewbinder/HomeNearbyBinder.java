/*
 * Binds one nearby-user row from a NearbyUser. On click it opens that user's page through
 * ActivityNavigator, passing a one-entry map.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;
import com.lormedex.feizao.social.model.NearbyUser;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 附近的用户：头像、昵称、年龄与距离；点击打开其资料页
 */
public class HomeNearbyBinder extends ItemViewBinder<NearbyUser, HomeNearbyBinder.ViewHolder> {
    /**
     * Used to load images, to format strings and as the activity that starts the next screen, so
     * the result comes back to it.
     */
    private final Activity activity;

    public HomeNearbyBinder(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_nearby_user, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final NearbyUser user) {
        ImageLoaderProxy.getInstance().displayRounded(activity, holder.avatar, user.headPic, 8);
        holder.nickname.setText(user.nickname);
        // Age and distance fill the two placeholders of nearby_user_info, in that order.
        holder.info.setText(activity.getString(R.string.nearby_user_info, user.age, user.distance));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh map per click carries the user's uid under the key id. The listener is
                // replaced on every bind, so a recycled row always opens the user it currently
                // shows.
                Map<String, String> data = new HashMap<>();
                data.put("id", user.uid);
                // Opened with REQUEST_CODE_FLUSH_ACTIVITY as the request code, so the page reports
                // back to activity.
                ActivityNavigator.open(activity, data, BaseFragmentActivity.REQUEST_CODE_FLUSH_ACTIVITY);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView info;

        ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            info = view.findViewById(R.id.tv_info);
        }
    }
}
