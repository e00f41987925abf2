/*
 * Places items in rows from left to right, wrapping when an item would pass the right padding, and
 * scrolls the rows vertically. Each layout pass places every item and records the content height.
 * Scrolling clamps against that height and keeps a running offset, which the next layout subtracts
 * so the position survives.
 */
package com.galmetra.android.defaults.els.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out like words in a paragraph: left to right, wrapping to a new row when the next
 * item does not fit. The rows scroll vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Pixels scrolled down from the top; each scroll keeps it between 0 and mTotalHeight minus the
     * view height.
     */
    private int mScrollOffset;
    private int mTotalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            mTotalHeight = 0;
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int childWidth = getDecoratedMeasuredWidth(child);
            int childHeight = getDecoratedMeasuredHeight(child);
            // A row's first child never wraps. With content width 300 and no padding, a 100-wide
            // child at left 250 starts a new row, but a 400-wide child at the row start stays and
            // overflows.
            if (left + childWidth > getPaddingLeft() + width && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
            }
            layoutDecorated(child, left, top - mScrollOffset, left + childWidth, top + childHeight - mScrollOffset);
            left += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        mTotalHeight = top + rowHeight + getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With content 1000, view 600 and offset 350, the limit is 400. A dy of 100 moves only 50,
        // and a dy of -500 moves -350, back to 0.
        int maxOffset = Math.max(0, mTotalHeight - getHeight());
        int travel = Math.max(-mScrollOffset, Math.min(dy, maxOffset - mScrollOffset));
        mScrollOffset += travel;
        offsetChildrenVertical(-travel);
        return travel;
    }
}
