package com.lormedex.feizao.user.callback;

import com.lormedex.feizao.user.model.ModeratorBean;

import java.util.List;

/**
 * Same contract as UserListListener, except onListLoaded takes refresh first.
 */
public interface ModeratorListListener {

	/**
	 * 获取列表完成
	 * @param items 主播列表数据
	 */
	void onListLoaded(boolean refresh, List<ModeratorBean> items);

	/**
	 * Error text. The handlers substitute a fallback when the server gives none.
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
