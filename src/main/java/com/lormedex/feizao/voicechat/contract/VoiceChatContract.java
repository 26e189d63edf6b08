/*
 * Declares the voice-chat home screen, the in-call screen and the presenters behind each. The home
 * view takes settings, the online count, the recommended users and prompts from
 * VoiceChatPresenter. The call view takes socket events (match, begin, end, refuse, match count)
 * and uses VoiceChatPresenterApi to start, end, refuse, cancel or unlock a chat.
 */
package com.lormedex.feizao.voicechat.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.voicechat.model.OnChatBeginBean;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.lormedex.feizao.voicechat.model.OnChatRefuseBean;
import com.lormedex.feizao.voicechat.model.OnUpdateOnlineNumBean;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;

import java.util.List;

public interface VoiceChatContract {

    /**
     * 聊聊首页
     */
    interface VoiceChatView extends BaseView<VoiceChatPresenter> {
        boolean isActive();

        void setShowRecords(boolean show);

        /**
         * The home fragment uses only needEdit and treats its inverse as the profile being
         * complete. It ignores canEditSex.
         */
        void setEditState(boolean needEdit, boolean canEditSex);

        /**
         * The home fragment sets its switch from this without sending the value back to the
         * presenter, so the presenter can report the state the server accepted.
         */
        void setRandomMatch(boolean isMatch);

        void setOnlineCount(String count);

        void setBackground(String url);

        /**
         * true hides the become-recommended entry on the home page.
         */
        void setRecommend(boolean recommend);

        void setVerified(boolean verified);

        void hideRecommendLoading();

        void showRecommendUsers(List<VoiceChatUser> users);

        void showCompleteInfoDialog();

        void showChatLoading();
    }

    /**
     * 通话界面
     */
    interface CallView extends BaseView<VoiceChatPresenterApi> {
        boolean isActive();

        void closeChat();

        void showChatting(int mode, String extra);

        void showError(String message);

        void setUnlocked(boolean unlocked);

        void showUserInfo(boolean locked, String headPic, String nickname, boolean attention);

        void showRecharge();

        void onChatBegin(OnChatBeginBean bean);

        void onChatEnd();

        void onChatMatch(OnChatMatchBean bean);

        void onChatRefuse(OnChatRefuseBean bean);

        void onNeedRecharge();

        /**
         * Carries the same bean type that SocketManager uses for both onUpdateOnlineNum and
         * onUpdateMatchNum.
         */
        void onUpdateMatchNum(OnUpdateOnlineNumBean bean);
    }

    /**
     * 通话的处理者；unlock 的 userId 为用户 id
     */
    interface VoiceChatPresenterApi {
        void release();

        void endChat(String chatId);

        void refuseChat(String chatId);

        void startChat(String chatId, int mode, String extra);

        void cancelChat(String chatId);

        void unlock(String userId);

        /**
         * Takes a chat id, unlike unlock, which takes a user id.
         */
        void unlockUserInfo(String chatId);

        /** 应用目录下的文件，不存在时从 assets 的 gift/chat_gift.zip 解压 */
        String getAssetFile(String fileName);
    }

    interface VoiceChatPresenter extends BasePresenter {
        /**
         * The home fragment calls this after setting its switch back to the old state. The switch
         * shows the new state only when the presenter calls the view's setRandomMatch.
         */
        void setRandomMatch(boolean isMatch);

        void startChat();

        void becomeRecommendUser();

        /** 在线人数的 socket 消息 */
        void registerListener();

        /**
         * Undoes registerListener. The home fragment calls it in onDestroyView.
         */
        void unregisterListener();
    }
}
