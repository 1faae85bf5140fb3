/*
 * Draws a column of index labels, each centred in an equal share of the view height. On touch it
 * maps the finger's y to a label, shows that label in the hint TextView and scrolls the layout
 * manager so the first row with that tag is at the top. setSourceDatas sorts the rows in place
 * through DataHelper, which also fills each row's tag and sort key, and rebuilds the labels when
 * needRealIndex is set. setNeedRealIndex must therefore be called before setSourceDatas to take
 * effect.
 */
package com.syrirel.resourcecollect.compinent.view.sildebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syrirel.resourcecollect.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The index letter bar at the side of a list. Touching a letter shows it in the hint view and
 * scrolls the list to the first row of that letter.
 */
public class SildeBar extends View {
    /**
     * Fixed labels, the letters followed by "#", shown while needRealIndex is false.
     */
    private static final List<String> ALL_INDEX = Arrays.asList("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split(""));

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DataHelper dataHelper = new DataHelper();
    private List<String> indexes = ALL_INDEX;
    /**
     * Sorted in place by setSourceDatas, so any other holder of the same list sees the new order.
     */
    private List<? extends BaseIndexPinyinBean> sourceDatas = new ArrayList<>();
    private TextView mPressedShowTextView;
    private boolean needRealIndex;
    private LinearLayoutManager mLayoutManager;

    public SildeBar(Context context) {
        this(context, null);
    }

    public SildeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.text6));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sorts index-bar rows: rows without pinyin (headers) first in their order, then by pinyin, "#" last. */
    public static class DataHelper {
        public void sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
            for (BaseIndexPinyinBean bean : datas) {
                // Tags and pinyin must be filled before the sort, because key() reads them.
                bean.initPinyin();
            }
            Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
                @Override
                public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                    if (!a.isNeedToPinyin() || !b.isNeedToPinyin()) {
                        // A row without pinyin sorts before one with it (false < true). Two such
                        // rows compare equal, and Collections.sort is stable, so headers keep
                        // their given order.
                        return Boolean.compare(a.isNeedToPinyin(), b.isNeedToPinyin());
                    }
                    int c = key(a).compareTo(key(b));
                    // Equal keys fall back to the raw text.
                    return c != 0 ? c : a.getTarget().compareTo(b.getTarget());
                }
            });
        }

        private static String key(BaseIndexPinyinBean bean) {
            // '[' follows 'Z' in character order, so "#" rows sort after every letter. Example:
            // tag B with pinyin beijing gives "Bbeijing", and tag # with pinyin 1a gives "[1a".
            return ("#".equals(bean.getSuspensionTag()) ? "[" : bean.getSuspensionTag()) + bean.getPinyin();
        }
    }

    public DataHelper getDataHelper() {
        return dataHelper;
    }

    public SildeBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    /** true: only the tags the rows have; false: A–Z and "#". */
    public SildeBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public SildeBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    /** The rows in adapter order (headers included); they are sorted here. */
    public void setSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        this.sourceDatas = sourceDatas;
        // Because sorting happens first, the labels built below follow sorted order: tags of rows
        // without pinyin, then letters, then "#".
        dataHelper.sortSourceDatas(sourceDatas);
        if (needRealIndex) {
            indexes = new ArrayList<>();
            for (BaseIndexPinyinBean bean : sourceDatas) {
                // Each tag is added once, at its first appearance.
                if (!indexes.contains(bean.getSuspensionTag())) {
                    indexes.add(bean.getSuspensionTag());
                }
            }
        }
        invalidate();
    }

    private float cellHeight() {
        // The divisor is at least 1, so an empty label list never divides by zero.
        return (float) getHeight() / Math.max(1, indexes.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < indexes.size(); i++) {
            // Centres the text vertically: top is negative, so (cell - bottom - top) / 2 puts the
            // glyph box mid-cell.
            float baseline = cell * i + (cell - fm.bottom - fm.top) / 2;
            canvas.drawText(indexes.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (indexes.isEmpty()) {
                    break;
                }
                // Truncates y to a label index and clamps it, so dragging past either end keeps
                // the first or last label. Example: height 540 with 27 labels gives cells of 20,
                // and y = 65 picks label 3.
                int i = Math.max(0, Math.min(indexes.size() - 1, (int) (event.getY() / cellHeight())));
                String tag = indexes.get(i);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(VISIBLE);
                    mPressedShowTextView.setText(tag);
                }
                // The rows are sorted, so the first match is the start of that tag's group. A tag
                // with no rows leaves the list where it is.
                for (int p = 0; p < sourceDatas.size(); p++) {
                    if (tag.equals(sourceDatas.get(p).getSuspensionTag())) {
                        if (mLayoutManager != null) {
                            mLayoutManager.scrollToPositionWithOffset(p, 0);
                        }
                        break;
                    }
                }
                break;
            // Up, cancel and any other action hide the hint.
            default:
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                break;
        }
        // Consuming every event keeps MOVE events coming after DOWN.
        return true;
    }
}
