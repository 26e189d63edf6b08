package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.social.model.Tag;

import java.util.List;

public interface InterestTagContract {

    interface InterestTagView extends BasePresenter {
        void setLoading(boolean refreshing);

        void onTagsLoaded(boolean isCheck, List<Tag> interestVos);
    }

    /**
     * Tags can be saved one at a time by string or as a list.
     */
    interface InterestTagPresenter extends BaseView<InterestTagView> {
        void loadTags();

        void saveTag(String googleCancelLy);

        void saveTags(List<Tag> interestVos);

        boolean isActive();

        /**
         * This must be called when the owner is destroyed.
         */
        void onDestroy();
    }
}
