/*
 * A request whose response is kept as a plain text string; prepare does nothing here, and any host
 * passed to setHost is discarded.
 */
package cn.lormedex.feizao.framework.net;

/**
 * HTTP请求——文本返回
 * 
 */
public abstract class TextRequest extends Request {

	public TextRequest(RequestManager manager) {
		super(manager);
	}

	@Override
	protected void prepare() {
	}

	@Override
	public String getResponse() {
		return this.response;
	}

	@Override
	public void setResponse(String response) {
		this.response = response;
	}

	/** 忽略host设置 */
	@Override
	public void setHost(String host) {

	}
}
