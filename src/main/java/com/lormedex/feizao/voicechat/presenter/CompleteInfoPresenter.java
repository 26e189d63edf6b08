/*
 * Sends the user's sex choice and birthday to the profile API. On success it clears the
 * need-complete flag in UserInfoConfig, shows a success message and tells the host it finished; on
 * failure it shows the server message. The callback is posted to a Handler on the constructing
 * thread and dropped if the host is no longer active.
 */
package com.lormedex.feizao.voicechat.presenter;

import android.os.Handler;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.util.ErrorDialogUtil;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.voicechat.contract.CompleteInfoContract.CompleteInfoHost;
import com.lormedex.feizao.voicechat.contract.CompleteInfoContract.CompleteInfoView;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

public class CompleteInfoPresenter implements CompleteInfoView {

    private CompleteInfoHost view;

    private Handler handler = new Handler();

    public CompleteInfoPresenter(CompleteInfoHost view) {
        this.view = view;
        // The presenter registers itself with the host during construction, so the host can call
        // it right after creating it.
        this.view.setPresenter(this);
    }

    /**
     * Holds nothing to free. A request in flight still completes and is then filtered by isActive.
     */
    @Override
    public void release() {

    }

    @Override
    public void submitInfo(boolean isFemale, boolean canEditSex, final String birthday) {
        // Passes the negation of isFemale, so choosing female sends false for that argument.
        VoiceChatApi.updateProfile(FeizaoApp.mContext, canEditSex, !isFemale, birthday, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, Object response) {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        // This check comes before the flag update, so a success that arrives after
                        // the host goes inactive leaves the need-complete flag set.
                        if (!view.isActive()) {
                            return;
                        }

                        if (success) {
                            UserInfoConfig.getInstance().updateNeedCompleteUserInfo(false);

                            ErrorDialogUtil.show(FeizaoApp.mContext,
                                    FeizaoApp.mContext.getString(R.string.update_success));
                            // Called after the flag is cleared, so the host sees the updated
                            // UserInfoConfig when it reacts.
                            view.onCompleted();
                        } else {
                            ErrorDialogUtil.show(FeizaoApp.mContext, message);
                        }
                    }
                });
            }
        });
    }

    private void postToHandler(Runnable runnable) {
        handler.post(runnable);
    }
}
