/*
 * Callback contract that a request calls when it finishes, passing itself so the manager can read
 * the outcome.
 */
package cn.lormedex.feizao.framework.net;

/**
 * 请求的所属管理者，请求执行完毕后由 {@link Request#complete()} 通知
 */
public interface RequestManager {

	void onRequestComplete(Request request);
}
