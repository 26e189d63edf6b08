/*
 * SocketManager parses onChatBegin data into this. Only the chat id is carried.
 */
package com.lormedex.feizao.voicechat.model;

/**
 * socket 消息 onChatBegin：通话开始
 */
public class OnChatBeginBean {
    public String chatId;
}
