/*
 * Builds a bottom-aligned dialog holding a vertical column of tappable text rows. builder() must
 * be called first, because it creates the dialog and the container that every other method uses.
 * Rows are added next, then show() appends the cancel row and displays the dialog. Each row
 * dismisses the dialog before calling its listener with the row's 1-based position.
 */
package com.lormedex.feizao.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormedex.feizao.R;

/**
 * 底部弹出的选项列表，最后一项为取消
 */
public class ActionSheetDialog {

    /**
     * Each constant carries the ARGB color applied to its row's text.
     */
    public enum SheetItemColor {
        BLACK(Color.BLACK), RED(Color.RED);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Activity activity;
    private Dialog dialog;
    private LinearLayout items;

    public ActionSheetDialog(Activity activity) {
        this.activity = activity;
    }

    public ActionSheetDialog builder() {
        dialog = new Dialog(activity);
        items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(items);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Rows already added, plus one, fixed when the row is added: the first item gets 1, the
        // second gets 2.
        final int which = items.getChildCount() + 1;
        items.addView(item(text, color.color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(which);
            }
        }));
        return this;
    }

    public void show() {
        // Appends a cancel row on every call, so it is last only when all items were added before
        // show.
        items.addView(item(activity.getString(R.string.cancel), Color.BLACK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        dialog.show();
    }

    private TextView item(String text, int color, View.OnClickListener listener) {
        TextView item = new TextView(activity);
        // 14 dp converted to pixels; at density 2.0 this is 28.
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setText(text);
        item.setTextColor(color);
        item.setOnClickListener(listener);
        return item;
    }
}
