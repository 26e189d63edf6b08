package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;

public interface RecommendContract {

    interface RecommendPresenter extends BasePresenter {
        void submitBio(String bio);
    }

    interface RecommendView extends BaseView<RecommendPresenter> {
        void showError(String str);

        void goToChooseTags();

        boolean isActive();
    }
}
