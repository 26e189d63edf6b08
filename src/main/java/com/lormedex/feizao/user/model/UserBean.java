/*
 * Plain data holder for one user entry in a list response.
 */
package com.lormedex.feizao.user.model;

public class UserBean {
    public String id;
    public String nickname;
    public String signature;
    public String headPic;
    /** 当前用户是否已关注 */
    public boolean isAttention;
}
