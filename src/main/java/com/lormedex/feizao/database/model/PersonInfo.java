/*
 * User id, nickname, avatar and signature, one row of PersonInfoDao's table.
 */
package com.lormedex.feizao.database.model;

/**
 * 缓存的用户资料
 */
public class PersonInfo {
    public String id;
    public String nickname;
    public String headPic;
    public String signature;
}
