/*
 * Pages through the followers of userId. load sends the current page, reposts the response onto
 * handler and, while the view is active, passes the list to showUsers. showUsers clears the list
 * on refresh, appends non-empty pages and then advances page. reload is simply load(true).
 */
package com.lormedex.feizao.social.presenter;

import android.os.Handler;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.social.contract.ModeratorContract;
import com.lormedex.feizao.user.api.UserApi;
import com.lormedex.feizao.user.model.UserBean;
import com.lormedex.feizao.user.model.http.UserResultData;
import com.lormedex.feizao.base.SuperBaseFragment;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class UserFollowersPresenter implements ModeratorContract.ModeratorView {
    private ModeratorContract.ModeratorPresenter view;

    private String userId;
    private int page;
    private List<UserBean> users;

    private Handler handler;

    public UserFollowersPresenter(ModeratorContract.ModeratorPresenter view, String userId) {
        users = new ArrayList<>();
        handler = new Handler();
        this.userId = userId;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void reload() {
        load(true);
    }

    @Override
    public void load(final boolean refresh) {
        if (refresh) {
            // Reset before the request so a refresh sends page 0.
            page = 0;
        }

        UserApi.getFollowers(FeizaoApp.mContext, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, String statusCode, final String msg, final Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.isActive()) {
                            return;
                        }
                        if (success) {
                            UserResultData data = (UserResultData) object;
                            List<UserBean> followers = data.data;
                            showUsers(refresh, followers);
                        } else {
                            // A failure ends whichever spinner is running and sets STATE_ERROR
                            // even for a load-more, leaving the accumulated users untouched.
                            if (refresh) {
                                view.finishRefresh();
                            } else {
                                view.finishLoadMore();
                            }
                            ToastHelper.show(msg);
                            view.setLoadState(SuperBaseFragment.STATE_ERROR);
                        }
                    }
                });
            }
        }, page, userId);
    }

    /**
     * Example: a refresh returning 15 users clears the list, moves page from 0 to 1 and shows 15.
     * A refresh returning nothing sets STATE_EMPTY and shows the empty view.
     */
    private void showUsers(boolean refresh, List<UserBean> userBeanList) {
        if (refresh) {
            this.users.clear();
        }

        if (null == userBeanList
                || userBeanList.isEmpty()) {
            if (refresh) {
                view.finishRefresh();
                view.setLoadState(SuperBaseFragment.STATE_EMPTY);
                view.showEmptyView();
            } else {
                view.finishLoadMore();
            }
            return;
        }

        // page advances only when data arrives, so an empty load-more asks for the same page again
        // next time.
        page++;

        if (refresh) {
            view.finishRefresh();
        } else {
            view.finishLoadMore();
        }

        view.setLoadState(SuperBaseFragment.STATE_CONTENT);

        this.users.addAll(userBeanList);
        // Passes the full accumulated list, not only the newest page.
        view.showFollowers(this.users);
    }
}
