/*
 * One nearby-user entry; every field, even age, distance and sex, is a String.
 */
package com.lormedex.feizao.social.model;

public class NearbyUser {
    public String age;
    public String distance;
    public String headPic;
    public String isModerator;
    public String isPlaying;
    public String nickname;
    public String rid;
    public String sex;
    public String signature;
    public String uid;
}
