/*
 * Shows a pageable list of followed moderators, for the current user or another user, with
 * pull-to-refresh and load-more. The refresh gestures call presenter.load with true or false,
 * while the first load and a successful flush-request result call reload. The presenter reports
 * back through showModerators, finishRefresh, finishLoadMore and showEmptyView. showModerators
 * replaces the adapter's items outright, so each call must carry every row that should be visible.
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.base.SuperBaseFragment;
import com.lormedex.feizao.social.contract.UserListContract;
import com.lormedex.feizao.social.itemviewbinder.ModeratorBinder;
import com.lormedex.feizao.user.model.ModeratorBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 关注
 */
public class UserFollowingFragment extends SuperBaseFragment implements UserListContract.UserListPresenter {
    /**
     * Drives all loading. It must be set before loadData or any refresh gesture runs, because none
     * of those calls check it.
     */
    private UserListContract.UserListView presenter;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.top_title)
    TextView mTvTitle;

    private MultiTypeAdapter adapter;

    public static UserFollowingFragment newInstance(Bundle bundle) {
        UserFollowingFragment fragment = new UserFollowingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void setPresenter(UserListContract.UserListView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_user_following;
    }

    @Override
    protected void initWidgets() {
        // Expects arguments to be present, which newInstance provides. A missing "extra_myself"
        // reads as false and gives the other-user title.
        boolean myself = getArguments().getBoolean("extra_myself");
        mTvTitle.setText(myself ? R.string.person_me_focus : R.string.person_ta_focus);

        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new MultiTypeAdapter();
        // Only ModeratorBean rows are registered, and ModeratorBinder draws them.
        adapter.register(ModeratorBean.class, new ModeratorBinder(mActivity));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void setEventsListeners() {
        // Pull-down calls load(true) and pull-up calls load(false); the flag is the only
        // difference between the two requests.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.load(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.load(false);
            }
        });
    }

    @Override
    public void showModerators(List<ModeratorBean> beans) {
        // Swaps in the new list and redraws every row.
        adapter.setItems(beans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @OnClick(R.id.top_left)
    public void onBackClick() {
        mActivity.finish();
    }

    @Override
    public void finishRefresh() {
        // Stops the pull-down indicator that the refresh gesture started.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        // Stops the load-more footer that the pull-up gesture started.
        mRefreshLayout.finishLoadMore();
    }

    @Override
    protected void loadData() {
        // The first load goes through reload rather than load.
        presenter.reload();
    }

    @Override
    public void onStatusChanged(int currentStatus) {
        super.onStatusChanged(currentStatus);
    }

    @Override
    public void showEmptyView() {
        // The empty view comes from the root layout. If it has no tv_empty, the text stays
        // unchanged.
        TextView tv = mRootView.findViewById(R.id.tv_empty);
        if (tv != null) {
            tv.setText(R.string.empty_following);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the returning screen reports RESULT_OK, so a cancelled return keeps
        // the current list.
        if (requestCode == BaseFragmentActivity.REQUEST_CODE_FLUSH_ACTIVITY && resultCode == Activity
                .RESULT_OK) {
            //更新列表
            presenter.reload();
        }
    }
}
