/*
 * Runs a request's work: execute calls process, passes any exception to onError, and then calls
 * complete so the request's manager is notified after a success or after a handled failure.
 */
package cn.lormedex.feizao.framework.net;

public abstract class RequestTask {
	/** 该任务所属请求对象 */
	protected Request request;

	public RequestTask(Request request) {
		super();
		this.request = request;
	}

	protected abstract void process() throws Exception;

	protected abstract void onError(Exception e);

	/**
	 * 请求的最终执行方法
	 */
	public final void execute() {
		try {
			this.process();
		} catch (Exception e) {
			this.onError(e);
		}
		request.complete();
	}
}
