/*
 * Shows the user's blacklist as a pull-to-refresh, paged list, and removes an entry through RongIM
 * after an action-sheet confirmation. Before each request, the static isRefresh and pageIndex
 * fields are set. BlackListCallback captures them when it is created, advances pageIndex on
 * success and posts 670 or 671 to handleMessage. handleMessage then replaces or appends rows and
 * updates the footer and the empty-state view. More pages load on scroll or footer tap. Full
 * reloads come from the first load, the list's refresh task, progress-view clicks and a
 * REQUEST_CODE_FLUSH_ACTIVITY result.
 */
package com.lormedex.feizao.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.util.ErrorDialogUtil;
import com.lormedex.feizao.adapters.BlackListAdapter;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.EventTracker;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.common.http.HttpApi;
import com.lormedex.feizao.library.util.Logger;
import com.lormedex.feizao.ui.ActionSheetDialog;
import com.lormedex.feizao.ui.ListFooterLoadView;
import com.lormedex.feizao.ui.LoadingProgress;
import com.lormedex.feizao.ui.PullRefreshListView;
import com.lonzh.lib.network.JSONParser;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 黑名单界面
 *
 */
public class BlackListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the blacklist rows; progressView is set as its empty view and footerView as its
     * footer.
     */
    private PullRefreshListView listView;

    private ListFooterLoadView footerView;

    // 列表状态显示
    private LoadingProgress progressView;

    private BlackListAdapter adapter;

    private ActionSheetDialog actionSheet;

    /**
     * Static, so the values are shared by every instance of this activity. They must be set before
     * requestPage, because a new BlackListCallback copies them when it is constructed.
     */
    private static boolean isRefresh = true;
    /**
     * Next page to request. refreshList resets it to 0 and each successful response sets it to the
     * answered page plus one.
     */
    private static int pageIndex = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_blacklist_layout;
    }

    @Override
    protected void initMembers() {
        // Builds the list, adapter, footer and progress view; refreshList in initData relies on
        // the adapter created here.
        initListView(mInflater);
    }

    @Override
    public void initWidgets() {
    }

    @Override
    protected void setEventsListeners() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle();
        // First load: requests page 0 without clearing the adapter, which is still empty at this
        // point.
        refreshList(false);
    }

    @Override
    protected void initTitleData() {
        mTopTitle.setText(R.string.me_setting_black_list);
        mTopBackLayout.setOnClickListener(new BackClickListener());
    }

    @Override
    protected void handleMessage(Message msg) {
        // The base class handles the message first; only codes 670 and 671 are handled here.
        super.handleMessage(msg);
        switch (msg.what) {
            case 670:
                // Expects obj as {Boolean refresh, List rows}, which is the shape
                // BlackListCallback builds.
                Object[] result = (Object[]) msg.obj;
                boolean refresh = (Boolean) result[0];
                List dataList = (List) result[1];
                // A refresh replaces all rows. A load-more with no rows marks the footer as having
                // no more pages; one with rows resets the footer and appends them.
                if (refresh) {
                    listView.onRefreshComplete();
                    adapter.clearData();
                    adapter.addData(dataList);
                } else {
                    if (dataList.isEmpty()) {
                        footerView.showNoMore();
                    } else {
                        footerView.reset();
                        adapter.addData(dataList);
                    }
                }
                // Set on every success; progressView is the list's empty view, so this no-data
                // state applies when the adapter holds no rows.
                progressView.showNoData(mActivity.getString(R.string.me_black_list_no_data), R.drawable.a_common_no_data);
                break;
            case 671:
                listView.onRefreshComplete();

                // With no rows yet, the failure shows in the full-screen progress view. Otherwise
                // the rows stay, an error dialog appears and the footer switches to its error
                // state so the user can tap to retry.
                if (adapter.isEmpty()) {
                    progressView.showError(mActivity.getString(R.string.a_loading_failed), 0);
                } else {
                    ErrorDialogUtil.show(mActivity, msg.obj.toString());

                    progressView.hide();
                    footerView.showError();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.log(TAG, "onItemClick:position " + position
                + " mListView.getHeaderViewsCount():" + listView.getHeaderViewsCount());
    }

    private void initListView(LayoutInflater inflater) {
        listView = findViewById(R.id.author_listview);
        listView.setOnItemClickListener(this);

        listView.setTopHeadHeight(0);
        // 设置底部距离
        listView.setBottomFooterHeight((int) (15 * getResources().getDisplayMetrics().density / 1.5f));

        adapter = new BlackListAdapter(this);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's clickable view carries its adapter position as a tag. The position is
                // captured at click time and later used to pick the uid and to remove the row.
                final int position = Integer.parseInt(v.getTag().toString());
                EventTracker.track(FeizaoApp.mContext, "removeFromBlockList");
                // The confirmation sheet appears only when a RongIM instance exists; otherwise the
                // click does nothing beyond the tracking event.
                if (RongIM.getInstance() != null) {
                    actionSheet = new ActionSheetDialog(mActivity)
                            .builder().setTitle(getString(R.string.person_close_black_title))
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(getString(R.string.person_sure), ActionSheetDialog.SheetItemColor.BLACK,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            RongIM.getInstance().removeFromBlacklist(
                                                    adapter.getData().get(position).get("uid"),
                                                    new RemoveBlacklistCallback(position));
                                        }
                                    });

                    actionSheet.show();
                }

            }
        });
        listView.setAdapter(adapter);
        // Task run by the list's refresh; it reloads from page 0 without clearing the current
        // rows.
        listView.setTask(new Runnable() {

            @Override
            public void run() {
                refreshList(false);
            }
        });

        // 下拉刷新视图
        View pullHintView = inflater.inflate(R.layout.a_common_list_header_hint, null);
        pullHintView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.list_hintview_height)));
        listView.setPullnReleaseHintView(pullHintView);
        listView.setHeaderBackgroundColor(getResources().getColor(R.color.app_background));

        // 滚动加载和更多加载
        // 底部更多加载视图
        footerView = (ListFooterLoadView) inflater.inflate(R.layout.a_common_list_footer_loader_view, null);
        footerView.reset();
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ListFooterLoadView footer = (ListFooterLoadView) v;
                int status = footer.getStatus();
                // A tap loads more only when the footer status is 2 or 3. It then requests the
                // current pageIndex again, which a failed request did not advance, so a failed
                // page is retried.
                if (status == 2 || status == 3) {
                    footer.showLoading();
                    isRefresh = false;
                    requestPage(pageIndex);
                }
            }
        });
        listView.addFooterView(footerView);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Acts only when real rows exist beyond header and footer views, so an empty or
                // header-only list never loads more.
                if (totalItemCount > (listView.getHeaderViewsCount() + listView.getFooterViewsCount())) {
                    if (footerView.getParent() == listView) {
                        if (footerView.getStatus() == 0) {
                            // Loads the next page when the footer is attached with status 0 and
                            // the list is scrolled past its header. Setting showLoading first
                            // changes the status, so further scroll events do not send duplicate
                            // requests.
                            if (listView.getFirstVisiblePosition() > listView.getHeaderViewsCount()) {
                                footerView.showLoading();
                                Logger.log(TAG, "滚动加载更多");
                                isRefresh = false;
                                requestPage(pageIndex);
                            }
                        }
                    } else if (footerView.getStatus() == 2
                            || footerView.getStatus() == 3) {
                        footerView.reset();
                    }
                }
            }
        });

        // 进度条展示工具栏
        progressView = findViewById(R.id.progress);
        progressView.showLoading(getResources().getString(R.string.a_progress_loading));
        progressView.setProgressClickListener(new LoadingProgress.ProgressClickListener() {
            @Override
            public void onClick(View v) {
                // Both click and retry on the progress view clear the list and reload from page 0.
                progressView.showLoading(getResources().getString(R.string.a_progress_loading));
                refreshList(true);
            }

            @Override
            public void onRetry(View v) {
                progressView.showLoading(getResources().getString(R.string.a_progress_loading));
                refreshList(true);
            }
        });

        // 设置进度工具栏
        listView.setEmptyView(progressView);
    }

    /**
     * 刷新黑名单列表
     */
    public void refreshList(boolean showProgress) {
        // Every reload restarts paging at page 0 and marks the request as a refresh, so its result
        // replaces rather than appends rows.
        pageIndex = 0;
        if (showProgress) {
            // Clearing first makes the empty progress view visible again while the reload runs.
            adapter.clearData();
            adapter.notifyDataSetChanged();
        }
        isRefresh = true;
        requestPage(pageIndex);
    }

    /**
     * 请求第几页
     */
    private void requestPage(int page) {
        HttpApi.getBlackList(mActivity, new BlackListCallback(this), page);
    }


    /**
     * Static with a weak activity reference, so a pending request does not keep a closed screen
     * alive.
     */
    private static class BlackListCallback implements HttpCallback {
        private final WeakReference<BaseFragmentActivity> activityRef;
        // The request's own mode and page, as they were when it was sent.
        private final boolean refresh = isRefresh;
        private final int page = pageIndex;

        public BlackListCallback(BaseFragmentActivity activity) {
            activityRef = new WeakReference<BaseFragmentActivity>(activity);
        }

        @Override
        public void onCallback(boolean isSuccess, String errorCode, String msg, Object userdata) {
            Logger.log("CallbackDataHandle", "BlackListCallbackData success "
                    + isSuccess + " errorCode" + errorCode);

            Message handlerMessage = new Message();
            if (isSuccess) {
                try {
                    handlerMessage.what = 670;

                    // Carries the refresh flag captured at construction, so handleMessage can tell
                    // a reload from a load-more even if isRefresh changed since.
                    handlerMessage.obj = new Object[]{refresh, JSONParser.parseMulti((JSONArray) userdata)};
                    // Advances paging only on a successfully parsed response: after page 0
                    // succeeds pageIndex becomes 1, so the next load-more asks for page 1.
                    pageIndex = page + 1;
                    BaseFragmentActivity activity = activityRef.get();
                    if (null != activity) {
                        activity.sendMsg(handlerMessage);
                    }
                } catch (Exception e) {
                    // A parse failure, or a userdata that is not a JSONArray, is reported again as
                    // a failure with the generic loading-failed text, which ends in code 671.
                    onCallback(false, errorCode, FeizaoApp.mContext.getString(R.string.a_loading_failed), null);
                }
            } else {
                handlerMessage.what = 671;
                handlerMessage.obj = msg;
                BaseFragmentActivity activity = activityRef.get();
                if (null != activity) {
                    activity.sendMsg(handlerMessage);
                }
            }
        }
    }

    private class RemoveBlacklistCallback extends RongIMClient.OperationCallback {

        /**
         * Position captured when the row was clicked; the row at that index is removed on success.
         */
        private int position;

        private RemoveBlacklistCallback(int position) {
            this.position = position;
        }

        @Override
        public void onSuccess() {
            // Removes by index from the adapter's data and redraws. The server list is not
            // re-fetched, so pageIndex is left unchanged.
            adapter.getData().remove(position);
            adapter.notifyDataSetChanged();

            ToastHelper.show(R.string.person_remove_black_success);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            ToastHelper.show(R.string.person_remove_black_fail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a screen started with REQUEST_CODE_FLUSH_ACTIVITY reloads the list from
        // page 0.
        if (requestCode == REQUEST_CODE_FLUSH_ACTIVITY) {
            refreshList(false);
        }
    }

    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }

    }
}
