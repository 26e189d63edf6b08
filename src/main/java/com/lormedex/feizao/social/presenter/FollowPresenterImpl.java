/*
 * Submits sex, nickname and birthday through SocialApi.editInfo. On the posted callback it either
 * moves the registered object on to goToUpload or passes the failure message to showError. Results
 * are ignored once isActive() is false.
 */
package com.lormedex.feizao.social.presenter;

import android.os.Handler;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.AccreditContract;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

public class FollowPresenterImpl implements AccreditContract.AccreditView {

    private AccreditContract.AccreditPresenter view;

    private Handler handler;

    public FollowPresenterImpl(AccreditContract.AccreditPresenter view) {
        handler = new Handler();
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void submitInfo(boolean male, String nickname, String birthday) {
        // Sex is sent as text: true gives "1", false gives "2"; the fourth editInfo argument is
        // sent as null.
        String sex = String.valueOf(male ? 1 : 2);
        SocialApi.editInfo(FeizaoApp.mContext, sex, nickname, null, birthday, new HttpCallback() {

            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.isActive()) {
                            return;
                        }
                        if (success) {
                            view.goToUpload();
                        } else {
                            view.showError(message);
                        }
                    }
                });
            }

        });
    }

}
