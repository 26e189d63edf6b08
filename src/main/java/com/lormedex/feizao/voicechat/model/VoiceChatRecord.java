/*
 * One row of the call-record list, delivered in GetVoiceChatRecords. status selects the outcome
 * and chatTime counts seconds, so a chatTime of 125 is 2 min 5 s.
 */
package com.lormedex.feizao.voicechat.model;

/**
 * 一条通话记录
 */
public class VoiceChatRecord {
    public String chatId;
    /** 对方，解锁后才有 uid、头像 */
    public String uid;
    public String nickname;
    public String headPic;
    public String addTime;
    /** 0 已拒绝，1 已接通，2 未接通 */
    public int status;
    /** 通话时长（秒） */
    public int chatTime;
    /** 花费，未收费时为 "0" */
    public String fee;
    /** 对方是否已解锁 */
    public boolean unlock;
}
