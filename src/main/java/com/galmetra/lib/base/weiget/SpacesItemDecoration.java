/*
 * Adds empty spacing around RecyclerView items, with mSpace between items and mEdgeSpace at the
 * outer edges. getItemOffsets chooses grid or linear rules from the layout manager.
 * GridLayoutManager is tested first because it extends LinearLayoutManager; any other manager, or
 * none, leaves the offsets untouched. Grid cells split the gaps of each row evenly, so every cell
 * gives up the same width.
 */
package com.galmetra.lib.base.weiget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * 线性ITEM间距
 * <p>
 *
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 分割线分隔高度
     */
    private int mSpace;
    /**
     * 起始边间距
     */
    private int mEdgeSpace;

    public SpacesItemDecoration(int space) {
        this(space, 0);
    }

    public SpacesItemDecoration(int space, int edgeSapce) {
        this.mSpace = space;
        this.mEdgeSpace = edgeSapce;
    }

    /**
     * item占用空间
     */
    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        final int totalCount;
        if (parent.getAdapter() != null) {
            totalCount = parent.getAdapter().getItemCount();
        } else {
            totalCount = 0;
        }

        if (layoutManager != null) {
            //网格布局
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                final int orientation = gridLayoutManager.getOrientation();
                final int spanCount = gridLayoutManager.getSpanCount();

                setGridOffset(orientation, spanCount, outRect, position, totalCount);

            } else if (layoutManager instanceof LinearLayoutManager) {
                //线性布局
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                final int orientation = linearLayoutManager.getOrientation();

                setLinearOffset(orientation, outRect, position, totalCount);

            }
        }
    }

    /**
     * 绘制样式
     */
    @Override
    public void onDraw(@NotNull Canvas c, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    private void setLinearOffset(int orientation, Rect outRect, int position, int totalCount) {
        //水平
        if (orientation == RecyclerView.HORIZONTAL) {
            // With a single item the first-item branch wins, so it gets mSpace after it rather
            // than the end edge.
            if (position == 0) {
                outRect.set(mEdgeSpace, 0, mSpace, 0);
            } else if (position == totalCount - 1) {
                outRect.set(0, 0, mEdgeSpace, 0);
            } else {
                outRect.set(0, 0, mSpace, 0);
            }
        } else {
            //竖直
            if (position == 0) {
                outRect.set(0, mEdgeSpace, 0, mSpace);
            } else if (position == totalCount - 1) {
                outRect.set(0, 0, 0, mEdgeSpace);
            } else {
                outRect.set(0, 0, 0, mSpace);
            }
        }
    }

    private void setGridOffset(int orientation, int spanCount, Rect outRect, int position, int totalCount) {

        // Each cell's share of all gaps across one line: (spanCount-1) inner gaps plus two edges,
        // split over spanCount. With mSpace 10, mEdgeSpace 20 and 3 spans this is (20+40)/3 = 20.
        final float tempSize = (float) (mSpace * (spanCount - 1) + mEdgeSpace * 2) / spanCount;
        final int realLeft, realRight, realTop, realBottom;

        float tempLeft, tempRight, tempTop, tempBottom;
        //在行(列)内的序号
        final int spanIndex = position % spanCount;
        //所在的行(列)
        final int lineIndex = position / spanCount;

        if (orientation == RecyclerView.VERTICAL) {
            tempBottom = mSpace;
            if (mEdgeSpace == 0) {
                // Left grows evenly across the line while right takes the rest, so adjacent
                // right+left always equals mSpace. With mSpace 12 and 3 spans, tempSize 8 gives
                // lefts 0,4,8 and rights 8,4,0, so each gap is 12.
                tempLeft = spanIndex * tempSize / (spanCount - 1);
                tempRight = tempSize - tempLeft;
                tempTop = 0;
                // Compares the item's row with totalCount / spanCount; with 7 items in 3 spans
                // that is 2, so item 6 in the third row gets no bottom gap.
                if (totalCount / spanCount == lineIndex) {
                    tempBottom = 0;
                }
            } else {
                // Only the first row gets the top edge.
                if (position < spanCount) {
                    tempTop = mEdgeSpace;
                } else {
                    tempTop = 0;
                    if (totalCount / spanCount == lineIndex) {
                        tempBottom = mEdgeSpace;
                    }
                }

                // Left runs from mEdgeSpace in the first column down to tempSize - 2*mEdgeSpace -
                // like ramp ending at 0 here: with mSpace 10, mEdgeSpace 20 and 3 spans, lefts are
                // 20,10,0 and rights 0,10,20, giving outer edges of 20 and inner gaps of 10.
                tempLeft = spanIndex * (tempSize - mEdgeSpace - mEdgeSpace) / (spanCount - 1) + mEdgeSpace;
                tempRight = tempSize - tempLeft;
            }
        } else {
            // Same rules with the axes swapped: lines are columns and spans run top to bottom.
            tempRight = mSpace;
            if (mEdgeSpace == 0) {
                tempTop = spanIndex * tempSize / (spanCount - 1);
                tempBottom = tempSize - tempTop;

                tempLeft = 0;
                if (totalCount / spanCount == lineIndex) {
                    tempRight = 0;
                }
            } else {
                if (position < spanCount) {
                    tempLeft = mEdgeSpace;
                } else {
                    tempLeft = 0;
                    if (totalCount / spanCount == lineIndex) {
                        tempRight = mEdgeSpace;
                    }
                }

                tempTop = spanIndex * (tempSize - mEdgeSpace - mEdgeSpace) / (spanCount - 1) + mEdgeSpace;
                tempBottom = tempSize - tempTop;
            }
        }

        // Casting truncates fractions, e.g. 6.67 becomes 6, so gaps can end up a pixel narrower
        // than set.
        realLeft = (int) tempLeft;
        realRight = (int) tempRight;
        realTop = (int) tempTop;
        realBottom = (int) tempBottom;

        outRect.set(realLeft, realTop, realRight, realBottom);
    }

}
