/*
 * One user in both recommended lists, delivered in GetRecommendVoiceChatUsers. The prices and the
 * age are kept as text, and gender is a code.
 */
package com.lormedex.feizao.voicechat.model;

/**
 * 聊聊推荐的用户
 */
public class VoiceChatUser {
    public String uid;
    public String nickname;
    public String headPic;
    /** 男 1，女 2 */
    public int gender;
    public String age;
    /** 星座 */
    public String xz;
    public String signature;
    /** 原价 */
    public String price;
    /** 每分钟的价格 */
    public String money;
}
