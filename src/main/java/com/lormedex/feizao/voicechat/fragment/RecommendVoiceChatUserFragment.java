/*
 * Shows every recommended user in a vertical list with pull-down refresh and pull-up paging.
 * Gestures and the first load go to RecommendPresenter. The presenter answers through showUsers
 * and the finishRefresh and finishLoadMore calls, and uses isActive to tell whether the page is
 * still attached.
 */
package com.lormedex.feizao.voicechat.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.SuperBaseFragment;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.voicechat.contract.RecommendContract;
import com.lormedex.feizao.voicechat.itembinder.RecommendVoiceChatUserViewBinder;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 全部推荐用户：下拉刷新、上拉加载更多，每行可邀请语音通话
 */
public class RecommendVoiceChatUserFragment extends SuperBaseFragment implements RecommendContract.RecommendView {

    /**
     * Filled only through setPresenter. loadData and both gesture listeners call it, so it must be
     * set before the page loads.
     */
    private RecommendContract.RecommendPresenter presenter;
    private SmartRefreshLayout mRefreshLayout;
    private MultiTypeAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_voice_chat_list;
    }

    @Override
    protected void initWidgets() {
        ((TextView) mRootView.findViewById(R.id.top_title)).setText(R.string.voice_chat_recommend_users);
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = mRootView.findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter();
        RecommendVoiceChatUserViewBinder binder = new RecommendVoiceChatUserViewBinder(this, true);
        // Rows learn whether the profile is complete, the inverse of needCompleteUserInfo. The
        // value is read once, when the widgets are built.
        binder.setProfileComplete(!UserInfoConfig.getInstance().needCompleteUserInfo);
        adapter.register(VoiceChatUser.class, binder);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // Load-more is enabled here. Each pull-up must end with finishLoadMore, or the footer
        // keeps spinning.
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
                // true starts from the first page. The presenter is expected to call finishRefresh
                // when the request ends.
                presenter.loadUsers(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // false asks for the next page. finishLoadMore ends the footer animation.
                presenter.loadUsers(false);
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load goes through refresh rather than loadUsers, so the presenter decides how
        // to start.
        presenter.refresh();
    }

    @Override
    public void setPresenter(RecommendContract.RecommendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is still added, so a reply that arrives after the page has
        // closed can be dropped.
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
    public void showUsers(List<VoiceChatUser> users) {
        // setItems replaces the whole adapter list, so each call must carry every row to show, not
        // only the new page. notifyDataSetChanged then rebinds all rows.
        adapter.setItems(users);
        adapter.notifyDataSetChanged();
    }
}
