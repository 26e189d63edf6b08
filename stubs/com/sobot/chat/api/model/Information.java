/*
 * Stand-in for Sobot's customer-service SDK (not served): who starts a customer-service chat.
 */
package com.sobot.chat.api.model;

public class Information {
    public String userId;
    public String userName;
    public String phone;
    public String appKey;
    public boolean showSatisfaction;
    public boolean robotFirst;
    public int initMode;

    public void setUid(String userId) {
        this.userId = userId;
    }

    public void setUname(String userName) {
        this.userName = userName;
    }

    public void setTel(String phone) {
        this.phone = phone;
    }

    public void setAppkey(String appKey) {
        this.appKey = appKey;
    }

    public void setShowSatisfaction(boolean showSatisfaction) {
        this.showSatisfaction = showSatisfaction;
    }

    public void setRobotFirst(boolean robotFirst) {
        this.robotFirst = robotFirst;
    }

    public void setInitModeType(int initMode) {
        this.initMode = initMode;
    }
}
