/*
 * Heartbeat payload. create reads the logged-in user's id at the moment it is called, and
 * SocketManager.send turns the object into a JSON line with type and uid.
 */
package com.lormedex.feizao.websocket.service;

import com.lormedex.feizao.config.UserInfoConfig;

/**
 * 心跳消息，带上登录用户的 id，服务器据此知道连接属于谁
 */
public class PingMessage {
    /**
     * This is a final instance field, not a static one, so Gson still writes it into every ping.
     */
    public final String type = "ping";
    public String uid;

    public static PingMessage create() {
        PingMessage message = new PingMessage();
        message.uid = UserInfoConfig.getInstance().id;
        return message;
    }
}
