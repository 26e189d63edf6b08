/*
 * Receives the outcome of an API call as a success flag, the server code, a message and the parsed
 * data, all in one call.
 */
package cn.lormedex.feizao.framework.net.impl;

/**
 * 接口请求结果回调，在请求线程上调用
 */
public interface HttpCallback {

	void onCallback(boolean success, String code, String message, Object data);
}
