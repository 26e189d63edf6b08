/*
 * Sends the user's bio text through SocialApi.editTags, with the tag arguments left null, and on
 * success moves the view to tag selection. The result is reposted onto handler and dropped if the
 * view is no longer active.
 */
package com.lormedex.feizao.social.presenter;

import android.os.Handler;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.RecommendContract;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import cn.lormedex.feizao.framework.net.impl.ResultCallback;

public class SocialBioPresenter implements RecommendContract.RecommendView {
    private RecommendContract.RecommendPresenter view;

    private Handler handler;

    public SocialBioPresenter(RecommendContract.RecommendPresenter view) {
        handler = new Handler();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void submitBio(String bio) {
        SocialApi.editTags(FeizaoApp.mContext, bio, null, null, null, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String statusCode, final String msg, Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.isActive()) {
                            return;
                        }
                        if (success) {
                            view.goToChooseTags();
                        } else if (ResultCallback.NETWORK_ERROR.equals(statusCode)) {
                            view.showError(FeizaoApp.mContext.getString(R.string.social_network_error));
                        } else {
                            view.showError(msg);
                        }
                    }
                });
            }
        });
    }
}
