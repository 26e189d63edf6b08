/*
 * Stand-in for Umeng share's sign-in API (a third-party sign-in service, not served). It lets the
 * app's code run: every platform counts as installed, and an authorization completes on the main
 * thread with an openid fixed for this app and platform and a fresh access token.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_DELETE = 1;

    private static UMShareAPI instance;

    private final String packageName;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // Always true here, unlike Umeng, which checks whether the platform's app is installed.
        return true;
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> data = new HashMap<>();
        // No platform is asked, unlike Umeng: the openid comes from the platform name and the
        // package name's hash, so it repeats on every run, and the tokens are random.
        String openId = platform.name().toLowerCase() + "-" + Integer.toHexString(packageName.hashCode());
        data.put("openid", openId);
        data.put("access_token", UUID.randomUUID().toString());
        data.put("expires_in", "7200");
        if (platform == SHARE_MEDIA.WEIXIN) {
            data.put("refresh_token", UUID.randomUUID().toString());
            data.put("unionid", "union-" + openId);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
