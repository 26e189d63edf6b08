/*
 * Turns a finished request's raw response text into an HttpCallback call, using org.json to read
 * the code/msg/data envelope. It reports a missing response or text that cannot be parsed as a
 * network error, so the callback is called exactly once in every case.
 */
package cn.lormedex.feizao.framework.net.impl;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lormedex.feizao.framework.net.Request;
import cn.lormedex.feizao.framework.net.RequestManager;

/**
 * 将返回内容 {"code": "0", "msg": "", "data": ...} 解析后回调，data 为 org.json 的 JSONObject 或
 * JSONArray；失败时 data 为 null
 */
public class JsonCallback implements RequestManager {

	private final HttpCallback callback;

	public JsonCallback(HttpCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onRequestComplete(Request request) {
		String response = request.getResponse();
		// A null response means the request produced no body; the request's own error text becomes
		// the message.
		if (response == null) {
			callback.onCallback(false, ResultCallback.NETWORK_ERROR, request.error, null);
			return;
		}
		try {
			JSONObject result = new JSONObject(response);
			// A missing "code" gives null, and null never equals SUCCESS, so that envelope counts
			// as a failure.
			String code = result.optString("code", null);
			boolean success = ResultCallback.SUCCESS.equals(code);
			// The server's code and msg are passed on even when the call fails, but data is
			// withheld unless the code is "0".
			callback.onCallback(success, code, result.optString("msg", null), success ? result.opt("data") : null);
		} catch (JSONException e) {
			// Text that is not a JSON object, such as an HTML error page, is reported with the
			// NETWORK_ERROR code and the parser's message.
			callback.onCallback(false, ResultCallback.NETWORK_ERROR, e.getMessage(), null);
		}
	}
}
