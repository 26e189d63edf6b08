/*
 * HttpResult wrapping a single SocialConfig under data.
 */
package com.lormedex.feizao.social.model.http;

import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.social.model.SocialConfig;

public class GetSocialConfig extends HttpResult {
    public SocialConfig data;
}
