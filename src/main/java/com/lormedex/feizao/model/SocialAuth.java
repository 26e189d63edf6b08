/*
 * Plain holder for the open id and access token of a third-party sign-in.
 */
package com.lormedex.feizao.model;

/**
 * 三方授权的结果
 */
public class SocialAuth {
    public String openId;
    public String accessToken;
}
