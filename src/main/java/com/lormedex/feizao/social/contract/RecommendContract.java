package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;

public interface RecommendContract {

    interface RecommendView extends BasePresenter {
        void showError(String str);
    }

    /**
     * Greetings are sent per user id.
     */
    interface RecommendPresenter extends BaseView<RecommendView> {

        void loadRecommend();

        void sendGreeting(String userId);

        /**
         * Callers check this before touching the view.
         */
        boolean isActive();
    }
}
