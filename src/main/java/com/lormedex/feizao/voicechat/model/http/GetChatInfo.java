/*
 * Response wrapper whose data holds one ChatInfo. Status fields come from HttpResult.
 */
package com.lormedex.feizao.voicechat.model.http;

import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.voicechat.model.ChatInfo;

public class GetChatInfo extends HttpResult {
    public ChatInfo data;
}
