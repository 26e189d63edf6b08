/*
 * Stand-in for RongCloud's IM kit (not served): a conversation as the list shows it.
 */
package io.rong.imkit.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UIConversation implements Parcelable {

    public enum UnreadRemindType {
        REMIND_WITH_COUNTING,
        REMIND_ONLY
    }

    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String conversationTargetId;
    private String uiConversationTitle;
    private Uri iconUrl;
    private long uiConversationTime;
    private String draft;
    private String conversationSenderId;
    private MessageContent messageContent;
    private Spannable conversationContent = new SpannableString("");
    private int unReadMessageCount;
    private boolean top;

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getConversationTargetId() {
        return conversationTargetId;
    }

    public void setConversationTargetId(String conversationTargetId) {
        this.conversationTargetId = conversationTargetId;
    }

    public String getUIConversationTitle() {
        return uiConversationTitle;
    }

    public void setUIConversationTitle(String title) {
        this.uiConversationTitle = title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(Uri iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** Milliseconds of the latest message. */
    public long getUIConversationTime() {
        return uiConversationTime;
    }

    public void setUIConversationTime(long time) {
        this.uiConversationTime = time;
    }

    public String getDraft() {
        return draft;
    }

    /**
     * Always SENT in this stub, whatever the latest message's state; in RongCloud's kit it follows
     * the latest message's sent status.
     */
    public Message.SentStatus getSentStatus() {
        return Message.SentStatus.SENT;
    }

    public String getConversationSenderId() {
        return conversationSenderId;
    }

    public void setConversationSenderId(String senderId) {
        this.conversationSenderId = senderId;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(MessageContent messageContent) {
        this.messageContent = messageContent;
    }

    /** The latest message's summary, as its message provider builds it. */
    public Spannable getConversationContent() {
        return conversationContent;
    }

    public void setConversationContent(Spannable content) {
        this.conversationContent = content == null ? new SpannableString("") : content;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int count) {
        this.unReadMessageCount = count;
    }

    /**
     * Always counting in this stub, unlike RongCloud's kit, which gives REMIND_ONLY for
     * conversations whose notifications are off.
     */
    public UnreadRemindType getUnReadType() {
        return UnreadRemindType.REMIND_WITH_COUNTING;
    }

    /** Whether the list shows this type gathered into one row; never here. */
    public boolean getConversationGatherState() {
        return false;
    }

    public boolean isTop() {
        return top;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the type, target id and title in this stub; RongCloud's kit parcels the
     * conversation's other fields too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType.getName());
        dest.writeString(conversationTargetId);
        dest.writeString(uiConversationTitle);
    }
}
