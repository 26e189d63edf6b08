/*
 * Response wrapper for a ChatResult; the only wrapper here that does not extend HttpResult.
 */
package com.lormedex.feizao.social.model.http;

import com.lormedex.feizao.social.model.ChatResult;

public class GetCanChatResult {
    public ChatResult data;
}
