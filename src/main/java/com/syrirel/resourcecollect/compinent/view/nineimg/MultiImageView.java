/*
 * Shows a moment's photos as a grid of equal square ImageViews, three per row, with the cell side
 * derived from the measured width. setList rebuilds every child in list order and starts loading
 * each image from IMAGE_HOST plus the path StrUtils.replaceImgUrl returns. A click passes the
 * view, the current photo list and the index to the listener. viewList holds the same views as the
 * children, in the same order.
 */
package com.syrirel.resourcecollect.compinent.view.nineimg;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.imaBrowse.bean.PhotoInfo;
import com.syrirel.resourcecollect.compinent.utils.DisplayUtil;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.compinent.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a moment as a grid of square thumbnails, three to a row.
 */
public class MultiImageView extends ViewGroup {
    /** Where the server's image paths are served from. */
    public static final String IMAGE_HOST = "http://images.example";
    private static final int COLUMNS = 3;
    /**
     * Pixel spacing between cells, both across and down.
     */
    private final int gap;
    private final List<View> viewList = new ArrayList<>();
    /**
     * setList stores a copy, so later changes to the caller's list do not shift positions under
     * the click listeners.
     */
    private ArrayList<PhotoInfo> photoList = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, ArrayList<PhotoInfo> photoList, int position);
    }

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = DisplayUtil.dip2px(context, 4);
    }

    public void setList(List<PhotoInfo> list) {
        photoList = new ArrayList<>(list);
        // Old thumbnails are dropped before new ones are added, so a reused grid never keeps
        // photos from the previous list.
        removeAllViews();
        viewList.clear();
        for (int i = 0; i < photoList.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.f2f4f6));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, photoList, position);
                    }
                }
            });
            addView(imageView);
            viewList.add(imageView);
            GlideUtils.loadImage(getContext(), IMAGE_HOST + StrUtils.replaceImgUrl(photoList.get(i).getUrl()), imageView);
        }
        requestLayout();
    }

    /** The thumbnails, in the order of the list. */
    public List<View> getViewList() {
        return viewList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** A hidden grid (a moment without photos) takes no height, even while it keeps old thumbnails. */
    @Override
    public void setVisibility(int visibility) {
        // The measured height depends on visibility, so any change requests a new measure.
        if (visibility != getVisibility()) {
            requestLayout();
        }
        super.setVisibility(visibility);
    }

    private int cellSize(int width) {
        // Width after padding and the two gaps, split three ways and clamped at 0. Example: width
        // 330, no padding and gap 12 give (330 - 24) / 3 = 102.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Rounds up: four photos need two rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Example: five photos, cell 102, gap 12 and no padding give 2 * 102 + 12 = 216. The
        // height is zero when the grid is empty or not visible.
        int height = rows == 0 || getVisibility() != VISIBLE ? 0 : rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Column is i % 3 and row is i / 3, so the fifth photo (i = 4) goes to column 1, row
            // 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
