package com.lormedex.feizao.rongcloud.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.rongcloud.model.RongConversationModel;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imlib.model.Conversation;

public class ConversationListAdapterZx extends BaseAdapter {

    private final static String TAG = ConversationListAdapterZx.class.getSimpleName();

    Context context;
    LayoutInflater inflater;
    private boolean gathered;

    public ConversationListAdapterZx(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public long getItemId(int position) {
        RongConversationModel conversationModel = (RongConversationModel) getItem(position);
        return conversationModel == null ? 0 : conversationModel.hashCode();
    }

    public int lastIndexOfType(Conversation.ConversationType type) {
        boolean isGathered = RongContext.getInstance().getConversationGatherState(type.getName());
        if (isGathered) {
            int i = this.getCount();
            do {
                if (i <= 0) {
                    return -1;
                }
                --i;
                if (((RongConversationModel) getItem(i)).getConversationType().equals(type)) {
                    return i;
                }
            } while (true);
        } else {
            return -1;
        }
    }

    public void setGathered(boolean gathered) {
        this.gathered = gathered;
    }

    class ConversationViewHolder {
        View container;
        AsyncImageView avatar;
        ProviderContainerView contentContainer;
        ImageView vipIcon;
        //未读条数
        TextView unreadCount;
    }

    public int indexOfConversation(Conversation.ConversationType type, String targetId) {
        boolean isGathered = RongContext.getInstance().getConversationGatherState(type.getName());
        if (isGathered) {
            int i = this.getCount();
            do {
                if (i <= 0) {
                    return -1;
                }
                --i;

                if (((RongConversationModel) getItem(i)).getConversationType().equals(type)) {
                    return i;
                }

            } while (true);
        } else {
            int i = this.getCount();
            do {
                if (i <= 0) {
                    return -1;
                }
                --i;

                if (((RongConversationModel) getItem(i)).getConversationType().equals(type) && ((RongConversationModel) getItem(i)).getConversationTargetId().equals(targetId)) {
                    return i;
                }

            } while (true);
        }
    }

    @Override
    protected void bindView(View view, int position, Object item) {
        bindConversation(view, position, (RongConversationModel) item);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        View result = inflater.inflate(R.layout.item_conversation_list, null);

        ConversationViewHolder holder = new ConversationViewHolder();
        holder.container = result.findViewById(R.id.item_conversation_list);
        holder.avatar = result.findViewById(R.id.rc_left);
        holder.contentContainer = result.findViewById(R.id.rc_content);
        holder.vipIcon = result.findViewById(R.id.rc_user_v);
        holder.unreadCount = result.findViewById(R.id.tv_unread_count);
        result.setTag(holder);

        return result;
    }

    protected void bindConversation(View view, int position, RongConversationModel data) {
        ConversationViewHolder holder = (ConversationViewHolder) view.getTag();

        if (data != null) {
            PrivateConversationProvider provider = new PrivateConversationProvider();
            if (provider == null) {
                RLog.e("ConversationListAdapter", "provider is null");
            } else {
                provider.setCompactMode(gathered);
                View providerView = holder.contentContainer.inflate(provider);
                provider.bindConversation(providerView, position, data);

                if (data.isTop()) {
                    holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_top_list_selector));
                } else {
                    holder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rc_item_list_selector));
                }

                ConversationProviderTag tag = RongContext.getInstance().getConversationProviderTag(data.getConversationType().getName());

                if (tag.portraitPosition() == 1) {//header on the left , default.

                    int defaultPortraitRes = R.drawable.bg_user_default;

                    if ("KEFU149138605951635".equals(data.getConversationTargetId()))
                        defaultPortraitRes = R.drawable.icon_service_conversation;
                    else if (!TextUtils.isEmpty(data.getGender())) {
                        defaultPortraitRes = Integer.parseInt(data.getGender()) == 1 ? R.drawable.icon_jiaoy_man : R.drawable.icon_jiaoy_woman;
                    }

                    if (data.getConversationGatherState()) {
                        holder.avatar.setAvatar(null, defaultPortraitRes);
                    } else {
                        if (data.getIconUrl() != null) {
                            holder.avatar.setAvatar(data.getIconUrl().toString(), defaultPortraitRes);
                        } else {
                            holder.avatar.setAvatar(null, defaultPortraitRes);
                        }
                    }
                    if (data.getUnReadMessageCount() > 0) {
                        holder.unreadCount.setVisibility(View.VISIBLE);
                        if (data.getUnReadMessageCount() > 99) {
                            holder.unreadCount.setText("99+");
                        } else {
                            holder.unreadCount.setText(Integer.toString(data.getUnReadMessageCount()));
                        }
                    } else
                        holder.unreadCount.setVisibility(View.GONE);

                } else if (tag.portraitPosition() == 2 || tag.portraitPosition() == 3) {

                } else {
                    throw new IllegalArgumentException("the portrait position is wrong!");
                }
            }
        }
    }
}
