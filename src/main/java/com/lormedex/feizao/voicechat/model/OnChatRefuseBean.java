/*
 * SocketManager parses onChatRefuse data into this. Only the chat id is carried.
 */
package com.lormedex.feizao.voicechat.model;

/**
 * socket 消息 onChatRefuse：对方拒绝或取消了通话
 */
public class OnChatRefuseBean {
    public String chatId;
}
