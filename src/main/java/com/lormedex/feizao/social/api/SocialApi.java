package com.lormedex.feizao.social.api;

import android.content.Context;

import com.lormedex.feizao.common.http.HttpApi;
import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.social.model.http.GetCanChatResult;
import com.lormedex.feizao.social.model.http.GetEditResult;
import com.lormedex.feizao.social.model.http.GetNearbyUsers;
import com.lormedex.feizao.social.model.http.GetRecommendUsers;
import com.lormedex.feizao.social.model.http.GetTags;
import com.lormedex.feizao.social.model.http.GetSocialConfig;

import cn.lormedex.feizao.framework.net.ApiRequest;
import cn.lormedex.feizao.framework.net.Request;
import cn.lormedex.feizao.framework.net.UrlHelper;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import cn.lormedex.feizao.framework.net.impl.ResultCallback;

/**
 * 社交资料接口
 */
public class SocialApi extends HttpApi {

    /** 登录用户是否需要完善资料、绑定手机 */
    public static void getSocialConfig(Context context, HttpCallback callback) {
        Request request = new ApiRequest(new ResultCallback<>(callback, GetSocialConfig.class),
                UrlHelper.getUrl(UrlHelper.SOCIAL_CONFIG));
        sendRequest(context, request);
    }

    /** 修改资料，为 null 的项不修改；sex 男 "1"，女 "2" */
    public static void editInfo(Context context, String sex, String nickname, String headPic, String birthday,
                                HttpCallback callback) {
        Request request = new ApiRequest(new ResultCallback<>(callback, HttpResult.class),
                UrlHelper.getUrl(UrlHelper.SOCIAL_EDIT_INFO));
        putIfSet(request, "sex", sex);
        putIfSet(request, "nickname", nickname);
        putIfSet(request, "headPic", headPic);
        putIfSet(request, "birthday", birthday);
        sendRequest(context, request);
    }

    /** 是否接受打招呼 */
    public static void setAuth(Context context, boolean enabled, HttpCallback callback) {
        Request request = new ApiRequest(new ResultCallback<>(callback, HttpResult.class),
                UrlHelper.getUrl(UrlHelper.SOCIAL_SET_AUTH));
        request.params.put("auth", enabled ? "1" : "0");
        sendRequest(context, request);
    }

    /**
     * 修改签名、标签或理想型：interest、character 为逗号分隔的标签 id，partner 为理想型；为 null 的项不修改。
     * data 的 full 为修改后的资料完整度
     */
    public static void editTags(Context context, String signature, String interest, String character, String partner,
                                HttpCallback callback) {
        Request request = new ApiRequest(new ResultCallback<>(callback, GetEditResult.class),
                UrlHelper.getUrl(UrlHelper.SOCIAL_EDIT_TAGS));
        putIfSet(request, "signature", signature);
        putIfSet(request, "interest", interest);
        putIfSet(request, "character", character);
        putIfSet(request, "partner", partner);
        sendRequest(context, request);
    }

    /** 推荐的兴趣（interest 为 true）或性格标签，页码从 1 开始 */
    public static void getTags(Context context, boolean interest, int page, int pageSize, HttpCallback callback) {
        Request request = new ApiRequest(new ResultCallback<>(callback, GetTags.class),
                UrlHelper.getUrl(UrlHelper.SOCIAL_TAGS));
        request.params.put("type", interest ? "1" : "0");
        request.params.put("page", String.valueOf(page));
        request.params.put("limit", String.valueOf(pageSize));
        sendRequest(context, request);
    }

    /** 清空兴趣（interest 为 true）或性格标签 */
    public static void deleteFullTag(Context context, boolean interest, HttpCallback callback) {
        Request request = new ApiRequest(new ResultCallback<>(callback, GetEditResult.class),
                UrlHelper.getUrl(UrlHelper.SOCIAL_DELETE_TAGS));
        request.params.put("type", interest ? "1" : "0");
        sendRequest(context, request);
    }

    /** 附近的用户，按距离排序，页码从 0 开始 */
    public static void getNearbyUsers(Context context, double latitude, double longitude, int pageIndex, int pageSize,
                                      HttpCallback callback) {
        Request request = new ApiRequest(new ResultCallback<>(callback, GetNearbyUsers.class),
                UrlHelper.getUrl(UrlHelper.SOCIAL_NEARBY));
        request.params.put("latitude", String.valueOf(latitude));
        request.params.put("longitude", String.valueOf(longitude));
        request.params.put("page", String.valueOf(pageIndex));
        request.params.put("limit", String.valueOf(pageSize));
        sendRequest(context, request);
    }

    /** 打招呼授权弹窗里推荐的用户 */
    public static void getAuthInfo(Context context, HttpCallback callback) {
        Request request = new ApiRequest(new ResultCallback<>(callback, GetRecommendUsers.class),
                UrlHelper.getUrl(UrlHelper.SOCIAL_RECOMMEND_USERS));
        sendRequest(context, request);
    }

    /** 打招呼 */
    public static void sayHi(Context context, String targetId, HttpCallback callback) {
        Request request = new ApiRequest(new ResultCallback<>(callback, HttpResult.class),
                UrlHelper.getUrl(UrlHelper.SOCIAL_SAY_HI));
        request.params.put("toUid", targetId);
        sendRequest(context, request);
    }

    /** 能否与对方私聊 */
    public static void checkCanChat(Context context, String targetId, HttpCallback callback) {
        Request request = new ApiRequest(new ResultCallback<>(callback, GetCanChatResult.class),
                UrlHelper.getUrl(UrlHelper.SOCIAL_CAN_CHAT));
        request.params.put("toUid", targetId);
        sendRequest(context, request);
    }

    private static void putIfSet(Request request, String name, String value) {
        if (value != null) {
            request.params.put(name, value);
        }
    }
}
