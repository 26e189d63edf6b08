/*
 * Response wrapper whose data holds one VoiceChatConfig. Status fields come from HttpResult.
 */
package com.lormedex.feizao.voicechat.model.http;

import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.voicechat.model.VoiceChatConfig;

public class GetVoiceChatConfig extends HttpResult {
    public VoiceChatConfig data;
}
