/*
 * Joins a worker that loads users, either with a refresh flag or by reload, with a screen bound to
 * it through BaseView that also takes the shared loading, empty and error state callbacks and
 * receives UserBean items.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.state.EmptyStateView;
import com.lormedex.feizao.state.ErrorStateView;
import com.lormedex.feizao.state.LoadingStateView;
import com.lormedex.feizao.user.model.UserBean;

import java.util.List;

public interface ModeratorContract {

    interface ModeratorView extends BasePresenter {

        void load(boolean refresh);

        void reload();
    }

    interface ModeratorPresenter extends BaseView<ModeratorView>, LoadingStateView, EmptyStateView, ErrorStateView {

        boolean isActive();

        void showFollowers(List<UserBean> list);
    }
}
