/*
 * Base screen for the app. onCreate tints the status bar on Lollipop and later, sets the layout,
 * looks up the shared title-bar views, and then runs the init hooks. Code on any thread reaches
 * the UI through sendMsg, which queues on a main-looper handler that passes each message to
 * handleMessage unless the screen is finishing. resultCallback turns HTTP results into such
 * messages, and onDestroy clears whatever is still queued.
 */
package com.lormedex.feizao.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.R;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

/**
 * 基础界面：onCreate 中设置布局后依次调用 initMembers、initWidgets、initData、setEventsListeners。
 * 经 sendMsg 发出的消息在主线程交给 handleMessage。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /** 打开的界面有改动时以此请求码通知刷新 */
    public static final int REQUEST_CODE_FLUSH_ACTIVITY = 0x301;

    protected final String TAG = getClass().getSimpleName();

    protected FragmentActivity mActivity;
    protected LayoutInflater mInflater;
    protected TextView mTopTitle;
    protected View mTopBackLayout;
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finish() has been called are dropped.
            if (!isFinishing()) {
                BaseFragmentActivity.this.handleMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mInflater = LayoutInflater.from(this);
        // setStatusBarColor exists only from API 21 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getColorPrimary());
        }
        setContentView(getLayoutRes());
        // findViewById returns null when the layout has no title bar with these ids, so code using
        // mTopTitle or mTopBackLayout must allow for null.
        mTopTitle = findViewById(R.id.top_title);
        mTopBackLayout = findViewById(R.id.top_left);
        initMembers();
        initWidgets();
        initData(savedInstanceState);
        setEventsListeners();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** 状态栏颜色 */
    public int getColorPrimary() {
        return getResources().getColor(R.color.colorPrimary);
    }

    protected abstract int getLayoutRes();

    protected void initMembers() {
    }

    protected abstract void initWidgets();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void setEventsListeners();

    /**
     * initTitle only delegates to initTitleData, which does nothing here; a subclass fills in its
     * title by overriding initTitleData.
     */
    protected void initTitle() {
        initTitleData();
    }

    protected void initTitleData() {
    }

    protected void handleMessage(Message msg) {
    }

    /** 可在任意线程调用 */
    public void sendMsg(Message msg) {
        mHandler.sendMessage(msg);
    }

    public void sendMsg(Message msg, long delayMillis) {
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * 请求结果以 Message 交给 handleMessage：成功时 what 为 successWhat，失败时为 failureWhat；obj 为服务器的信息
     */
    protected HttpCallback resultCallback(final int successWhat, final int failureWhat) {
        return new HttpCallback() {
            @Override
            public void onCallback(boolean success, String code, String message, Object data) {
                Message msg = Message.obtain();
                // Example: resultCallback(1, 2) sends a message with what = 1 on success and what
                // = 2 on failure. The server's code and data are dropped, and only the message
                // text travels in obj.
                msg.what = success ? successWhat : failureWhat;
                msg.obj = message;
                sendMsg(msg);
            }
        };
    }

    /**
     * 打开界面
     * @param finishSelf 打开后是否关闭当前界面
     * @param extraKey bundle 放入 Intent 时的名称
     */
    protected void gotoActivity(Class<?> cls, boolean finishSelf, String extraKey, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtra(extraKey, bundle);
        }
        startActivity(intent);
        // finish runs after startActivity, so the new screen has already been launched when this
        // one closes.
        if (finishSelf) {
            finish();
        }
    }
}
