/*
 * Item decoration for a vertical RecyclerView. getItemOffsets reserves mSpace px under each item
 * except the last, and onDraw fills that gap with a bar in the divider colour. Both methods skip
 * the same positions, so bars are drawn only where space was reserved.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmetra.android.defaults.R;

/**
 * A thin divider of the given height (px) under every item of a vertical list but the last.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    /**
     * Built once and reused for every bar drawn.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpacesItemDecoration(int space, Context context) {
        this.mSpace = space;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(context, R.color.appui_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with 5 items: positions 0 to 3 get mSpace at the bottom and position 4 gets
        // nothing. A view with no adapter position, or a RecyclerView without an adapter (count
        // 0), gets no offset.
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.set(0, 0, 0, mSpace);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Mirrors the test in getItemOffsets, so no bar is drawn under the last item or a view
            // without a position.
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            // The bar starts under the child's bottom margin, which is where the offset from
            // getItemOffsets lies. It spans the parent's width inside its side padding.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mSpace, mPaint);
        }
    }
}
