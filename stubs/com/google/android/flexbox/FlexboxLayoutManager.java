/*
 * Stand-in for Google's Flexbox for the support library (only the AndroidX build is served): a
 * RecyclerView layout manager that places items in rows, left to right, starting a new row when
 * one is full. Rows either pack to the left (FLEX_START) or spread their spare width between the
 * items (SPACE_BETWEEN); items sit at the top of their row.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int justifyContent = JustifyContent.FLEX_START;

    public FlexboxLayoutManager(Context context) {
    }

    /**
     * This setter and the next two ignore their argument, so rows always wrap left to right with
     * items at the top. Google's manager honours all three settings.
     */
    public void setFlexDirection(int flexDirection) {
    }

    public void setFlexWrap(int flexWrap) {
    }

    public void setAlignItems(int alignItems) {
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    /**
     * Lays out every item at once and never scrolls, unlike Google's manager, which scrolls and
     * recycles rows.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int childWidth = getDecoratedMeasuredWidth(child) + margins(child);
            if (!row.isEmpty() && rowWidth + childWidth > width) {
                top += layoutRow(row, rowWidth, width, top);
                row.clear();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += childWidth;
        }
        if (!row.isEmpty()) {
            layoutRow(row, rowWidth, width, top);
        }
    }

    /** Places one row at the given top and gives its height. */
    private int layoutRow(List<View> row, int rowWidth, int width, int top) {
        // Only SPACE_BETWEEN spreads a row; every other value packs it to the left, as FLEX_START
        // does.
        int gap = justifyContent == JustifyContent.SPACE_BETWEEN && row.size() > 1
                ? (width - rowWidth) / (row.size() - 1) : 0;
        int left = getPaddingLeft();
        int height = 0;
        for (View child : row) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            layoutDecorated(child, childLeft, childTop, childLeft + getDecoratedMeasuredWidth(child),
                    childTop + getDecoratedMeasuredHeight(child));
            left += getDecoratedMeasuredWidth(child) + margins(child) + gap;
            height = Math.max(height, getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin);
        }
        return height;
    }

    private static int margins(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return lp.leftMargin + lp.rightMargin;
    }
}
