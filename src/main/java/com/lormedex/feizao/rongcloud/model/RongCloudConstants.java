/*
 * Shared RongCloud constants: the conversation types the list shows, and the jump keys that custom
 * text messages use to pick a destination.
 */
package com.lormedex.feizao.rongcloud.model;

import io.rong.imlib.model.Conversation;

/**
 * 融云会话类型及消息跳转
 */
public class RongCloudConstants {

    /** 会话列表显示的会话类型 */
    public static final Conversation.ConversationType[] supportedConversationTypes = {
            Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM,
            Conversation.ConversationType.CUSTOMER_SERVICE, Conversation.ConversationType.DISCUSSION};

    /** 自定义文字消息 extra 的 jumpKey：网页（url）、用户资料（uid）、上传头像 */
    public static final String JUMP_WEB = "web";
    public static final String JUMP_OTHERS = "others";
    public static final String JUMP_UPLOAD_AVATAR = "uploadAvatar";
}
