package com.lormedex.feizao.voicechat.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;

import java.util.List;

public interface VoiceChatContract {

    /**
     * 聊聊首页
     */
    interface VoiceChatView extends BaseView<VoiceChatPresenter> {
        boolean isActive();

        void setShowRecords(boolean show);

        void setEditState(boolean needEdit, boolean canEditSex);

        void setRandomMatch(boolean isMatch);

        void setOnlineCount(String count);

        void setBackground(String url);

        void setRecommend(boolean recommend);

        void setVerified(boolean verified);

        void hideRecommendLoading();

        void showRecommendUsers(List<VoiceChatUser> users);

        void showCompleteInfoDialog();

        void showChatLoading();
    }

    interface VoiceChatPresenter extends BasePresenter {
        void setRandomMatch(boolean isMatch);

        void startChat();

        void becomeRecommendUser();

        /** 在线人数的 socket 消息 */
        void registerListener();

        void unregisterListener();
    }
}
