/*
 * One row of the conversation list: RongCloud's UIConversation plus the peer's gender, VIP icon
 * URL and city, which the list fragment fills in later from the app server and which stay null
 * until then.
 */
package com.lormedex.feizao.rongcloud.model;

import io.rong.imkit.model.UIConversation;

/**
 * 会话列表的一行：融云的会话，加上应用服务器给出的对方性别、VIP 图标和城市
 */
public class RongConversationModel extends UIConversation {
    /** 男 "1"，女 "2" */
    private String gender;
    private String vipIconUrl;
    private String locationCity;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getVipIconUrl() {
        return vipIconUrl;
    }

    public void setVipIconUrl(String vipIconUrl) {
        this.vipIconUrl = vipIconUrl;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }
}
