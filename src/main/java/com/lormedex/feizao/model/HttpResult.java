/*
 * Base result shape with the server's status code and message as strings.
 */
package com.lormedex.feizao.model;

/**
 * 接口返回的公共部分，code 为 "0" 时成功
 */
public class HttpResult {
    public String code;
    public String msg;
}
