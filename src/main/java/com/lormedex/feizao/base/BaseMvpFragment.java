/*
 * Fragment base that uses view binding. onCreateView inflates getLayoutRes and binds the annotated
 * fields with ButterKnife before initWidgets runs, then continues the init sequence. onDestroyView
 * releases the bindings, and onTabSelected is an empty hook for tab pages.
 */
package com.lormedex.feizao.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * MVP 界面的基础 Fragment：布局绑定后依次调用 initWidgets、initData（参数为 Fragment 的 arguments）、
 * setEventsListeners
 */
public abstract class BaseMvpFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    protected FragmentActivity mActivity;
    protected View mRootView;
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
        // initData never receives null: a fragment created without arguments gets an empty Bundle.
        initData(getArguments() == null ? new Bundle() : getArguments());
        setEventsListeners();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields so they stop pointing at the destroyed view. If the
        // fragment later builds a new view, onCreateView binds again.
        unbinder.unbind();
    }

    protected abstract int getLayoutRes();

    protected abstract void initWidgets();

    protected void initData(Bundle bundle) {
    }

    protected abstract void setEventsListeners();

    protected void onTabSelected() {
    }
}
