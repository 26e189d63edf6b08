package com.lormedex.feizao.voicechat.contract;

import com.lormedex.feizao.base.BaseView;

/**
 * 完善聊聊资料：CompleteInfoView 为处理提交者，CompleteInfoHost 为界面
 */
public interface CompleteInfoContract {

    interface CompleteInfoView {
        void release();

        /** canEdit 为 false 时不提交性别；value 为生日 */
        void submitInfo(boolean isFemale, boolean canEdit, String value);
    }

    interface CompleteInfoHost extends BaseView<CompleteInfoView> {
        boolean isActive();

        void onCompleted();
    }
}
