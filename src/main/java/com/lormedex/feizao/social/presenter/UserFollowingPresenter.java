/*
 * Loads, page by page, the users a given user follows and pushes the growing list to the view.
 * load sends the request with the current page, and the reply is expected back through
 * onListLoaded or onListFailed with the same refresh flag. The page counter and the accumulated
 * moderators list are the shared state: a refresh resets both, and each non-empty page appends its
 * items and advances the counter.
 */
package com.lormedex.feizao.social.presenter;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.social.contract.UserListContract;
import com.lormedex.feizao.user.api.UserApi;
import com.lormedex.feizao.user.callback.ModeratorListListener;
import com.lormedex.feizao.user.handler.ModeratorMessageHandler;
import com.lormedex.feizao.user.model.ModeratorBean;
import com.lormedex.feizao.base.SuperBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表：分页加载用户关注的人
 */
public class UserFollowingPresenter implements UserListContract.UserListView, ModeratorListListener {
    private final UserListContract.UserListPresenter view;
    private final String userId;
    private final ModeratorMessageHandler handler;
    private final List<ModeratorBean> moderators = new ArrayList<>();
    private int page;

    public UserFollowingPresenter(UserListContract.UserListPresenter view, String userId) {
        this.view = view;
        this.userId = userId;
        handler = new ModeratorMessageHandler(this);
        // Registers with the view only after handler exists, so the view can call load right away.
        view.setPresenter(this);
    }

    @Override
    public void load(boolean refresh) {
        // A refresh restarts from page 0; load-more reuses the page left by the last non-empty
        // reply.
        if (refresh) {
            page = 0;
        }
        UserApi.getFollowing(FeizaoApp.mContext, new ModeratorMessageHandler.ModeratorListCallback(handler, refresh),
                page, userId);
    }

    @Override
    public void reload() {
        load(true);
    }

    @Override
    public void onListLoaded(boolean refresh, List<ModeratorBean> items) {
        // Replies that arrive after the view is gone are dropped without touching the list or the
        // page.
        if (!view.isActive()) {
            return;
        }
        if (refresh) {
            // Refresh clears the list before appending, so the new first page replaces everything.
            moderators.clear();
            view.finishRefresh();
        } else {
            view.finishLoadMore();
        }
        // For a null or empty result, a refresh marks the screen empty, while a load-more only
        // stops its spinner. page stays the same, so the next load-more asks for the same page
        // again.
        if (items == null || items.isEmpty()) {
            if (refresh) {
                view.setLoadState(SuperBaseFragment.STATE_EMPTY);
                view.showEmptyView();
            }
            return;
        }
        // Example: a refresh gets items and page becomes 1; load-more then fetches page 1 and, if
        // that is non-empty, moves on to 2.
        page++;
        view.setLoadState(SuperBaseFragment.STATE_CONTENT);
        moderators.addAll(items);
        // The whole accumulated list is passed every time, not just the new items.
        view.showModerators(moderators);
    }

    @Override
    public void onListFailed(String msg) {
        if (view.isActive()) {
            // Both indicators are stopped, since the failure does not say which kind of load it
            // was.
            view.finishRefresh();
            view.finishLoadMore();
            ToastHelper.show(msg);
            view.setLoadState(SuperBaseFragment.STATE_ERROR);
        }
    }

    @Override
    public void onFollowSuccess(int id, String msg) {
    }

    @Override
    public void onActionResult(int errCode, String msg) {
    }
}
