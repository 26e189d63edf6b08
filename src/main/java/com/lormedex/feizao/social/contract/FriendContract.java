package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.social.presenter.OthersPresenter;

import java.util.Map;

public interface FriendContract {

    interface FriendView extends BasePresenter {
        void showError(String msg);

        /**
         * The status result comes back through the callback type declared in OthersPresenter.
         */
        void loadStatus(String stringExtra, OthersPresenter.StatusCallback statusCallback);

        void onBlacklistUpdated(String userId, boolean isBlacklist);

        /**
         * The result is routed back through the supplied ActionCallback.
         */
        void onActionResult(boolean aBoolean, String message, OthersPresenter.ActionCallback actionCallback);

        void onGreetingSent(String imUserId);

        void onChatChecked(String isAuth);
        /**
         * This side also exposes isActive, alongside the presenter's.
         */
        boolean isActive();
    }

    interface FriendPresenter extends BaseView<FriendView> {
        void init(Map<String, String> intent);

        boolean isActive();

        void onStart();

        void onStop();
    }
}
