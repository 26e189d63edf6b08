/*
 * Base for fragments that build their own layout. onCreateView inflates getLayoutRes and then runs
 * the init hooks in a fixed order, so views in mRootView can be looked up from initWidgets onward.
 * mHandler passes messages to handleMessage only while the fragment is added, and onDestroy drops
 * any messages still queued.
 */
package com.lormedex.feizao.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基础 Fragment：布局创建后依次调用 initMembers、initWidgets、initData、setEventsListeners。
 * 经 mHandler 发出的消息在主线程交给 handleMessage。
 */
public abstract class BaseFragment extends Fragment {

    /** 打开的界面有改动时以此请求码通知刷新 */
    public static final int REQUEST_CODE_FLUSH_FRAGMENT = 0x302;

    protected final String TAG = getClass().getSimpleName();

    protected FragmentActivity mActivity;
    protected View mRootView;
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the fragment has left its activity is dropped, so
            // subclass code never runs against a detached fragment.
            if (isAdded()) {
                BaseFragment.this.handleMessage(msg);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutRes(), container, false);
        initMembers();
        initWidgets();
        initData(savedInstanceState);
        setEventsListeners();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected abstract int getLayoutRes();

    protected void initMembers() {
    }

    protected abstract void initWidgets();

    protected void initData(Bundle savedInstanceState) {
    }

    protected abstract void setEventsListeners();

    protected void handleMessage(Message msg) {
    }

    protected void onTabSelected() {
    }
}
