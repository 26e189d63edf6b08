/*
 * Response body whose data field holds a list of UserBean entries.
 */
package com.lormedex.feizao.user.model.http;

import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.user.model.UserBean;

import java.util.List;

public class UserResultData extends HttpResult {
    public List<UserBean> data;
}
