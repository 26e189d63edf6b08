/*
 * Static builders for the voice-chat endpoints. Each method resolves a URL through UrlHelper,
 * wraps the caller's HttpCallback in a ResultCallback bound to the response class to parse, fills
 * request.params with string values, and hands the request to the inherited sendRequest. Callers
 * get results only through their callback; nothing is returned. Booleans are sent as "1"/"2" or
 * "1"/"0" codes, and ints are sent as decimal strings.
 */
package com.lormedex.feizao.voicechat.api;

import android.content.Context;

import cn.lormedex.feizao.framework.net.ApiRequest;
import cn.lormedex.feizao.framework.net.Request;
import cn.lormedex.feizao.framework.net.UrlHelper;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import cn.lormedex.feizao.framework.net.impl.ResultCallback;

import com.lormedex.feizao.common.http.HttpApi;
import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.voicechat.model.http.GetChatInfo;
import com.lormedex.feizao.voicechat.model.http.GetInviteChatInfo;
import com.lormedex.feizao.voicechat.model.http.GetLockedUserInfo;
import com.lormedex.feizao.voicechat.model.http.GetRecommendVoiceChatUsers;
import com.lormedex.feizao.voicechat.model.http.GetVoiceChatConfig;
import com.lormedex.feizao.voicechat.model.http.GetVoiceChatRecords;

/**
 * 聊聊api
 *
 */
public class VoiceChatApi extends HttpApi {

    /**
     * 获取语音聊天配置信息
     */
    public static void getChatConfig(final Context context, final HttpCallback callback) {
        // Takes no parameters; the response is parsed as GetVoiceChatConfig.
        final String url = UrlHelper.getUrl(UrlHelper.CHAT_CONFIG);
        Request request = new ApiRequest(new ResultCallback<>(callback, GetVoiceChatConfig.class), url);

        sendRequest(context, request);
    }

    /**
     * 更新个人信息
     * @param hasSex 是否提交性别
     * @param isMale 男 1，女 2
     */
    public static void updateProfile(final Context context, boolean hasSex, boolean isMale, String birthDay, final HttpCallback callback) {
        final String url = UrlHelper.getUrl(UrlHelper.CHAT_UPDATE_PROFILE);
        Request request = new ApiRequest(new ResultCallback<>(callback, HttpResult.class), url);
        // sex is left out entirely when hasSex is false. For example, hasSex=true with
        // isMale=false sends sex=2.
        if (hasSex) {
            request.params.put("sex", isMale ? "1" : "2");
        }
        // birthday is put unconditionally, whatever value the caller passes.
        request.params.put("birthday", birthDay);

        sendRequest(context, request);
    }

    /**
     * 设置匹配类型
     * @param receiveMale 男1 女2
     */
    public static void setMatchType(final Context context, boolean receiveMale, final HttpCallback callback) {
        final String url = UrlHelper.getUrl(UrlHelper.CHAT_MATCH_TYPE);
        Request request = new ApiRequest(new ResultCallback<>(callback, HttpResult.class), url);
        // true maps to 1 and false to 2, the same encoding setInviteType uses for a different
        // endpoint.
        request.params.put("type", receiveMale ? "1" : "2");

        sendRequest(context, request);
    }

    /**
     * 设置邀请类型
     * @param inviteMale 男1 女2
     */
    public static void setInviteType(final Context context, boolean inviteMale, final HttpCallback callback) {
        final String url = UrlHelper.getUrl(UrlHelper.CHAT_INVITE_TYPE);
        Request request = new ApiRequest(new ResultCallback<>(callback, HttpResult.class), url);
        request.params.put("type", inviteMale ? "1" : "2");

        sendRequest(context, request);
    }

    /**
     * 获取推荐数据
     */
    public static void getRecommendUsers(final Context context, int pageIndex, int pageSize, final HttpCallback callback) {
        final String url = UrlHelper.getUrl(UrlHelper.CHAT_RECOMMEND_USERS);
        Request request = new ApiRequest(new ResultCallback<>(callback, GetRecommendVoiceChatUsers.class), url);
        // Paging values go as strings; for example, pageIndex 3 and pageSize 20 send page=3 and
        // limit=20.
        request.params.put("page", "" + pageIndex);
        request.params.put("limit", "" + pageSize);

        sendRequest(context, request);
    }

    /**
     * 发出邀请
     */
    public static void inviteChat(final Context context, String toUid, final HttpCallback callback) {
        // The path is given as a literal instead of a UrlHelper constant, and the reply parses
        // into GetInviteChatInfo.
        final String url = UrlHelper.getUrl("/chat/inviteChat");
        Request request = new ApiRequest(new ResultCallback<>(callback, GetInviteChatInfo.class), url);
        request.params.put("toUid", toUid);

        sendRequest(context, request);
    }

    /**
     * 获取聊聊记录
     */
    public static void getChatRecords(final Context context, int pageIndex, int pageSize, final HttpCallback callback) {
        final String url = UrlHelper.getUrl("/chat/chatRecord");
        // Uses the same page/limit encoding as getRecommendUsers, with the reply parsed as
        // GetVoiceChatRecords.
        Request request = new ApiRequest(new ResultCallback<>(callback, GetVoiceChatRecords.class), url);
        request.params.put("page", "" + pageIndex);
        request.params.put("limit", "" + pageSize);

        sendRequest(context, request);
    }

    /**
     * 解锁
     */
    public static void unlockUser(final Context context, String chatId, final HttpCallback callback) {
        final String url = UrlHelper.getUrl("/chat/unlock");
        // The reply is parsed as GetLockedUserInfo rather than a bare HttpResult.
        Request request = new ApiRequest(new ResultCallback<>(callback, GetLockedUserInfo.class), url);
        request.params.put("chatId", chatId);

        sendRequest(context, request);
    }

    /**
     * 处理聊聊请求
     * @param state 处理类型
     */
    public static void dealChat(final Context context, String chatId, int state, final HttpCallback callback) {
        final String url = UrlHelper.getUrl("/chat/dealChat");
        Request request = new ApiRequest(new ResultCallback<>(callback, HttpResult.class), url);
        request.params.put("chatId", chatId);
        // state is passed through unchanged as type, so 2 becomes "2"; no range check is made
        // here.
        request.params.put("type", state + "");

        sendRequest(context, request);
    }

    /**
     * 挂断聊聊
     */
    public static void hangUp(final Context context, String chatId, final HttpCallback callback) {
        final String url = UrlHelper.getUrl("/chat/hangUp");
        // The reply is parsed as a plain HttpResult, so the callback gets no chat-specific
        // payload.
        Request request = new ApiRequest(new ResultCallback<>(callback, HttpResult.class), url);
        request.params.put("chatId", chatId);

        sendRequest(context, request);
    }

    /**
     * 查询聊聊详情
     */
    public static void queryChatInfo(final Context context, String chatId, final HttpCallback callback) {
        final String url = UrlHelper.getUrl("/chat/queryInfo");
        // NotificationClickReceiver casts the result of this request to GetChatInfo, which is the
        // type this ResultCallback parses into.
        Request request = new ApiRequest(new ResultCallback<>(callback, GetChatInfo.class), url);
        request.params.put("chatId", chatId);

        sendRequest(context, request);
    }

    /**
     * 加入推送的匹配 matchId
     */
    public static void joinChatMatch(final Context context, String matchId, final HttpCallback callback) {
        final String url = UrlHelper.getUrl("/chat/joinMatch");
        // Shares GetChatInfo with queryChatInfo, so both replies decode to the same chat-info
        // shape.
        Request request = new ApiRequest(new ResultCallback<>(callback, GetChatInfo.class), url);
        request.params.put("matchId", matchId);

        sendRequest(context, request);
    }

    /**
     * Sends no parameters and parses the reply only as HttpResult.
     */
    public static void getRecommend(final Context context, final HttpCallback callback) {
        final String url = UrlHelper.getUrl("/chat/recommend");
        Request request = new ApiRequest(new ResultCallback<>(callback, HttpResult.class), url);

        sendRequest(context, request);
    }

    /**
     * 设置是否参与随机匹配
     */
    public static void setRandomMatch(final Context context, boolean isMatch, final HttpCallback callback) {
        final String url = UrlHelper.getUrl("/chat/randomMatch");
        Request request = new ApiRequest(new ResultCallback<>(callback, HttpResult.class), url);
        // isMatch true sends 1, and false sends 0.
        request.params.put("isMatch", isMatch ? "1" : "0");

        sendRequest(context, request);
    }

    /**
     * 开始（start 为 true）或停止随机匹配聊聊
     */
    public static void startChat(final Context context, boolean start, final HttpCallback callback) {
        final String url = UrlHelper.getUrl("/chat/startChat");
        Request request = new ApiRequest(new ResultCallback<>(callback, HttpResult.class), url);
        // Uses the same 1/0 encoding for type: start=true sends type=1, and false sends type=0.
        request.params.put("type", start ? "1" : "0");

        sendRequest(context, request);
    }
}
