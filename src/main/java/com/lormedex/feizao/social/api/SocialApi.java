/*
 * Static wrappers for the social profile endpoints. Each builds its parameters as alternating name
 * and value strings and passes them, with a URL constant and a result class, to post or upload
 * from HttpApi, which deliver the parsed result to the HttpCallback. Booleans become "1" or "0"
 * and numbers become decimal strings.
 */
package com.lormedex.feizao.social.api;

import android.content.Context;

import com.lormedex.feizao.common.http.HttpApi;
import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.social.model.http.GetCanChatResult;
import com.lormedex.feizao.social.model.http.GetEditResult;
import com.lormedex.feizao.social.model.http.GetNearbyUsers;
import com.lormedex.feizao.social.model.http.GetRecommendUsers;
import com.lormedex.feizao.social.model.http.GetSocialConfig;
import com.lormedex.feizao.social.model.http.GetTags;

import cn.lormedex.feizao.framework.net.UrlHelper;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;

/**
 * 社交资料接口
 */
public class SocialApi extends HttpApi {

    /** 登录用户是否需要完善资料、绑定手机 */
    public static void getSocialConfig(Context context, HttpCallback callback) {
        // Sends no parameters; the parsed GetSocialConfig is also where the conversation list
        // reads its chatUser flag.
        post(context, UrlHelper.SOCIAL_CONFIG, GetSocialConfig.class, callback);
    }

    /** 修改资料，为 null 的项不修改；sex 男 "1"，女 "2"；headPic 为本地图片路径，图片随请求上传 */
    public static void editInfo(Context context, String sex, String nickname, String headPic, String birthday,
                                HttpCallback callback) {
        // Goes through upload instead of post because headPic names a local file; the pairs keep
        // the same name-then-value order.
        upload(context, UrlHelper.SOCIAL_EDIT_INFO, HttpResult.class, callback, "headPic", headPic, "sex", sex,
                "nickname", nickname, "birthday", birthday);
    }

    /** 是否接受打招呼 */
    public static void setAuth(Context context, boolean enabled, HttpCallback callback) {
        // enabled true sends auth "1"; false sends "0".
        post(context, UrlHelper.SOCIAL_SET_AUTH, HttpResult.class, callback, "auth", enabled ? "1" : "0");
    }

    /**
     * 修改签名、标签或理想型：interest、character 为逗号分隔的标签 id，partner 为理想型；为 null 的项不修改。
     * data 的 full 为修改后的资料完整度
     */
    public static void editTags(Context context, String signature, String interest, String character, String partner,
                                HttpCallback callback) {
        post(context, UrlHelper.SOCIAL_EDIT_TAGS, GetEditResult.class, callback, "signature", signature,
                "interest", interest, "character", character, "partner", partner);
    }

    /** 推荐的兴趣（interest 为 true）或性格标签，页码从 1 开始 */
    public static void getTags(Context context, boolean interest, int page, int pageSize, HttpCallback callback) {
        // For example, interest true, page 1 and pageSize 20 send type "1", page "1" and limit
        // "20".
        post(context, UrlHelper.SOCIAL_TAGS, GetTags.class, callback, "type", interest ? "1" : "0",
                "page", String.valueOf(page), "limit", String.valueOf(pageSize));
    }

    /** 清空兴趣（interest 为 true）或性格标签 */
    public static void deleteFullTag(Context context, boolean interest, HttpCallback callback) {
        // Uses the same type encoding as getTags and the same GetEditResult shape as editTags.
        post(context, UrlHelper.SOCIAL_DELETE_TAGS, GetEditResult.class, callback, "type", interest ? "1" : "0");
    }

    /** 附近的用户，按距离排序，页码从 0 开始 */
    public static void getNearbyUsers(Context context, double latitude, double longitude, int pageIndex, int pageSize,
                                      HttpCallback callback) {
        // Coordinates are sent through String.valueOf, so 31.2 becomes "31.2" without rounding or
        // fixed precision.
        post(context, UrlHelper.SOCIAL_NEARBY, GetNearbyUsers.class, callback, "latitude", String.valueOf(latitude),
                "longitude", String.valueOf(longitude), "page", String.valueOf(pageIndex),
                "limit", String.valueOf(pageSize));
    }

    /** 打招呼授权弹窗里推荐的用户 */
    public static void getAuthInfo(Context context, HttpCallback callback) {
        post(context, UrlHelper.SOCIAL_RECOMMEND_USERS, GetRecommendUsers.class, callback);
    }

    /** 打招呼 */
    public static void sayHi(Context context, String targetId, HttpCallback callback) {
        // sayHi and checkCanChat both send the target only as toUid; they differ in the URL and in
        // the result class.
        post(context, UrlHelper.SOCIAL_SAY_HI, HttpResult.class, callback, "toUid", targetId);
    }

    /** 能否与对方私聊 */
    public static void checkCanChat(Context context, String targetId, HttpCallback callback) {
        post(context, UrlHelper.SOCIAL_CAN_CHAT, GetCanChatResult.class, callback, "toUid", targetId);
    }
}
