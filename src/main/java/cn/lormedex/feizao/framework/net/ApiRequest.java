/*
 * Builds the URL of an API text request once, in the constructor, by appending version, platform,
 * package, channel, device name and Android version query parameters to the given base URL and
 * storing the result in the inherited url field. The init, prepare and cancel methods do nothing
 * here, and the response is kept as the raw string.
 */
package cn.lormedex.feizao.framework.net;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.base.util.ChannelUtils;
import com.lormedex.feizao.common.Constants;
import com.lormedex.feizao.library.util.AppInfoUtils;
import com.lormedex.feizao.library.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求API数据时使用的请求封装
 * 
 */
public class ApiRequest extends TextRequest {

	final String osName = "android";

	protected String version = AppInfoUtils.getVersionName();
	protected String platform = "android";

	private String baseUrl;

	public ApiRequest(RequestManager manager, String baseUrl) {
		super(manager);
		this.baseUrl = baseUrl;
		// This runs after the field initializers, so version and platform are already set, and
		// baseUrl must be assigned first because buildUrl reads it.
		this.buildUrl();
	}

	@Override
	protected void init() {
	}

	@Override
	protected void prepare() {
	}

	/** 在基础URL后追加版本、平台、渠道及设备等公共参数 */
	protected void buildUrl() {
		StringBuilder sbResultUrl = new StringBuilder(baseUrl);

		try {

			if (sbResultUrl.indexOf("?") == -1) {
				sbResultUrl.append("?");
			} else {
				sbResultUrl.append("&");
			}
			sbResultUrl.append("version=").append(version).append("&platform=").append(platform).append("&packageId=")
					.append(Constants.PACKAGE_ID).append("&channel=").append(ChannelUtils.getChannel(FeizaoApp.mContext))
					.append("&deviceName=").append(URLEncoder.encode(DeviceUtils.getDeviceName(), "UTF-8"))
					.append("&androidVersion=").append(DeviceUtils.getAndroidVersion());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		url = sbResultUrl.toString();
	}

	@Override
	public void cancel() {
	}

	@Override
	public void setResponse(String response) {
		this.response = response;
	}
}
