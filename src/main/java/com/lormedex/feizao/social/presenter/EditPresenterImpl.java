/*
 * Sends a title through SocialApi.editTags, with the other three tag arguments null, and reports
 * the outcome to the object passed to the constructor, which registers itself on it through
 * setPresenter. The callback is posted to a handler and dropped once isActive() is false. A
 * success hands the title and the returned full value to onBindSuccess. A network error code shows
 * a fixed string, and any other failure toasts the server message.
 */
package com.lormedex.feizao.social.presenter;

import android.os.Handler;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.BindContract;
import com.lormedex.feizao.social.model.http.GetEditResult;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import cn.lormedex.feizao.framework.net.impl.ResultCallback;

public class EditPresenterImpl implements BindContract.BindView {

    private BindContract.BindPresenter view;

    private Handler handler;

    public EditPresenterImpl(BindContract.BindPresenter view) {
        handler = new Handler();
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void bind(final String title) {
        SocialApi.editTags(FeizaoApp.mContext, null, null, null, title, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.isActive()) {
                            return;
                        }
                        if (success) {
                            GetEditResult editResult = (GetEditResult)data;
                            // Assumes a successful callback carries a GetEditResult whose data is
                            // non-null.
                            view.onBindSuccess(title, editResult.data.full);
                        } else if (ResultCallback.NETWORK_ERROR.equals(code)) {
                            // The NETWORK_ERROR code gets the fixed social_network_error string
                            // instead of the server's message.
                            ToastHelper.show(R.string.social_network_error);
                        } else {
                            ToastHelper.show(message);
                        }
                    }
                });
            }
        });
    }
}
