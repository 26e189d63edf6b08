/*
 * Joins a screen that shows the user's info and stops its refresh indicator with a worker offering
 * both a plain load and a refresh of that info.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;

public interface SocialInfoContract {

    interface SocialInfoView extends BaseView<SocialInfoPresenter> {
        void showUserInfo();

        void hideRefreshing();

        boolean isActive();
    }

    /**
     * Loads the signed-in user's info into UserInfoConfig, then shows it.
     */
    interface SocialInfoPresenter extends BasePresenter {
        void loadUserInfo();

        void refreshUserInfo();
    }
}
