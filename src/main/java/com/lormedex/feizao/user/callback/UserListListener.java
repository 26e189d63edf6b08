package com.lormedex.feizao.user.callback;

import com.lormedex.feizao.user.model.UserBean;

import java.util.List;

/**
 * 用户列表监听用户相关操作的回调的监听
 */
public interface UserListListener {
	/**
	 * 获取列表完成
	 * @param refresh 刷新列表
	 * @param items 用户列表数据
	 */
	void onListLoaded(List<UserBean> items, boolean refresh);
	

	/**
	 * From UserMessageHandler this is never empty, since the callbacks substitute fallback text.
	 */
	void onListFailed(String msg);
	/**
	 * 关注操作成功
	 * @param id 操作对象id
	 */
	void onFollowSuccess(int id, String msg);

	/**
	 * 操作失败（errCode 为 -1）或取消关注成功（errCode 为操作对象id）
	 */
	void onActionResult(int errCode, String msg);
}
