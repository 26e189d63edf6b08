/*
 * Unlock response; the record binder casts to it and reads data's uid, headPic and nickname.
 */
package com.lormedex.feizao.voicechat.model.http;

import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.voicechat.model.LockedUserInfo;

/**
 * {@link LockedUserInfo}
 */
public class GetLockedUserInfo extends HttpResult {
    public LockedUserInfo data;
}
