/*
 * Each key is a server path, and getUrl passes it to UrlHelper.getUrl to build the full address of
 * the page.
 */
package com.lormedex.feizao.common;

import cn.lormedex.feizao.framework.net.UrlHelper;

/**
 * 应用内网页
 */
public class ResourceKeys {

    /**
     * Names with and without the KEY_ prefix are used the same way: every one of them is a path
     * for getUrl.
     */
    public static final String KEY_INCOME = "/web/income";
    public static final String KEY_BALANCE = "/web/balance";
    public static final String KEY_RED_PACKET = "/web/redPacket";
    public static final String KEY_VIP_CENTER = "/web/vip";
    /** 不能私聊时介绍如何开通 */
    public static final String WEB_PAGE = "/web/chat";
    /** 充值 */
    public static final String RECHARGE = "/web/recharge";

    /** 网页的地址 */
    public static String getUrl(String key) {
        return UrlHelper.getUrl(key);
    }
}
