/*
 * Handles the final steps after registration. uploadAvatar sends the picture path through
 * SocialApi.editInfo while the view shows a loading indicator, and toasts the server message on
 * success. finishRegister requests user info through a MessageHandlerCallback that delivers a
 * Message to LoginHandler. When that message's what is 130, onLoginSuccess records the login
 * status, stores nickname and avatar, broadcasts a status change and sends the view to the main
 * screen.
 */
package com.lormedex.feizao.social.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.net.callback.MessageHandlerCallback;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.config.AppConfig;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.model.HttpResult;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.ProfileContract;
import com.lormedex.feizao.user.api.UserApi;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import cn.lormedex.feizao.framework.net.impl.ResultCallback;

import java.lang.ref.WeakReference;

public class UploadAvatarPresenter implements ProfileContract.ProfileView {
    private ProfileContract.ProfilePresenter view;

    private Handler handler;

    public UploadAvatarPresenter(ProfileContract.ProfilePresenter view) {
        // The same LoginHandler serves both the posted Runnables of uploadAvatar and the Messages
        // from finishRegister.
        handler = new LoginHandler(this);
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void uploadAvatar(String avatarPath) {
        view.showLoading();
        SocialApi.editInfo(FeizaoApp.mContext, null, null, avatarPath, null, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String statusCode, final String msg, final Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the view is inactive, the result is dropped and hideLoading is also
                        // skipped.
                        if (!view.isActive()) {
                            return;
                        }
                        view.hideLoading();
                        if (!success) {
                            if (ResultCallback.NETWORK_ERROR.equals(statusCode)) {
                                view.showError(FeizaoApp.mContext.getString(R.string.social_network_error));
                            } else {
                                view.showError(msg);
                            }
                        } else {
                            // On success, object is cast to HttpResult, and its msg is what gets
                            // toasted.
                            HttpResult result = (HttpResult) object;
                            ToastHelper.show(result.msg);
                            view.exitUploadFlow();
                        }
                    }
                });
            }
        });
    }

    private void onLoginSuccess(UserInfoConfig userInfo) {
        // The login state, nickname and avatar are stored before the broadcast goes out and before
        // the view finishes.
        AppLocalConfig.getInstance().updateLoginStatus(true);
        AppConfig.getInstance().updateLastLoginUserNickname(userInfo.nickname);
        AppConfig.getInstance().updateLastLoginUserAvatar(userInfo.headPic);

        Intent intent = new Intent("login_status_change_action");
        // setPackage limits delivery of the broadcast to receivers in this app's package.
        intent.setPackage(FeizaoApp.mContext.getPackageName());
        FeizaoApp.mContext.sendBroadcast(intent);

        view.finishToMain();
    }

    @Override
    public void finishRegister() {
        // The response arrives as a Message on handler, not through a posted Runnable.
        UserApi.getUserInfo(FeizaoApp.mContext,
                new MessageHandlerCallback(handler));
    }

    private static class LoginHandler extends Handler {
        /**
         * A weak reference, so a pending user-info request does not keep the presenter alive.
         */
        private WeakReference<UploadAvatarPresenter> presenterRef;

        public LoginHandler(UploadAvatarPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // user info loaded
                case 130: {
                    // The presenter may already have been collected; in that case the message is
                    // ignored.
                    if (null != presenterRef.get()) {
                        // msg.obj must be a UserInfoConfig for this cast to succeed.
                        presenterRef.get().onLoginSuccess((UserInfoConfig) msg.obj);
                    }
                    break;
                }
                // user info failed
                case 131:
                    ToastHelper.show("");
                    break;
                default:
                    break;
            }
        }
    }
}
