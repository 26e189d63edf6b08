/*
 * Response body whose data field holds a list of ModeratorBean entries.
 */
package com.lormedex.feizao.user.model.http;

import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.user.model.ModeratorBean;

import java.util.List;

public class ModeratorResultData extends HttpResult {
    public List<ModeratorBean> data;
}
