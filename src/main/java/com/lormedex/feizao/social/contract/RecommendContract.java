/*
 * Pairs a worker that submits a bio text with a screen that shows errors, reports whether it is
 * still active and moves on to choosing tags.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;

public interface RecommendContract {

    interface RecommendView extends BasePresenter {
        void submitBio(String bio);
    }

    interface RecommendPresenter extends BaseView<RecommendView> {
        void showError(String str);

        void goToChooseTags();

        boolean isActive();
    }
}
