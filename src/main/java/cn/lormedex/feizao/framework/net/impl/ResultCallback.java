/*
 * Completes a request by reading the code/msg/data envelope with Gson and mapping it onto a
 * caller-chosen class. It reports a missing response or an unparsable body as NETWORK_ERROR, so
 * the callback is called exactly once whatever the response holds.
 */
package cn.lormedex.feizao.framework.net.impl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.lormedex.feizao.framework.net.Request;
import cn.lormedex.feizao.framework.net.RequestManager;

/**
 * 将返回内容 {"code": "0", "msg": "", "data": ...} 用Gson解析为指定类型后回调；code 为 "0" 时成功
 */
public class ResultCallback<T> implements RequestManager {

	/**
	 * Only the exact text "0" counts as success. JsonCallback uses this constant too.
	 */
	public static final String SUCCESS = "0";
	/**
	 * Code passed to callbacks when there is no response or it cannot be parsed.
	 */
	public static final String NETWORK_ERROR = "ERROR_NET";

	private static final Gson GSON = new Gson();

	private final HttpCallback callback;
	private final Class<T> clazz;

	public ResultCallback(HttpCallback callback, Class<T> clazz) {
		this.callback = callback;
		this.clazz = clazz;
	}

	@Override
	public void onRequestComplete(Request request) {
		String response = request.getResponse();
		if (response == null) {
			callback.onCallback(false, NETWORK_ERROR, request.error, null);
			return;
		}
		try {
			JsonObject result = new JsonParser().parse(response).getAsJsonObject();
			String code = string(result.get("code"));
			// The whole envelope, not just its "data" field, is mapped onto clazz, so clazz must
			// declare code, msg and data itself. Unlike JsonCallback, the mapped object is passed
			// on even when code is not "0".
			T data = GSON.fromJson(result, clazz);
			callback.onCallback(SUCCESS.equals(code), code, string(result.get("msg")), data);
		} catch (RuntimeException e) {
			callback.onCallback(false, NETWORK_ERROR, e.getMessage(), null);
		}
	}

	private static String string(JsonElement element) {
		// A missing element or a JSON null gives null. A number gives its text, so 0 becomes "0".
		// A nested object or array throws, and onRequestComplete catches that.
		return element == null || element.isJsonNull() ? null : element.getAsString();
	}
}
