/*
 * Stand-in for RongCloud's IM kit (not served): a conversation as the list shows it.
 */
package io.rong.imkit.model;

import android.net.Uri;

public class UIConversation {
    private String conversationTargetId;
    private String uiConversationTitle;
    private Uri iconUrl;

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
}
