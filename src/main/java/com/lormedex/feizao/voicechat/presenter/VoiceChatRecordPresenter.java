/*
 * Loads the voice chat history page by page, 20 records per request, and keeps the rows in one
 * list that grows with each page and is handed to the RecordView. refresh restarts from page 0,
 * and loadRecords(false) asks for the next page. Responses are posted back through mainHandler and
 * applied only while the view is active.
 */
package com.lormedex.feizao.voicechat.presenter;

import android.os.Handler;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.base.util.ErrorDialogUtil;
import com.lormedex.feizao.voicechat.contract.VoiceChatRecordContract.RecordPresenterApi;
import com.lormedex.feizao.voicechat.contract.VoiceChatRecordContract.RecordView;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.model.VoiceChatRecord;
import com.lormedex.feizao.voicechat.model.http.GetVoiceChatRecords;
import com.lormedex.feizao.base.SuperBaseFragment;

import java.util.ArrayList;
import java.util.List;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

public class VoiceChatRecordPresenter implements RecordPresenterApi {

    private Handler mainHandler = new Handler();
    private RecordView view;
    /**
     * Index of the next page to request. It advances only in handleRecords, so a failed request
     * retries the same page.
     */
    private int pageIndex;
    private List<VoiceChatRecord> records;

    public VoiceChatRecordPresenter(RecordView view) {
        this.view = view;
        this.view.setPresenter(this);
        records = new ArrayList<>();
    }

    @Override
    public void refresh() {
        loadRecords(true);
    }

    @Override
    public void loadRecords(final boolean reset) {
        if (reset) {
            pageIndex = 0;
        }
        // Example: refresh requests page 0; once it succeeds pageIndex is 1, so the next
        // loadRecords(false) asks for page 1.
        VoiceChatApi.getChatRecords(FeizaoApp.mContext, pageIndex, 20, new
                HttpCallback() {
                    @Override
                    public void onCallback(final boolean success, String resultCode, final String
                            msg, final Object result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (view.isActive()) {
                                    if (success) {
                                        handleRecords(reset, (GetVoiceChatRecords) result);
                                    } else {
                                        ErrorDialogUtil.show(FeizaoApp.mContext, msg);
                                        view.setLoadState(SuperBaseFragment.STATE_ERROR);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    private void handleRecords(boolean reset, GetVoiceChatRecords result) {
        // Advances even when the page comes back empty, so each further load-more asks for the
        // page after it.
        pageIndex++;
        if (reset) {
            // Old rows are cleared only when the reset response arrives, so the previous list
            // stays on screen until then.
            records.clear();
        }
        List<VoiceChatRecord> list = result.data;
        if (list == null || list.isEmpty()) {
            if (reset) {
                view.finishRefresh();
                // An empty first page shows the empty state. An empty later page only ends
                // load-more and keeps the rows already shown.
                view.setLoadState(SuperBaseFragment.STATE_EMPTY);
            } else {
                view.finishLoadMore();
            }
        } else {
            if (reset) {
                view.finishRefresh();
            } else {
                view.finishLoadMore();
            }
            records.addAll(list);
            view.setLoadState(SuperBaseFragment.STATE_CONTENT);
            // The same accumulated list object is passed each time, holding every page loaded
            // since the last reset.
            view.showRecords(records);
        }
    }

    private void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
