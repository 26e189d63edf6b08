/*
 * Base of the request classes: it holds the URL, parameters, headers, HTTP code, status text and
 * response, and it reports back to its RequestManager through complete(). Subclasses supply init,
 * prepare, host handling, response handling and cancel.
 */
package cn.lormedex.feizao.framework.net;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Request {
	public String url;// 请求URL
	public String host;// 主机地址
	public Map<String, String> params;// 请求参数
	public Map<String, List<String>> multiParams;// 请求参数-支持多个同名
	public Map<String, String> headers;
	public int code; // HTTP状态代码
	public String status = "WAIT"; // 请求状态，默认为等待
	public String response; // 返回内容
	public String error; // 错误消息
	public String id;

	private RequestManager manager;

	public Request(RequestManager manager) {
		super();
		this.manager = manager;
		// init() runs before the maps below are created and before subclass field initializers, so
		// an override must not use params, headers or multiParams.
		init();
		params = new HashMap<String, String>();
		headers = new HashMap<String, String>();
		multiParams = new HashMap<String, List<String>>();
	}

	protected abstract void init();

	protected abstract void prepare();

	public abstract void setHost(String host);

	public abstract String getResponse();

	public abstract void setResponse(String response);

	/** 当请求执行完毕后调用此方法通知所属Manager */
	public final void complete() {
		manager.onRequestComplete(this);
	}

	/** 取消请求 */
	public abstract void cancel();

}
