/*
 * Response wrapper whose data holds one page of call records. Status fields come from HttpResult.
 */
package com.lormedex.feizao.voicechat.model.http;

import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.voicechat.model.VoiceChatRecord;

import java.util.List;

public class GetVoiceChatRecords extends HttpResult {
    public List<VoiceChatRecord> data;
}
