/*
 * Defines the full recommended-users list. The view shows users and ends its refresh or load-more
 * state, and the presenter loads either from the start or the next page.
 */
package com.lormedex.feizao.voicechat.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.state.LoadingStateView;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;

import java.util.List;

public interface RecommendContract {

    /** 全部推荐用户，页面状态见 LoadingStateView */
    interface RecommendView extends BaseView<RecommendPresenter>, LoadingStateView {
        boolean isActive();

        void showUsers(List<VoiceChatUser> users);
    }

    interface RecommendPresenter extends BasePresenter {
        void refresh();

        /**
         * The list fragment passes true on pull-down and false on pull-up. refresh is what the
         * fragment calls on its first data load.
         */
        void loadUsers(boolean refresh);
    }
}
