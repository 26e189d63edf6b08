/*
 * Plain holder for an invited chat's id and stream address, delivered as GetInviteChatInfo's data.
 */
package com.lormedex.feizao.voicechat.model;

public class InviteChatInfo {
    public String chatId;
    /** 语音推流地址 */
    public String pushUrl;
}
