/*
 * Stand-in for RongCloud's IM kit (not served): a message as the conversation screen shows it.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class UIMessage {
    private final MessageContent content;
    private final Message.MessageDirection direction;

    public UIMessage(MessageContent content, Message.MessageDirection direction) {
        this.content = content;
        this.direction = direction;
    }

    public MessageContent getContent() {
        return content;
    }

    public Message.MessageDirection getMessageDirection() {
        return direction;
    }

    /** The text of a text message, otherwise null. */
    public CharSequence getTextMessageContent() {
        return content instanceof TextMessage ? ((TextMessage) content).getContent() : null;
    }
}
