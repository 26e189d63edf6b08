/*
 * Thin wrapper around Umeng's MobclickAgent.onEvent.
 */
package com.lormedex.feizao.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 统计埋点，交给友盟统计
 */
public class EventTracker {

    public static void track(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** extras 为事件的属性，可为 null */
    public static void track(Context context, String eventId, Map<String, String> extras) {
        // A null map takes the overload without attributes instead of passing null on to the
        // analytics call.
        if (extras == null) {
            track(context, eventId);
        } else {
            MobclickAgent.onEvent(context, eventId, extras);
        }
    }
}
