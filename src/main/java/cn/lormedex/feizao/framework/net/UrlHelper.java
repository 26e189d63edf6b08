/*
 * Builds full endpoint URLs by putting the server base in front of one of the fixed path
 * constants. The base comes from a system property on every call, with a local default when it is
 * unset. Each constant begins with "/" and the default base has no trailing slash, so the two join
 * directly.
 */
package cn.lormedex.feizao.framework.net;

/**
 * 接口地址。服务器地址取系统属性 feizao.server，未设置时为本机。
 */
public class UrlHelper {

	/**
	 * Name of the system property holding the server base, such as scheme, host and port with no
	 * trailing slash; its value is used exactly as given.
	 */
	public static final String SERVER_PROPERTY = "feizao.server";
	/**
	 * Fallback base used whenever the property is not set.
	 */
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8089";

	public static final String CHAT_CONFIG = "/chat/config";
	public static final String CHAT_UPDATE_PROFILE = "/chat/updateProfile";
	public static final String CHAT_MATCH_TYPE = "/chat/matchType";
	public static final String CHAT_INVITE_TYPE = "/chat/inviteType";
	public static final String CHAT_RECOMMEND_USERS = "/chat/recommendUsers";
	public static final String UNLOCK = "/user/unlock";
	public static final String BLACK_LIST = "/user/blackList";

	public static final String LOGIN = "/user/login";
	public static final String LOGIN_WECHAT = "/user/loginByWechat";
	public static final String LOGIN_QQ = "/user/loginByQQ";
	public static final String VERIFY_CODE = "/user/getVerifyCode";
	public static final String BIND_MOBILE = "/user/bindMobile";
	public static final String RESET_PASSWORD = "/user/resetPassword";
	public static final String DEVICE_INFO = "/user/deviceInfo";
	public static final String BLACK_BOX = "/user/blackBox";
	public static final String REGISTRATION_ID = "/user/registrationId";
	public static final String USER_INFO = "/user/info";
	public static final String REGISTER_VERIFY_CODE = "/user/register/getVerifyCode";
	public static final String REGISTER_CHECK_CODE = "/user/register/checkVerifyCode";
	public static final String REGISTER = "/user/register";
	public static final String FOLLOWERS = "/user/fans";
	public static final String FOLLOWING = "/user/attentions";
	public static final String FOLLOW = "/user/follow";
	public static final String UNFOLLOW = "/user/unfollow";
	public static final String ADVICE = "/user/advice";
	public static final String ALBUMS = "/user/albums";
	public static final String ADD_ALBUM = "/user/addAlbum";
	public static final String UPDATE_PROFILE = "/user/updateProfile";
	public static final String SHOW_RECORD = "/user/showRecord";
	public static final String SOCIAL_SET_AUTH = "/social/setAuth";
	public static final String SOCIAL_EDIT_TAGS = "/social/editTags";
	public static final String SOCIAL_TAGS = "/social/tags";
	public static final String SOCIAL_DELETE_TAGS = "/social/deleteTags";
	public static final String SOCIAL_NEARBY = "/social/nearby";
	public static final String SOCIAL_RECOMMEND_USERS = "/social/recommendUsers";
	public static final String PERSON_INFO = "/user/personInfo";
	public static final String REPORT = "/user/report";
	public static final String SOCIAL_SAY_HI = "/social/sayHi";
	public static final String SOCIAL_CAN_CHAT = "/social/canChat";
	public static final String SOCIAL_CONFIG = "/social/config";
	public static final String SOCIAL_EDIT_INFO = "/social/editInfo";

	public static String getUrl(String path) {
		return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + path;
	}
}
