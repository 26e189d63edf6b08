package cn.lormedex.feizao.framework.net;

/**
 * 接口地址。服务器地址取系统属性 feizao.server，未设置时为本机。
 */
public class UrlHelper {

	public static final String SERVER_PROPERTY = "feizao.server";
	public static final String DEFAULT_SERVER = "http://127.0.0.1:8089";

	public static final String CHAT_CONFIG = "/chat/config";
	public static final String CHAT_UPDATE_PROFILE = "/chat/updateProfile";
	public static final String CHAT_MATCH_TYPE = "/chat/matchType";
	public static final String CHAT_INVITE_TYPE = "/chat/inviteType";
	public static final String CHAT_RECOMMEND_USERS = "/chat/recommendUsers";

	public static String getUrl(String path) {
		return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + path;
	}
}
