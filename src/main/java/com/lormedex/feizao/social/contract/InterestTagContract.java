/*
 * Connects a tag screen with a worker that loads and submits tags, both worker calls carrying the
 * same interest flag; the screen shows the tags, reports errors, closes or moves on to choosing
 * tags.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.social.model.Tag;

import java.util.List;

public interface InterestTagContract {

    interface InterestTagView extends BasePresenter {
        void loadTags(boolean interest);

        void submitTags(boolean interest, List<Tag> tags);
    }

    interface InterestTagPresenter extends BaseView<InterestTagView> {
        void showTags(List<Tag> tags);

        void finishPage();

        void goToChooseTagsActivity();

        void showError(String msg);

        boolean isActive();
    }
}
