package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;

/**
 * 社交登录
 */

public interface AccreditContract {

    /**
     * The info fragment stores this type as its presenter and calls submitInfo from its next
     * button.
     */
    interface AccreditView extends BasePresenter {
        /**
         * 提交信息
         * @param isMale true-男/false-女
         * @param nickname 用户昵称
         * @param birthday 出生年月
         */
        void submitInfo(boolean isMale, String nickname, String birthday);
    }

    /**
     * This is implemented by CompleteSocialInfoFragment, whose isActive reports whether it is
     * attached.
     */
    interface AccreditPresenter extends BaseView<AccreditView> {
        /**
         * 显示错误
         */
        void showError(String msg);

        /**
         * 是否有效
         */
        boolean isActive();

        /**
         * 跳页
         */
        void goToUpload();
    }
}
