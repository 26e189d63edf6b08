/*
 * Joins a worker with load(refresh) and reload to a screen bound to it through BaseView that takes
 * the shared loading, empty and error state callbacks and receives the loaded ModeratorBean items
 * through showModerators.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.state.EmptyStateView;
import com.lormedex.feizao.state.ErrorStateView;
import com.lormedex.feizao.state.LoadingStateView;
import com.lormedex.feizao.user.model.ModeratorBean;

import java.util.List;

public interface UserListContract  {

    interface UserListView extends BasePresenter {

        void load(boolean refresh);

        void reload();
    }

    interface UserListPresenter extends BaseView<UserListView> ,LoadingStateView, EmptyStateView, ErrorStateView {

        boolean isActive();

        void showModerators(List<ModeratorBean> list);
    }
}
