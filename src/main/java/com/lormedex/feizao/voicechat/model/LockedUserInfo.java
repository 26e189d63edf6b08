/*
 * Plain holder for an unlocked user's id, name, avatar and follow state.
 */
package com.lormedex.feizao.voicechat.model;

/**
 * 解锁的用户
 */
public class LockedUserInfo {
    public String uid;
    public String nickname;
    public String headPic;
    /** 是否已关注 */
    public boolean attention;
}
