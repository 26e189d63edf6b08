/*
 * Stand-in for RongCloud's IM client library (not served): a conversation and its kinds.
 */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE("private"),
        DISCUSSION("discussion"),
        SYSTEM("system"),
        CUSTOMER_SERVICE("customer_service");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public static ConversationType setValue(String name) {
            for (ConversationType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return PRIVATE;
        }
    }

    public ConversationType conversationType;
    public String targetId;
    public String conversationTitle;
    public String portraitUrl;
    public int unreadMessageCount;
    public MessageContent latestMessage;
    public String senderUserId;
    public long sentTime;
}
