/*
 * Process-wide singleton holding one gathered flag; it is created eagerly, and the flag stays
 * false until setGathered is called.
 */
package com.lormedex.feizao.rongcloud.utils;

/**
 * 融云的状态：消息页不可见时会话列表按聚合（紧凑）方式显示
 */
public class RongCloudHelper {
    private static final RongCloudHelper instance = new RongCloudHelper();
    private boolean gathered;

    public static RongCloudHelper getInstance() {
        return instance;
    }

    public void setGathered(boolean gathered) {
        this.gathered = gathered;
    }

    public boolean isGathered() {
        return gathered;
    }
}
