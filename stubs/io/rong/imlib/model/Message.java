/*
 * Stand-in for RongCloud's IM client library (not served): a message's direction and sent state.
 */
package io.rong.imlib.model;

public class Message {
    public enum MessageDirection {
        SEND,
        RECEIVE
    }

    public enum SentStatus {
        SENT,
        READ
    }
}
