/*
 * Base for list pages. The ButterKnife binding fills mLoadingLayout; then widgets and listeners
 * are set up, and startLoadData runs, which by default calls the empty loadData. setLoadState
 * switches the children of the state layout and then always calls onStatusChanged, so subclasses
 * are told of every state change even when the page has no state layout.
 */
package com.lormedex.feizao.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormedex.feizao.R;
import com.lormedex.feizao.state.EmptyStateView;
import com.lormedex.feizao.state.ErrorStateView;
import com.lormedex.feizao.state.LoadingStateView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 列表页面的基础 Fragment：布局绑定后调用 initWidgets、setEventsListeners，再 startLoadData。
 * 页面状态（1 空，2 出错，3 有内容）由 mLoadingLayout 中的 tv_empty、tv_error_page 显示。
 */
public abstract class SuperBaseFragment extends Fragment implements LoadingStateView, EmptyStateView, ErrorStateView {

    /**
     * Only these three values are told apart. Any other value shows the state layout with both the
     * empty text and the error text hidden.
     */
    public static final int STATE_EMPTY = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_CONTENT = 3;

    protected final String TAG = getClass().getSimpleName();

    protected FragmentActivity mActivity;
    protected View mRootView;
    protected View mLoadingLayout;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        initWidgets();
        setEventsListeners();
        startLoadData();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected abstract int getLayoutRes();

    protected abstract void initWidgets();

    protected abstract void setEventsListeners();

    /** 页面创建后开始加载 */
    protected void startLoadData() {
        loadData();
    }

    protected void loadData() {
    }

    @Override
    public void setLoadState(int state) {
        // When the layout has no layout_loading, mLoadingLayout is null and only onStatusChanged
        // runs.
        if (mLoadingLayout != null) {
            // Example: setLoadState(STATE_ERROR) shows the layout, hides tv_empty and shows
            // tv_error_page. STATE_CONTENT hides the whole layout.
            mLoadingLayout.setVisibility(state == STATE_CONTENT ? View.GONE : View.VISIBLE);
            mLoadingLayout.findViewById(R.id.tv_empty).setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
            mLoadingLayout.findViewById(R.id.tv_error_page).setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
        }
        onStatusChanged(state);
    }

    /** 页面为空时的提示文字由子类设置 */
    @Override
    public void showEmptyView() {
    }

    @Override
    public void showMessage(String message) {
        // This only sets the error text and leaves its visibility unchanged;
        // setLoadState(STATE_ERROR) is what shows it.
        if (mLoadingLayout != null) {
            ((android.widget.TextView) mLoadingLayout.findViewById(R.id.tv_error_page)).setText(message);
        }
    }

    public void onStatusChanged(int currentStatus) {
    }

    protected void onTabSelected() {
    }

    public void onTabClickAgain() {
    }
}
