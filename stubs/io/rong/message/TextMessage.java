/*
 * Stand-in for RongCloud's IM library (not served): a text message, with optional JSON extra.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    private final String content;
    private final String extra;

    public TextMessage(String content, String extra) {
        this.content = content;
        this.extra = extra;
    }

    public static TextMessage obtain(String content) {
        return new TextMessage(content, null);
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
