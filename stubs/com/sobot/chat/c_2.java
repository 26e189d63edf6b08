/*
 * Stand-in for Sobot's customer-service SDK entry point (a customer-service service, not served):
 * it lets the app's code run. No chat opens; the last chat request and title are kept, and the
 * unread count is 0. The member names are the ones the app calls.
 */
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;

public class c_2 {
    public static Information lastChat;
    public static String title;

    /** Unread customer-service messages. */
    public static int b(Context context) {
        return 0;
    }

    /** Sets the chat screen's title. */
    public static void a(Context context, SobotChatTitleDisplayMode mode, String text) {
        title = text;
    }

    /** Starts a customer-service chat. */
    public static void a(Context context, Information information, boolean largeCustomer) {
        lastChat = information;
    }
}
