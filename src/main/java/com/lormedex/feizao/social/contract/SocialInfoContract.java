package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;

public interface SocialInfoContract {

    interface SocialInfoView extends BasePresenter {
        void onInfoSaved();
    }

    /**
     * Callers check isActive before acting on the result of save.
     */
    interface SocialInfoPresenter extends BaseView<SocialInfoView> {
        void loadInfo();

        void save();

        boolean isActive();
    }
}
