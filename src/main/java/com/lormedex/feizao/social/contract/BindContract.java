package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;

public interface BindContract {
    /**
     * The ideal-type fragment holds this type as its presenter.
     */
    interface BindView extends BasePresenter {
        /**
         * 绑定
         * @param trim 内容
         */
        void bind(String trim);
    }

    interface BindPresenter extends BaseView<BindView> {
        /**
         *  绑定成功
         * @param simple 标题
         * @param full 内容
         */
        void onBindSuccess(String simple, String full);

        /**
         * 是否有效
         */
        boolean isActive();
    }
}
