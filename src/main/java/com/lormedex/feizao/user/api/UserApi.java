/*
 * Thin wrappers over the inherited post and upload helpers, one for each user-related endpoint.
 * Each method picks a URL constant from UrlHelper and passes its arguments as alternating
 * parameter names and string values, turning numbers and flags into strings first. Some calls also
 * pass a result class, such as UserResultData or ModeratorResultData, that describes the expected
 * response shape; the others pass only a callback.
 */
package com.lormedex.feizao.user.api;

import android.content.Context;

import com.lormedex.feizao.common.http.HttpApi;
import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.net.callback.MessageHandlerCallback;
import com.lormedex.feizao.user.model.http.ModeratorResultData;
import com.lormedex.feizao.user.model.http.UserResultData;

import cn.lormedex.feizao.framework.net.UrlHelper;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;

/**
 * 用户接口
 */
public class UserApi extends HttpApi {

    /** 获取并保存登录用户的信息 */
    public static void getUserInfo(Context context, MessageHandlerCallback callback) {
        post(context, UrlHelper.USER_INFO, callback);
    }

    /** 用户的粉丝，每页 20 个，页码从 0 开始 */
    public static void getFollowers(Context context, HttpCallback callback, int page, String userId) {
        // The page number is sent as text, so page 2 becomes "2". Followers are parsed as
        // UserResultData while getFollowing uses ModeratorResultData, so the two lists have
        // different item types.
        post(context, UrlHelper.FOLLOWERS, UserResultData.class, callback, "uid", userId, "page", String.valueOf(page));
    }

    /** 用户关注的人，每页 20 个，页码从 0 开始 */
    public static void getFollowing(Context context, HttpCallback callback, int page, String userId) {
        post(context, UrlHelper.FOLLOWING, ModeratorResultData.class, callback, "uid", userId, "page", String.valueOf(page));
    }

    public static void follow(Context context, HttpCallback callback, String userId) {
        post(context, UrlHelper.FOLLOW, callback, "uid", userId);
    }

    public static void unfollow(Context context, HttpCallback callback, String userId) {
        post(context, UrlHelper.UNFOLLOW, callback, "uid", userId);
    }

    /** 意见反馈 */
    public static void sendAdvice(Context context, String content, HttpCallback callback) {
        post(context, UrlHelper.ADVICE, callback, "content", content);
    }

    /** 用户的相册，data 为照片数组 */
    public static void getAlbums(Context context, String userId, HttpCallback callback) {
        post(context, UrlHelper.ALBUMS, callback, "uid", userId);
    }

    /** 上传本地图片 path 并加入登录用户的相册 */
    public static void addAlbum(Context context, String path, HttpCallback callback) {
        // Uses upload rather than post, sends the local path under the name url, and expects a
        // plain HttpResult.
        upload(context, UrlHelper.ADD_ALBUM, HttpResult.class, callback, "url", path);
    }

    /** 修改资料，data 为保存后的用户信息及资料完整度 full */
    public static void updateProfile(Context context, HttpCallback callback, String nickname, int sex, String birthday,
                                     String signature, String headPic) {
        // sex is sent as its decimal string, and all five fields are sent on every call, whether
        // or not they changed.
        post(context, UrlHelper.UPDATE_PROFILE, callback, "nickname", nickname, "sex", String.valueOf(sex),
                "birthday", birthday, "signature", signature, "headPic", headPic);
    }

    /** 是否隐藏充值记录 */
    public static void updateShowRecord(Context context, String userId, boolean showRecord, HttpCallback callback) {
        // true is sent as "1" and false as "0".
        post(context, UrlHelper.SHOW_RECORD, callback, "uid", userId, "showRecord", showRecord ? "1" : "0");
    }

    /** 某人的资料，data 为资料对象 */
    public static void getPersonInfo(Context context, String targetId, HttpCallback callback) {
        post(context, UrlHelper.PERSON_INFO, callback, "uid", targetId);
    }

    /** 解锁用户（查看其头像、昵称），余额不足时 code 为 "201" */
    public static void unlock(Context context, HttpCallback callback, String userId) {
        post(context, UrlHelper.UNLOCK, callback, "uid", userId);
    }

    /** 举报 */
    public static void report(Context context, int type, String targetId, String reason, HttpCallback callback) {
        // type is sent as its decimal string, followed by the target id and the free-text reason.
        post(context, UrlHelper.REPORT, callback, "type", String.valueOf(type), "uid", targetId, "reason", reason);
    }
}
