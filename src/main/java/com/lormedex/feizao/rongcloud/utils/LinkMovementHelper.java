/*
 * Returns the shared LinkMovementMethod instance so that a TextView passes taps on to its link
 * spans.
 */
package com.lormedex.feizao.rongcloud.utils;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * 让消息中的链接可点击
 */
public class LinkMovementHelper {
    public static MovementMethod getMovementMethod() {
        return LinkMovementMethod.getInstance();
    }
}
