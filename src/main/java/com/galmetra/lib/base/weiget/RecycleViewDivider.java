/*
 * Draws a solid divider between the items of a RecyclerView that lays its items out in one
 * direction. getItemOffsets reserves a gap after each item, and onDraw paints a rectangle into
 * that gap. Both skip the item at the adapter's last position through the same isLast test, so
 * space and drawing stay in step. The orientation, thickness and colour are fixed when the divider
 * is built.
 */
package com.galmetra.lib.base.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * 列表分割线
 * <p>
 * orientation is the direction of the line: {@link LinearLayoutManager#HORIZONTAL} draws a
 * horizontal line under each item (for vertical lists), {@link LinearLayoutManager#VERTICAL} a
 * vertical line after each item (for horizontal lists). The last item gets no line.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mDividerHeight;
    private final Paint mPaint;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Only the two LinearLayoutManager constants are accepted; any other value throws before
        // any field is set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean isLast(View view, RecyclerView parent) {
        // With no adapter the count is 0, so only a child whose adapter position is -1 matches;
        // with 10 items, position 9 is the last.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return parent.getChildAdapterPosition(view) == count - 1;
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // The gap goes below the item, mDividerHeight pixels tall, which is where onDraw
            // paints the horizontal line.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            // For a vertical line the gap goes on the item's right side instead.
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(@NotNull Canvas c, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The line starts just past the child's bottom margin, so it fills the gap
                // reserved in getItemOffsets; for example, bottom 200, margin 8 and height 2 give
                // a rectangle from 208 to 210, spanning the parent's width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            } else {
                // The vertical line is the mirror case: it starts past the right margin and spans
                // the parent's height inside its padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
