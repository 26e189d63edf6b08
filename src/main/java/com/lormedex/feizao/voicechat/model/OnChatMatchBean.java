/*
 * SocketManager parses onChatMatch data into this, and VoiceChatFragment passes it to
 * VoiceChatActivity. Being Serializable lets the whole object be written out.
 */
package com.lormedex.feizao.voicechat.model;

import java.io.Serializable;

/**
 * socket 消息 onChatMatch：匹配到（或被邀请）的通话及对方
 */
public class OnChatMatchBean implements Serializable {
    public String chatId;
    /** 1 随机匹配，2 邀请 */
    public int type;
    public String nickName;
    public String headPic;
    public String uid;
    /** 为 1 时不打开通话界面 */
    public int uSeek;
}
