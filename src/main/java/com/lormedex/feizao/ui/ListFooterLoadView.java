/*
 * Text-only footer for a list that stores one of four numeric states together with the message it
 * shows, with 0 for idle, 1 for loading, 2 for no more and 3 for error. getStatus exposes the last
 * state that was set.
 */
package com.lormedex.feizao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lormedex.feizao.R;

/**
 * 列表底部的加载更多：0 空闲，1 加载中，2 没有更多，3 出错（点击重试）
 */
public class ListFooterLoadView extends TextView {

    private int status;

    public ListFooterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getStatus() {
        return status;
    }

    public void reset() {
        show(0, "");
    }

    public void showLoading() {
        show(1, getContext().getString(R.string.a_progress_loading));
    }

    public void showNoMore() {
        show(2, getContext().getString(R.string.a_list_no_more));
    }

    public void showError() {
        show(3, getContext().getString(R.string.a_list_load_error));
    }

    /**
     * Status and text always change together here, so getStatus never disagrees with what is
     * displayed.
     */
    private void show(int status, String text) {
        this.status = status;
        setText(text);
    }
}
