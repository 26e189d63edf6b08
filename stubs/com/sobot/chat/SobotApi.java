/*
 * Stand-in for Sobot's customer-service SDK entry point (a customer-service service, not served):
 * it lets the app's code run. No chat opens; the last chat request and title are kept, and the
 * unread count is 0.
 */
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;

public class SobotApi {
    public static Information lastChat;
    public static String title;

    /** Unread customer-service messages. */
    public static int getUnreadMsg(Context context) {
        return 0;
    }

    /** Sets the chat screen's title. */
    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String text) {
        title = text;
    }

    /** Starts a customer-service chat. */
    public static void startSobotChat(Context context, Information information, boolean largeCustomer) {
        // Only stores the request and opens no chat screen, unlike Sobot's SDK.
        lastChat = information;
    }
}
