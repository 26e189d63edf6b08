/*
 * Defines the call-record list. The view shows records and ends its refresh or load-more state,
 * and the presenter reloads the records or pages through them.
 */
package com.lormedex.feizao.voicechat.contract;

import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.state.LoadingStateView;
import com.lormedex.feizao.voicechat.model.VoiceChatRecord;

import java.util.List;

public interface VoiceChatRecordContract {

    /** 通话记录，页面状态见 LoadingStateView */
    interface RecordView extends BaseView<RecordPresenterApi>, LoadingStateView {
        boolean isActive();

        void showRecords(List<VoiceChatRecord> records);
    }

    interface RecordPresenterApi {
        void refresh();

        /**
         * The record fragment passes true on pull-down and false on pull-up. refresh is its
         * first-load entry point.
         */
        void loadRecords(boolean reset);
    }
}
