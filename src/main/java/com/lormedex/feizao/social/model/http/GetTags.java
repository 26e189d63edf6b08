/*
 * HttpResult whose data is one page of Tag entries, as TagsPresenterImpl reads it.
 */
package com.lormedex.feizao.social.model.http;

import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.social.model.Tag;

import java.util.List;

public class GetTags extends HttpResult {
    public List<Tag> data;
}
