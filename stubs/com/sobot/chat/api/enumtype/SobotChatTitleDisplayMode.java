/*
 * Stand-in for Sobot's customer-service SDK (not served): how the chat screen titles itself.
 */
package com.sobot.chat.api.enumtype;

public enum SobotChatTitleDisplayMode {
    Default,
    ShowFixedText
}
