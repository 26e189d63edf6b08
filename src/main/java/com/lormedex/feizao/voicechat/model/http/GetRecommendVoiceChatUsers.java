/*
 * Response wrapper whose data holds the recommended users as a list. Status fields come from
 * HttpResult.
 */
package com.lormedex.feizao.voicechat.model.http;

import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;

import java.util.List;

public class GetRecommendVoiceChatUsers extends HttpResult {
    public List<VoiceChatUser> data;
}
