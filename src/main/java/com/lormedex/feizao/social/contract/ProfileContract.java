package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;

public interface ProfileContract {

    interface ProfileView extends BasePresenter {
        void showError(String goBack);

        void onProfileSaved();
    }

    /**
     * Each edit method starts editing of one profile field.
     */
    interface ProfilePresenter extends BaseView<ProfileView> {
        void loadProfile(String message);

        boolean isActive();

        void editTags();

        void editAvatar();

        void editBirthday();

        void onDestroy();
    }
}
