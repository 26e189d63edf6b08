package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.social.model.NearbyUser;
import com.lormedex.feizao.state.EmptyStateView;
import com.lormedex.feizao.state.ErrorStateView;
import com.lormedex.feizao.state.LoadingStateView;

import java.util.List;

public interface NearbyContract {

    interface NearbyView extends BasePresenter {
        /**
         * The flag decides whether the pull-to-refresh indicator is shown or hidden.
         */
        void setRefreshing(boolean avatarUrl);

        void showLoading();

        void hideLoading();

        void showEmpty();

        void showError();

        void finishRefresh();
    }

    /**
     * Besides the view binding, this also takes the shared loading, empty and error state
     * callbacks.
     */
    interface NearbyPresenter extends BaseView<NearbyView>, LoadingStateView, EmptyStateView, ErrorStateView {
        void loadUsers(String position);

        void showUsers(List<NearbyUser> list);

        /**
         * Paging callers check this before asking for the next page.
         */
        boolean hasMore();

        void onDestroy();

        void loadFirstPage();

        void loadNextPage();

        void refresh();
    }
}
