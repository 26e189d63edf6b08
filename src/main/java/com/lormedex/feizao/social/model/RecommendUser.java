/*
 * Plain holder for a recommended user's id, nickname and avatar address.
 */
package com.lormedex.feizao.social.model;

/**
 * 推荐的用户；未加载时各项为空
 */
public class RecommendUser {
    public String uid;
    public String nickname;
    public String headPic;
}
