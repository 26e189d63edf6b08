/*
 * Response wrapper whose data holds one InviteChatInfo. Status fields come from HttpResult.
 */
package com.lormedex.feizao.voicechat.model.http;

import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.voicechat.model.InviteChatInfo;

public class GetInviteChatInfo extends HttpResult {
    public InviteChatInfo data;
}
