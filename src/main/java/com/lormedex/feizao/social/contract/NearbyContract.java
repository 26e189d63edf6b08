/*
 * Connects a nearby-users screen with the worker that drives it. The worker checks profile setup
 * and the auth dialog, starts and stops locating and loads NearbyUser lists with a refresh flag.
 * The screen answers by showing data or the shared state views, the auth dialog or a location
 * permission tip, or by opening avatar upload or personal settings.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.social.model.NearbyUser;
import com.lormedex.feizao.state.EmptyStateView;
import com.lormedex.feizao.state.ErrorStateView;
import com.lormedex.feizao.state.LoadingStateView;

import java.util.List;

public interface NearbyContract {

    /**
     * Besides the presenter binding, this also takes the shared loading, empty and error state
     * callbacks.
     */
    interface NearbyView extends BaseView<NearbyPresenter>, LoadingStateView, EmptyStateView, ErrorStateView {
        boolean isActive();

        void showData(List<NearbyUser> list);

        void openUploadAvatar();

        void openPersonalSettings();

        void showAuthDialog();

        void showLocationPermissionTip();
    }

    interface NearbyPresenter extends BasePresenter {
        void checkProfileSetup();

        void gotoPersonalSettings();

        void startLocating();

        void checkAuthDialog();

        void stopLocating();

        void loadNearbyUsers(boolean refresh);
    }
}
