/*
 * Shows the user's call records in a list with pull-down refresh and pull-up paging. Gestures and
 * the first load go to RecordPresenterApi. The presenter answers through showRecords and the
 * finishRefresh and finishLoadMore calls, and uses isActive to drop replies after the page closes.
 */
package com.lormedex.feizao.voicechat.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.SuperBaseFragment;
import com.lormedex.feizao.voicechat.contract.VoiceChatRecordContract;
import com.lormedex.feizao.voicechat.itembinder.VoiceChatRecordViewBinder;
import com.lormedex.feizao.voicechat.model.VoiceChatRecord;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 通话记录：下拉刷新、上拉加载更多，点击未解锁的头像可解锁
 */
public class VoiceChatRecordFragment extends SuperBaseFragment implements VoiceChatRecordContract.RecordView {

    /**
     * Filled only by setPresenter, which VoiceChatRecordActivity triggers while it builds the
     * page. loadData and both listeners depend on it.
     */
    private VoiceChatRecordContract.RecordPresenterApi presenter;
    private SmartRefreshLayout mRefreshLayout;
    private MultiTypeAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_voice_chat_list;
    }

    @Override
    protected void initWidgets() {
        ((TextView) mRootView.findViewById(R.id.top_title)).setText(R.string.voice_chat_records);
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter();
        // The row binder is given this fragment, so rows can reach the page and its presenter.
        adapter.register(VoiceChatRecord.class, new VoiceChatRecordViewBinder(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // Enables the footer. Every pull-up must end with finishLoadMore, or the footer keeps
        // spinning.
        mRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    protected void setEventsListeners() {
        mRootView.findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // reset true starts from the first page. The presenter ends the header with
                // finishRefresh.
                presenter.loadRecords(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // reset false requests the page after those already shown.
                presenter.loadRecords(false);
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load goes through refresh, not loadRecords, so the presenter owns the start
        // logic.
        presenter.refresh();
    }

    @Override
    public void setPresenter(VoiceChatRecordContract.RecordPresenterApi presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Tied to isAdded, so results that arrive after the activity has finished are not applied
        // to dead views.
        return isAdded();
    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void showRecords(List<VoiceChatRecord> records) {
        // setItems replaces the list rather than appending to it, so each call must pass every
        // record to show. All rows are then rebound.
        adapter.setItems(records);
        adapter.notifyDataSetChanged();
    }
}
