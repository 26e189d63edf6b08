/*
 * Shows the signed-in user's stored profile and then refreshes it from the server, redrawing
 * through the view when the reply lands on the main thread.
 */
package com.lormedex.feizao.social.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.net.callback.MessageHandlerCallback;
import com.lormedex.feizao.social.contract.SocialInfoContract;
import com.lormedex.feizao.user.api.UserApi;

/**
 * 我的页面：加载登录用户的信息后显示
 */
public class UserPresenter implements SocialInfoContract.SocialInfoPresenter {
    private final SocialInfoContract.SocialInfoView view;
    /**
     * Runs on the main looper and drops replies once the view is inactive. Both outcomes stop the
     * refresh spinner: what 130 redraws, and any other code toasts msg.obj, which must then be a
     * String.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!view.isActive()) {
                return;
            }
            view.hideRefreshing();
            if (msg.what == 130) {
                view.showUserInfo();
            } else {
                ToastHelper.show((String) msg.obj);
            }
        }
    };

    public UserPresenter(SocialInfoContract.SocialInfoView view) {
        this.view = view;
        // Registers itself with the view as soon as it is constructed.
        view.setPresenter(this);
    }

    /** 先显示保存的信息，再从服务器更新 */
    @Override
    public void loadUserInfo() {
        view.showUserInfo();
        refreshUserInfo();
    }

    @Override
    public void refreshUserInfo() {
        // Each call sends a new request whose result reaches handler.
        UserApi.getUserInfo(FeizaoApp.mContext, new MessageHandlerCallback(handler));
    }
}
