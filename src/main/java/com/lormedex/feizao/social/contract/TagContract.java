package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.social.model.Tag;

import java.util.List;

public interface TagContract {

    interface TagView extends BasePresenter {
        void showLoading(boolean call);

        /**
         * Both the flag and the tag list are delivered in one callback.
         */
        void onTagsLoaded(boolean twitterSrc, List<Tag> interestVos);
    }

    interface TagPresenter extends BaseView<TagView> {

        void loadTags(List<Tag> interestVos);

        void saveTags(List<Tag> interestVos);

        /**
         * This overload differs from the one above only by the extra string argument.
         */
        void saveTags(List<Tag> interestVos, String interestVo);

        boolean isActive();
    }
}
