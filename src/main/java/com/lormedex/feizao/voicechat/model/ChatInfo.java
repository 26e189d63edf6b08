/*
 * Plain holder for a chat id, its type and the other party's id, name and avatar, delivered as
 * GetChatInfo's data.
 */
package com.lormedex.feizao.voicechat.model;

/**
 * 一次通话及对方，用于加入匹配或从通知打开
 */
public class ChatInfo {
    public String chatId;
    public int type;
    public String uid;
    public String nickname;
    public String headPic;
    /** 为 1 时通话已被接听或已结束，不再打开通话界面 */
    public int uSeek;
}
