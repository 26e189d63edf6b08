package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.social.presenter.OthersPresenter;

import java.util.Map;

public interface FriendContract {

    interface FriendView extends BaseView<FriendPresenter> {
        /**
         * Shows the profile; the map is the person's info as the server gives it.
         */
        void showUserInfo(Map<String, String> userInfo);

        void showChatEntry();

        void openWebPage();

        boolean isActive();
    }

    interface FriendPresenter extends BasePresenter {
        /**
         * The status result comes back through the callback type declared in OthersPresenter.
         */
        void fetchBlacklistStatus(String targetId, OthersPresenter.StatusCallback callback);

        void setBlacklisted(String targetId, boolean blacklisted);

        boolean isBlacklisted();

        /**
         * Follows (true) or unfollows; the result is routed back through the supplied ActionCallback.
         */
        void updateFollow(boolean follow, String targetId, OthersPresenter.ActionCallback callback);

        void loadPersonInfo(String targetId);

        void sendGreeting(String targetId);

        void checkCanChat(String targetId);
    }
}
