/*
 * Connects a tag screen with a worker that loads recommended tags and saves a chosen list, both
 * under an interest flag. The screen shows recommended and selected tags and, after a save,
 * receives the tags together with the full value to finish with.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.social.model.Tag;

import java.util.List;

public interface TagContract {

    interface TagView extends BaseView<TagPresenter> {
        boolean isActive();

        void showSelectedTags(List<Tag> tags);

        /**
         * Both the tags and the full value are delivered in one callback.
         */
        void saveTagsAndFinish(List<Tag> tags, String full);

        void showRecommendTags(List<Tag> tags);
    }

    interface TagPresenter extends BasePresenter {
        void loadRecommendTags(boolean interest);

        void saveTags(boolean interest, List<Tag> tags);
    }
}
