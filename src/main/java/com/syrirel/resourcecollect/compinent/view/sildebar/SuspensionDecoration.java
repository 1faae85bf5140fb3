/*
 * Reserves mTitleHeight pixels above each row of datas that starts a tag group and paints that
 * group's title there. In onDrawOver it then paints the title of the first visible row's group at
 * the list's top edge, over the content. Adapter positions are shifted by headerViewCount to index
 * datas, and rows outside datas get no space and no title. datas must be in group order, as after
 * sorting, because a group start is found by comparing each row's tag with the previous row's.
 */
package com.syrirel.resourcecollect.compinent.view.sildebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrirel.resourcecollect.compinent.utils.DisplayUtil;

import java.util.List;

/**
 * Draws a group title above the first row of each index tag, and keeps the title of the group at
 * the top of the list pinned there.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    /**
     * Until setColorTitleBg and the font setters are called, the paints keep Paint's defaults.
     */
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Left inset of the title text from the list's left padding, 16dp.
     */
    private final int textLeft;
    private List<? extends BaseIndexPinyinBean> datas;
    private int mTitleHeight;
    private int headerViewCount;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas;
        textLeft = DisplayUtil.dip2px(context, 16);
        mTitleHeight = DisplayUtil.dip2px(context, 25);
    }

    public SuspensionDecoration setmTitleHeight(int mTitleHeight) {
        this.mTitleHeight = mTitleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int color) {
        bgPaint.setColor(color);
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int size) {
        textPaint.setTextSize(size);
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int color) {
        textPaint.setColor(color);
        return this;
    }

    /** Adapter rows before the first row of datas. */
    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    public SuspensionDecoration setDatas(List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas;
        return this;
    }

    private int index(RecyclerView parent, View view) {
        // Header rows, rows past the end of datas and NO_POSITION all map to -1.
        int i = parent.getChildAdapterPosition(view) - headerViewCount;
        return i >= 0 && i < datas.size() ? i : -1;
    }

    private boolean isGroupStart(int i) {
        String tag = datas.get(i).getSuspensionTag();
        // A null tag never starts a group. Example: tags A, A, B start groups at rows 0 and 2.
        return tag != null && (i == 0 || !tag.equals(datas.get(i - 1).getSuspensionTag()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int i = index(parent, view);
        // Only the top is offset, leaving the space that onDraw fills.
        outRect.set(0, i >= 0 && isGroupStart(i) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int k = 0; k < parent.getChildCount(); k++) {
            View child = parent.getChildAt(k);
            int i = index(parent, child);
            if (i >= 0 && isGroupStart(i)) {
                drawTitle(c, parent, child.getTop() - mTitleHeight, datas.get(i).getSuspensionTitle());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // While a header row is the first visible row, i is negative and no title is pinned.
        int i = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition() - headerViewCount;
        if (i >= 0 && i < datas.size() && datas.get(i).getSuspensionTag() != null) {
            // Drawn at the top padding however far the list has scrolled, covering whatever title
            // or row lies there.
            drawTitle(c, parent, parent.getPaddingTop(), datas.get(i).getSuspensionTitle());
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String title) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, bgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Top is negative, so (height - bottom - top) / 2 centres the text box in the bar.
        c.drawText(title, parent.getPaddingLeft() + textLeft, top + (mTitleHeight - fm.bottom - fm.top) / 2, textPaint);
    }
}
