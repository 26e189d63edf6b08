/*
 * SocketManager parses both onUpdateOnlineNum and onUpdateMatchNum data into this single count.
 */
package com.lormedex.feizao.voicechat.model;

/**
 * socket 消息 onUpdateOnlineNum：在线人数
 */
public class OnUpdateOnlineNumBean {
    public int num;
}
