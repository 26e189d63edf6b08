/*
 * Social configuration flags read from GetSocialConfig.data; @SerializedName maps the snake_case
 * JSON keys onto the camelCase fields for Gson.
 */
package com.lormedex.feizao.social.model;

import com.google.gson.annotations.SerializedName;

public class SocialConfig {
    public boolean auth;
    public String birthday;
    @SerializedName("chat_user")
    public boolean chatUser;
    public boolean complete;
    @SerializedName("edit_sex")
    public boolean editSex;
    /**
     * A boxed Integer, so it stays null when the key is absent, while the boolean fields default
     * to false.
     */
    public Integer isBindMobile;
    public String nickname;
    @SerializedName("set_tag")
    public boolean setTag;
    @SerializedName("upload_head")
    public boolean uploadHead;
    @SerializedName("woman_moderator")
    public boolean womanModerator;

    @Override
    public String toString() {
        // Prints the boolean flags only; birthday, nickname and isBindMobile are left out.
        return "SocialConfig{" +
                "chatUser=" + chatUser +
                ", complete=" + complete +
                ", editSex=" + editSex +
                ", uploadHead=" + uploadHead +
                ", womanModerator=" + womanModerator +
                ", setTag=" + setTag +
                ", auth=" + auth +
                '}';
    }
}
