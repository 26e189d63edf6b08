/*
 * Holds one flag telling whether a private chat with the user is allowed.
 */
package com.lormedex.feizao.social.model;

/**
 * 能否私聊
 */
public class ChatResult {
    public boolean canChat;
}
