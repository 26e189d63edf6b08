/*
 * Holds one decoded payload as a plain Object; callers cast it by message type.
 */
package com.lormedex.feizao.model;

/**
 * socket 消息的内容，data 为按消息类型解析的对象
 */
public class ResultBean {
    public Object data;
}
