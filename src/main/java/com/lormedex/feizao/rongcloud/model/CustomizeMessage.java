/*
 * Message content that carries a single immutable extra string, fixed at construction.
 */
package com.lormedex.feizao.rongcloud.model;

import io.rong.imlib.model.MessageContent;

/**
 * 自定义消息，extra 为 JSON（formatType 等）
 */
public class CustomizeMessage extends MessageContent {
    private final String extra;

    public CustomizeMessage(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
