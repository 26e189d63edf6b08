/*
 * Pages recommended users from the API into one growing list that the view displays. A refresh
 * resets the page to 0 and replaces the list when its answer arrives; a load-more requests the
 * current page and appends. The page counter advances only when a successful answer is applied,
 * and answers arriving while the view is inactive are dropped. Both are posted to a Handler on the
 * constructing thread.
 */
package com.lormedex.feizao.voicechat.presenter;

import android.os.Handler;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.base.util.ErrorDialogUtil;
import com.lormedex.feizao.voicechat.contract.RecommendContract;
import com.lormedex.feizao.voicechat.contract.RecommendContract.RecommendView;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;
import com.lormedex.feizao.voicechat.model.http.GetRecommendVoiceChatUsers;
import com.lormedex.feizao.base.SuperBaseFragment;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class RecommendPresenter implements RecommendContract.RecommendPresenter {
    private Handler handler = new Handler();
    private RecommendView view;
    /**
     * The presenter owns this list and passes the same instance to the view each time.
     */
    private List<VoiceChatUser> users;

    private int page;
    /**
     * Fixed page size; with page starting at 0, the first request asks for page 0 with 20 users.
     */
    private int pageSize = 20;

    public RecommendPresenter(RecommendView view) {
        this.view = view;
        this.view.setPresenter(this);

        users = new ArrayList<>();
    }

    @Override
    public void refresh() {
        loadUsers(true);
    }

    @Override
    public void loadUsers(final boolean refresh) {
        if(refresh) {
            // Only the counter resets here; the list is cleared when the answer is applied, so old
            // users stay visible while refreshing.
            page = 0;
        }

        VoiceChatApi.getRecommendUsers(FeizaoApp.mContext, page, pageSize, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object response) {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        // A dropped answer, successful or not, neither advances the page nor ends
                        // the refresh or load-more state.
                        if (view.isActive()) {
                            if (success) {
                                applyUsers(refresh, (GetRecommendVoiceChatUsers) response);
                            } else {
                                ErrorDialogUtil.show(FeizaoApp.mContext, message);
                                view.setLoadState(SuperBaseFragment.STATE_ERROR);
                            }
                        }
                    }
                });
            }
        });
    }

    private void applyUsers(boolean refresh, GetRecommendVoiceChatUsers getUsersResult) {
        // Advances even when the page comes back empty. Example: refresh applies page 0, page
        // becomes 1, and the next load-more asks for page 1.
        page++;

        if (refresh) {
            users.clear();
        }

        List<VoiceChatUser> freshUsers = getUsersResult.data;
        // An empty refresh switches to the empty state. An empty load-more only stops the spinner
        // and keeps the users already shown.
        if (freshUsers == null || freshUsers.isEmpty()) {
            if (refresh) {
                view.finishRefresh();
                view.setLoadState(SuperBaseFragment.STATE_EMPTY);
            } else {
                view.finishLoadMore();
            }
            return;
        }

        if (refresh) {
            view.finishRefresh();
        } else {
            view.finishLoadMore();
        }

        users.addAll(freshUsers);
        view.setLoadState(SuperBaseFragment.STATE_CONTENT);
        // The whole accumulated list is sent, not just the new page.
        view.showUsers(users);
    }

    private void postToHandler(Runnable runnable) {
        handler.post(runnable);
    }
}
