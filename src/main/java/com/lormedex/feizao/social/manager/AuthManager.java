/*
 * Holds one process-wide AuthManager, created lazily through a holder class. Its requestAuth does
 * its work only on the first call. That call uploads the JPush registration ID, the device ID,
 * channel and version name, and a blackBox read from FMAgent after initialising it. A successful
 * push-ID upload is recorded in AppConfig; the other uploads pass no callback here.
 */
package com.lormedex.feizao.social.manager;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.common.http.HttpApi;
import com.lormedex.feizao.config.AppConfig;
import com.lormedex.feizao.base.util.ChannelUtils;
import com.lormedex.feizao.library.util.AppInfoUtils;
import com.lormedex.feizao.library.util.DeviceUtils;
import com.lormedex.feizao.model.SocialAuth;

public class AuthManager {

    /**
     * Set on the first requestAuth call; later calls see it and skip every upload.
     */
    private boolean initialized;

    private AuthManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM makes that creation
     * happen once.
     */
    private static final class InstanceHolder {
        private static final AuthManager INSTANCE = new AuthManager();
    }

    public static AuthManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 仅首次调用生效：上报推送注册ID、设备信息及同盾 blackBox
     */
    public void requestAuth() {
        Context context = FeizaoApp.mContext;
        if (!initialized) {
            initialized = true;
            registerPush();
            HttpApi.uploadDeviceInfo(context, DeviceUtils.getDeviceId(context), ChannelUtils.getChannel(context), AppInfoUtils.getVersionName());
            // An FMException from init is only printed; the blackBox is still read and uploaded
            // afterwards.
            try {
                FMAgent.init(context, "production");
            } catch (FMException e) {
                e.printStackTrace();
            }
            String blackbox = FMAgent.onEvent(context);
            HttpApi.uploadBlackBox(context, blackbox);
        }
    }

    private void registerPush() {
        Context context = FeizaoApp.mContext;
        // The current registration ID is read and uploaded; only a successful upload marks the
        // registration status true in AppConfig, and a failure leaves it unchanged.
        String registrationId = JPushInterface.getRegistrationID(context);
        HttpApi.uploadJpushRegistrationId(context, new HttpCallback() {
            @Override
            public void onCallback(boolean success, String resultCode, String reason, Object obj) {
                if (success) {
                    AppConfig.getInstance().updateJpushRegistrationStatus(true);
                }
            }
        }, registrationId);
    }

    /**
     * Callback with two success forms, one carrying a SocialAuth and one without, plus a failure
     * case.
     */
    public interface AuthCallback {

        void onSuccess(SocialAuth auth);

        void onSuccess();

        void onFailure();
    }

}
