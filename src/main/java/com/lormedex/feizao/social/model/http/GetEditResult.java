/*
 * Edit response; the presenters cast callback data to it and read data.full.
 */
package com.lormedex.feizao.social.model.http;

import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.social.model.EditResult;

public class GetEditResult extends HttpResult {
    public EditResult data;
}
