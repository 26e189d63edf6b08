/*
 * Shows an update prompt whose cancel button closes the screen like the back key; the update
 * button has a listener whose click body is empty.
 */
package com.lormedex.feizao.activities;

import android.view.View;
import android.widget.Button;

import com.lormedex.feizao.R;
import com.lonzh.lib.LZActivity;

public class CheckUpdateActivity extends LZActivity {

    private Button cancelButton;
    private Button updateButton;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_update_news;
    }

    @Override
    protected void initWidgets() {
        cancelButton = findViewById(R.id.update_news_btn_cancel);
        updateButton = findViewById(R.id.update_news_btn_update);
    }

    @Override
    protected void initMembers() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void setEventsListeners() {
        // Cancel delegates to onBackPressed, so it follows the same path as the system back key.
        cancelButton.setOnClickListener(new CancelClickListener());
        updateButton.setOnClickListener(new UpdateClickListener());
    }

    private class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    private static class UpdateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

}
