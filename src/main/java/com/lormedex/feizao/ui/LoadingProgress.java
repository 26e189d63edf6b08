/*
 * Empty-state panel for a list that stacks a spinner, an image and a text, centred vertically, and
 * switches which of them are visible for the loading, no-data and error states. All three public
 * show methods go through one private show, which also records whether the current state is an
 * error. A tap anywhere on the panel is routed to onRetry in the error state and to onClick
 * otherwise. hide only sets the whole panel to gone.
 */
package com.lormedex.feizao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表的状态：加载中、没有数据（图片和文字）、出错（点击重试）；作为列表的空视图，显示和隐藏由列表决定
 */
public class LoadingProgress extends LinearLayout {

    public interface ProgressClickListener {
        void onClick(View v);

        void onRetry(View v);
    }

    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView textView;
    private ProgressClickListener listener;
    /**
     * Set on every show call and read by the click handler to choose between onRetry and onClick.
     */
    private boolean error;

    public LoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setId(android.R.id.text1);
        addView(progressBar);
        addView(imageView);
        addView(textView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener attached, taps are ignored.
                if (listener != null) {
                    if (error) {
                        listener.onRetry(v);
                    } else {
                        listener.onClick(v);
                    }
                }
            }
        });
    }

    public void setProgressClickListener(ProgressClickListener listener) {
        this.listener = listener;
    }

    public void showLoading(String text) {
        show(true, 0, text, false);
    }

    public void showNoData(String text, int imageId) {
        show(false, imageId, text, false);
    }

    /** imageId 为 0 时不显示图片 */
    public void showError(String text, int imageId) {
        show(false, imageId, text, true);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The spinner shows only for loading, and the image shows only for a non-zero id, so
     * showLoading always hides the image. For example, showError(text, 0) leaves only the text
     * visible while still marking the error state.
     */
    private void show(boolean loading, int imageId, String text, boolean error) {
        this.error = error;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        imageView.setVisibility(imageId == 0 ? GONE : VISIBLE);
        // setImageResource is skipped for 0, so no resource lookup is made for an absent image.
        if (imageId != 0) {
            imageView.setImageResource(imageId);
        }
        textView.setText(text);
    }
}
