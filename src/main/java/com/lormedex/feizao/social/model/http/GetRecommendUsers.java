/*
 * HttpResult whose data carries the list of RecommendUser entries.
 */
package com.lormedex.feizao.social.model.http;

import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.social.model.RecommendUser;

import java.util.List;

public class GetRecommendUsers extends HttpResult {
    public List<RecommendUser> data;
}
