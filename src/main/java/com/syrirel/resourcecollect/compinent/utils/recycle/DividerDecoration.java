/*
 * Draws a filled line under each RecyclerView row. getItemOffsets makes room for it below every
 * row, and onDraw paints into that gap, inset from the list's padding by left and right.
 */
package com.syrirel.resourcecollect.compinent.utils.recycle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given colour and height under each row, inset by left and right.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private final int left;
    private final int right;

    public DividerDecoration(int color, int height, int left, int right) {
        paint.setColor(color);
        this.height = height;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row gets the gap, the last one included.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // At width 1080 with no padding and insets of 30, the line spans 30 to 1050.
        int start = parent.getPaddingLeft() + left;
        int end = parent.getWidth() - parent.getPaddingRight() - right;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starts below the row's bottom margin, so the line sits in the reserved gap and does
            // not cover the margin.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(start, top, end, top + height, paint);
        }
    }
}
