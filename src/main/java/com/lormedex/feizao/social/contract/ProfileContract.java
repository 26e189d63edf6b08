/*
 * Links the upload-avatar screen, which shows and hides loading, shows errors, and can leave the
 * flow or finish to the main page, with a worker that uploads an avatar from a file path and
 * finishes registration.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;

public interface ProfileContract {

    interface ProfileView extends BasePresenter {
        void uploadAvatar(String avatarPath);

        void finishRegister();
    }

    /**
     * The upload-avatar screen.
     */
    interface ProfilePresenter extends BaseView<ProfileView> {
        void showLoading();

        boolean isActive();

        void hideLoading();

        void showError(String message);

        void exitUploadFlow();

        void finishToMain();
    }
}
