/*
 * Connects a host screen to the object that submits the chat profile form. The host reports
 * whether it is still active and is told when submission completes. The submitter takes the sex
 * and birthday and can be released.
 */
package com.lormedex.feizao.voicechat.contract;

import com.lormedex.feizao.base.BaseView;

/**
 * 完善聊聊资料：CompleteInfoView 为处理提交者，CompleteInfoHost 为界面
 */
public interface CompleteInfoContract {

    interface CompleteInfoView {
        void release();

        /** canEditSex 为 false 时不提交性别 */
        void submitInfo(boolean isFemale, boolean canEditSex, String birthday);
    }

    interface CompleteInfoHost extends BaseView<CompleteInfoView> {
        boolean isActive();

        void onCompleted();
    }
}
