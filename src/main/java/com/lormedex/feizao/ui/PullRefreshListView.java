/*
 * List view with pull-to-refresh. The constructor adds a non-selectable header that holds the
 * optional top padding and the hint view. onTouchEvent tracks a gesture only when it starts with
 * the first item visible, and it shows the hint while the finger moves down. On release it runs
 * the task if the drag went further than the hint's layout height. The refreshing flag blocks a
 * second run until onRefreshComplete clears it and hides the hint, and every touch is still passed
 * on to ListView so normal scrolling keeps working.
 */
package com.lormedex.feizao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 可下拉刷新的列表：在顶部下拉超过提示视图的高度后松开，执行刷新任务，完成后调用 onRefreshComplete
 */
public class PullRefreshListView extends ListView {

    private final LinearLayout header;
    private View hintView;
    private Runnable task;
    private int topHeadHeight;
    /**
     * Y of the tracked press, or -1 when the gesture did not start at the top of the list.
     */
    private float downY = -1;
    private boolean refreshing;

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        // Added in the constructor so it comes before any other header; false makes it
        // non-selectable.
        addHeaderView(header, null, false);
    }

    /** 列表顶部留出的高度 */
    public void setTopHeadHeight(int height) {
        topHeadHeight = height;
        header.setPadding(0, topHeadHeight, 0, 0);
    }

    /** 列表底部留出的高度 */
    public void setBottomFooterHeight(int height) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), height);
        // With clipping turned off, items scroll into the bottom padding instead of being cut off
        // at its edge.
        setClipToPadding(false);
    }

    /** 刷新时执行的任务 */
    public void setTask(Runnable task) {
        this.task = task;
    }

    /** 下拉时显示的提示 */
    public void setPullnReleaseHintView(View view) {
        hintView = view;
        hintView.setVisibility(View.GONE);
        header.addView(hintView);
    }

    public void setHeaderBackgroundColor(int color) {
        header.setBackgroundColor(color);
    }

    public void onRefreshComplete() {
        refreshing = false;
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The first visible position is checked at press time, so pulls begun in the
                // middle of the list never trigger a refresh.
                downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && hintView != null && event.getY() - downY > 0) {
                    hintView.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The threshold is the hint's layout height, or 0 with no hint. For example, a
                // 120px hint needs the release to be more than 120px below the press.
                int threshold = hintView == null ? 0 : hintView.getLayoutParams().height;
                if (downY >= 0 && event.getY() - downY > threshold && !refreshing && task != null) {
                    refreshing = true;
                    task.run();
                } else if (!refreshing && hintView != null) {
                    hintView.setVisibility(View.GONE);
                }
                // Cleared so nothing is tracked until the next press.
                downY = -1;
                break;
        }
        return super.onTouchEvent(event);
    }
}
