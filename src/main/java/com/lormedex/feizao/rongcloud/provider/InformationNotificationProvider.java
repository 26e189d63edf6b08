package com.lormedex.feizao.rongcloud.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedex.feizao.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;

/**
 * 信息提示条Provider
 */
@ProviderTag(
        messageContent = InformationNotificationMessage.class,
        showProgress = false,
        showWarning = true,
        showPortrait = false,
        centerInHorizontal = true,
        showSummaryWithName = false
)
public class InformationNotificationProvider extends IContainerItemProvider.MessageProvider<InformationNotificationMessage> {

    @Override
    public Spannable getContentSummary(InformationNotificationMessage data) {
        return buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, InformationNotificationMessage content, UIMessage message) {
        handleItemClick(view, position, content, message);
    }

    @Override
    public void onItemLongClick(View view, int position, InformationNotificationMessage content, UIMessage message) {
        handleItemLongClick(view, position, content, message);
    }

    class NotificationViewHolder {
        TextView messageView;
    }

    @Override
    public void bindView(View v, int position, InformationNotificationMessage content, UIMessage message) {
        bindMessageView(v, position, content, message);
    }

    public void bindMessageView(View v, int position, InformationNotificationMessage content, UIMessage message) {
        NotificationViewHolder holder = (NotificationViewHolder) v.getTag();
        if (message != null && !TextUtils.isEmpty(message.getTextMessageContent())) {
            holder.messageView.setText(message.getTextMessageContent());
        } else if (content != null && !TextUtils.isEmpty(content.getMessage())) {
            holder.messageView.setText(content.getMessage());
        } else {
            holder.messageView.setText(null);
        }
    }

    public void handleItemClick(View view, int position, InformationNotificationMessage content, UIMessage message) {

    }

    public void handleItemLongClick(View view, int position, InformationNotificationMessage content, UIMessage message) {

    }

    public Spannable buildSummary(InformationNotificationMessage data) {
        final SpannableString ss;
        if (data != null && !TextUtils.isEmpty(data.getMessage())) {
            ss = new SpannableString(data.getMessage());
        } else {
            ss = null;
        }
        return ss;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_information_notification_message, null);
        NotificationViewHolder holder = new NotificationViewHolder();
        holder.messageView = view.findViewById(R.id.rc_msg);
        holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTag(holder);
        return view;
    }
}
