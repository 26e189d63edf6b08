package com.lormedex.feizao.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计埋点，交给友盟统计
 */
public class EventTracker {

    public static void track(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
