/*
 * Base activity that fixes the setup order and sends background results to the main thread.
 * onCreate sets the layout, finds the shared title views, then calls the init hooks in a fixed
 * order. Results are posted as Messages through sendMessage to one main-looper Handler, which
 * looks up a callback by msg.what. Handlers can be staged with registerMessageHandler and take
 * effect only when applyMessageHandlers runs. Queued messages are dropped when the activity is
 * finishing or destroyed.
 */
package com.lonzh.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.library.util.KeyboardUtils;

/**
 * 基础界面：onCreate 中设置布局后依次调用 initMembers、initWidgets、initData、setEventsListeners、
 * setMessageListeners。请求结果以 Message 经 {@link #sendMessage(Message)} 交给按 what 注册的处理者。
 */
public abstract class LZActivity extends FragmentActivity {

    /**
     * Uses the runtime subclass's simple name, so each screen logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    /** 在 super.onCreate 之前设为 true 时隐藏标题栏 */
    protected boolean hideTitleBar;
    protected TextView titleView;
    protected View titleBackView;

    /**
     * Callbacks that are live now, keyed by msg.what and read on the main thread.
     */
    private final SparseArray<MessageCallback> messageCallbacks = new SparseArray<>();
    /**
     * Staged handlers that are not live until applyMessageHandlers moves them into
     * messageCallbacks.
     */
    private final SparseArray<MessageHandler> pendingHandlers = new SparseArray<>();
    /**
     * Bound to the main looper, so callbacks always run on the UI thread whichever thread posted
     * the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MessageCallback callback = messageCallbacks.get(msg.what);
            // A message whose what has no callback is dropped silently, and so is any message that
            // arrives once finish() has been called.
            if (callback != null && !isFinishing()) {
                callback.onMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below; layouts without the title views leave
        // those fields null.
        setContentView(getLayoutRes());
        titleView = findViewById(R.id.top_title);
        titleBackView = findViewById(R.id.top_left);
        View titleBar = findViewById(R.id.top_bar);
        // hideTitleBar has to be set before this point, so subclasses set it before calling
        // super.onCreate.
        if (hideTitleBar && titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
        // Widgets are found before data loads and listeners attach, so the later hooks can use the
        // views that initWidgets assigned.
        initMembers();
        initWidgets();
        initData();
        setEventsListeners();
        setMessageListeners();
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages so no result is delivered to a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected abstract int getLayoutRes();

    protected void initMembers() {
    }

    protected abstract void initWidgets();

    protected abstract void initData();

    protected abstract void setEventsListeners();

    protected void setMessageListeners() {
    }

    protected void initTitle() {
        initTitleData();
    }

    protected void initTitleData() {
    }

    /** 注册 what 对应的回调，同一 what 后注册的替换先注册的 */
    protected void registerMessageCallback(int what, MessageCallback callback) {
        // SparseArray.put replaces any callback already stored for the same what.
        messageCallbacks.put(what, callback);
    }

    /** 暂存 what 对应的处理者，{@link #applyMessageHandlers()} 后生效 */
    protected void registerMessageHandler(int what, MessageHandler messageHandler) {
        // Staging again for the same what before applying replaces the earlier handler.
        pendingHandlers.put(what, messageHandler);
    }

    protected void applyMessageHandlers() {
        // Wraps each staged handler as a callback under its what; a what already in
        // messageCallbacks is overwritten.
        for (int i = 0; i < pendingHandlers.size(); i++) {
            final MessageHandler messageHandler = pendingHandlers.valueAt(i);
            registerMessageCallback(pendingHandlers.keyAt(i), new MessageCallback() {
                @Override
                public void onMessage(Message msg) {
                    messageHandler.handleMessage(msg);
                }
            });
        }
        // Clearing means a second call does nothing unless new handlers were staged in between.
        pendingHandlers.clear();
    }

    /** 可在任意线程调用，在主线程交给注册的处理者 */
    public void sendMessage(Message msg) {
        // Safe from any thread. The Message belongs to the queue once sent and must not be reused.
        handler.sendMessage(msg);
    }

    /** 进入下一页前收起输入法 */
    protected void prepareNextPage() {
        KeyboardUtils.hideSoftInput(this);
    }

    protected void showToast(String text, int duration) {
        ToastHelper.show(text, duration);
    }

    protected void showToast(int textId, int duration) {
        ToastHelper.show(getString(textId), duration);
    }

    public interface MessageCallback {
        void onMessage(Message msg);
    }

    public interface MessageHandler {
        void handleMessage(Message msg);
    }
}
