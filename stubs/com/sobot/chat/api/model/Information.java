/*
 * Stand-in for Sobot's customer-service SDK (not served): who starts a customer-service chat. The
 * setters keep the names the app calls them by.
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

    public void n(String userId) {
        this.userId = userId;
    }

    public void k(String userName) {
        this.userName = userName;
    }

    public void p(String phone) {
        this.phone = phone;
    }

    public void c(String appKey) {
        this.appKey = appKey;
    }

    public void b(boolean showSatisfaction) {
        this.showSatisfaction = showSatisfaction;
    }

    public void a(boolean robotFirst) {
        this.robotFirst = robotFirst;
    }

    public void c(int initMode) {
        this.initMode = initMode;
    }
}
