/*
 * Caches the logged-in user's profile in the "user_info_config" preferences file through one
 * lazily built instance. The constructor loads every key into public fields. The single-field
 * update methods each set one field and apply one key, while updateUserInfo replaces the whole
 * server-provided profile. Tag lists are stored as their raw JSON text and rebuilt by tags when
 * read. logout wipes the file except for the account and drops the instance, so the next
 * getInstance reads the emptied file.
 */
package com.lormedex.feizao.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.common.JsonUtils;
import com.lormedex.feizao.social.model.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录用户的信息，保存在 SharedPreferences 中
 */
public class UserInfoConfig {

    private static final String PREFERENCES = "user_info_config";

    private static UserInfoConfig instance;

    private final SharedPreferences preferences;

    public String id;
    /** 上次登录的手机号 */
    public String account;
    public String nickname;
    public String headPic;
    public String mobile;
    public int sex;
    public String birthday;
    public String signature;
    /** 上次打开上传头像页的日期，yyyy-MM-dd */
    public String lastGotoUploadAvatarTime;
    /** 是否已进入过个性化设置 */
    public boolean hasGotoPersonalSettings;
    /** 余额 */
    public String coin;
    /** 可提现收入，null 时不显示 */
    public String incomeAvailable;
    public int fansNum;
    public int attentionNum;
    /** 勋章图片地址 */
    public String vip;
    public int level;
    public boolean largeCustomer;
    /** 理想型 */
    public String partner;
    /** 兴趣标签 */
    public List<Tag> interest = new ArrayList<>();
    /** 性格标签 */
    public List<Tag> character = new ArrayList<>();
    /** 是否显示充值记录：1 显示，0 隐藏 */
    public int showRecord;
    /** 是否接受打招呼：1 接受 */
    public int auth;
    /** 是否关闭了绑定手机的提示 */
    public boolean isHideBindPhone;
    /** 融云（IM）的 token，登录时由服务器给出 */
    public String ryToken;
    /** 聊聊：是否显示通话记录入口 */
    public boolean showRecords;
    /** 聊聊：已知的最大通话 id */
    public int lastVoiceChatId;
    /** 聊聊：解锁用户的价格 */
    public String unlockFee;
    /** 聊聊：是否参与随机匹配 */
    public boolean voiceChatRandomMatch;
    /** 聊聊：是否还需完善性别、生日 */
    public boolean needCompleteUserInfo;
    /** 聊聊：尚未处理的匹配推送 */
    public String newVoiceChatPush;

    private UserInfoConfig(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        id = preferences.getString("id", null);
        account = preferences.getString("account", null);
        nickname = preferences.getString("nickname", null);
        headPic = preferences.getString("headPic", null);
        mobile = preferences.getString("mobile", null);
        sex = preferences.getInt("sex", 0);
        birthday = preferences.getString("birthday", null);
        signature = preferences.getString("signature", null);
        lastGotoUploadAvatarTime = preferences.getString("lastGotoUploadAvatarTime", null);
        hasGotoPersonalSettings = preferences.getBoolean("hasGotoPersonalSettings", false);
        coin = preferences.getString("coin", null);
        incomeAvailable = preferences.getString("incomeAvailable", null);
        fansNum = preferences.getInt("fansNum", 0);
        attentionNum = preferences.getInt("attentionNum", 0);
        vip = preferences.getString("vip", null);
        level = preferences.getInt("level", 0);
        largeCustomer = preferences.getBoolean("largeCustomer", false);
        isHideBindPhone = preferences.getBoolean("isHideBindPhone", false);
        ryToken = preferences.getString("ryToken", null);
        showRecords = preferences.getBoolean("showRecords", false);
        lastVoiceChatId = preferences.getInt("lastVoiceChatId", 0);
        unlockFee = preferences.getString("unlockFee", null);
        voiceChatRandomMatch = preferences.getBoolean("voiceChatRandomMatch", false);
        needCompleteUserInfo = preferences.getBoolean("needCompleteUserInfo", false);
        newVoiceChatPush = preferences.getString("newVoiceChatPush", null);
        partner = preferences.getString("partner", null);
        // showRecord defaults to 1, so records show until someone hides them. Every other int here
        // defaults to 0.
        showRecord = preferences.getInt("showRecord", 1);
        auth = preferences.getInt("auth", 0);
        // Tag lists are kept as JSON text and parsed here. When no text is stored, the result is
        // an empty list, never null.
        interest = tags(preferences.getString("interest", null));
        character = tags(preferences.getString("character", null));
    }

    public static synchronized UserInfoConfig getInstance() {
        if (instance == null) {
            // The instance is created with the application context on first use, and again after
            // logout.
            instance = new UserInfoConfig(FeizaoApp.mContext);
        }
        return instance;
    }

    /** 清除登录用户的信息，上次登录的手机号保留 */
    public static synchronized void logout() {
        // The account is read before the clear because clear wipes every key, including the
        // remembered phone number.
        String account = getInstance().account;
        // commit writes synchronously, so the file holds only the account before the instance is
        // dropped. A following getInstance therefore rebuilds with every other field at its
        // default.
        getInstance().preferences.edit().clear().putString("account", account).commit();
        // Setting instance to null forces the next getInstance to rebuild. References already held
        // elsewhere keep the old values.
        instance = null;
    }

    public void updateUserId(String id) {
        this.id = id;
        preferences.edit().putString("id", id).apply();
    }

    public void updateUsername(String account) {
        // This stores the account key, which is the one value logout keeps.
        this.account = account;
        preferences.edit().putString("account", account).apply();
    }

    public void updateMobile(String mobile) {
        this.mobile = mobile;
        preferences.edit().putString("mobile", mobile).apply();
    }

    public void updateLastGotoUploadAvatarTime(String date) {
        lastGotoUploadAvatarTime = date;
        preferences.edit().putString("lastGotoUploadAvatarTime", date).apply();
    }

    public void updateHasGotoPersonalSettings(boolean hasGone) {
        hasGotoPersonalSettings = hasGone;
        preferences.edit().putBoolean("hasGotoPersonalSettings", hasGone).apply();
    }

    public void updateShowRechargeRecord(int showRecord) {
        this.showRecord = showRecord;
        preferences.edit().putInt("showRecord", showRecord).apply();
    }

    public void updateIsAuth(int auth) {
        this.auth = auth;
        preferences.edit().putInt("auth", auth).apply();
    }

    public void updateShowRecords(boolean show) {
        showRecords = show;
        preferences.edit().putBoolean("showRecords", show).apply();
    }

    /**
     * The id is stored as given, with no comparison against the previous value.
     */
    public void updateLastVoiceChatId(int chatId) {
        lastVoiceChatId = chatId;
        preferences.edit().putInt("lastVoiceChatId", chatId).apply();
    }

    public void updateUnlockFee(String fee) {
        unlockFee = fee;
        preferences.edit().putString("unlockFee", fee).apply();
    }

    public void updateVoiceChatRandomMatch(boolean match) {
        voiceChatRandomMatch = match;
        preferences.edit().putBoolean("voiceChatRandomMatch", match).apply();
    }

    public void updateNeedCompleteUserInfo(boolean need) {
        needCompleteUserInfo = need;
        preferences.edit().putBoolean("needCompleteUserInfo", need).apply();
    }

    public void updateNewVoiceChatPush(String push) {
        newVoiceChatPush = push;
        preferences.edit().putString("newVoiceChatPush", push).apply();
    }

    public void updateIsHideBindPhone(boolean hide) {
        isHideBindPhone = hide;
        preferences.edit().putBoolean("isHideBindPhone", hide).apply();
    }

    /** 保存服务器返回的用户信息 */
    public void updateUserInfo(Map<String, String> info) {
        // Every profile key is overwritten from the map, and a key missing from the map becomes
        // null, or 0 for numbers. account, isHideBindPhone, the voice-chat values and the
        // page-visit markers are left untouched.
        id = info.get("id");
        nickname = info.get("nickname");
        headPic = info.get("headPic");
        mobile = info.get("mobile");
        // number turns null into 0 and throws NumberFormatException on text such as "1.5". All
        // numbers are parsed before the first write, so such a failure leaves the stored file
        // unchanged, though fields assigned earlier in this call have already changed in memory.
        sex = number(info.get("sex"));
        birthday = info.get("birthday");
        signature = info.get("signature");
        ryToken = info.get("ryToken");
        coin = info.get("coin");
        incomeAvailable = info.get("incomeAvailable");
        fansNum = number(info.get("fansNum"));
        attentionNum = number(info.get("attentionNum"));
        vip = info.get("vip");
        level = number(info.get("level"));
        // parseBoolean gives true only for "true" in any letter case, so null or "1" give false.
        largeCustomer = Boolean.parseBoolean(info.get("largeCustomer"));
        partner = info.get("partner");
        // An absent showRecord keeps the visible default of 1 rather than the 0 that number would
        // return.
        showRecord = info.get("showRecord") == null ? 1 : number(info.get("showRecord"));
        auth = number(info.get("auth"));
        // showRecord and auth are written in their own batch, ahead of the rest of the profile.
        preferences.edit().putInt("showRecord", showRecord).putInt("auth", auth).apply();
        // The lists are rebuilt from the same JSON text that is then stored raw, so memory and
        // file agree.
        interest = tags(info.get("interest"));
        character = tags(info.get("character"));
        preferences.edit().putString("partner", partner).putString("interest", info.get("interest"))
                .putString("character", info.get("character")).apply();
        preferences.edit().putString("coin", coin).putString("incomeAvailable", incomeAvailable)
                .putInt("fansNum", fansNum).putInt("attentionNum", attentionNum).putString("vip", vip)
                .putInt("level", level).putBoolean("largeCustomer", largeCustomer).apply();
        preferences.edit().putString("id", id).putString("nickname", nickname).putString("headPic", headPic)
                .putString("mobile", mobile).putInt("sex", sex).putString("birthday", birthday)
                .putString("signature", signature).putString("ryToken", ryToken).apply();
    }

    /**
     * fromJson is called with List.class and Tag.class and its result is cast to List<Tag>. That
     * cast is unchecked, which is why the warning is suppressed. Null text yields a new empty
     * list.
     */
    @SuppressWarnings("unchecked")
    private static List<Tag> tags(String json) {
        return json == null ? new ArrayList<Tag>() : (List<Tag>) JsonUtils.fromJson(json, List.class, Tag.class);
    }

    private static int number(String value) {
        // Null maps to 0 so absent counts read as zero, and anything that is not a plain integer
        // throws.
        return value == null ? 0 : Integer.parseInt(value);
    }
}
