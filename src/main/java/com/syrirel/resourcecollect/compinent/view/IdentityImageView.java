/*
 * Arranges a large image centred in a square frame and a smaller image centred on the large
 * image's circle at 45 degrees to the lower right. When a border width is set, it also strokes a
 * ring around the large image. Measure, layout and draw each recompute the large radius from the
 * current size through bigRadius, so the setters only store values and ask for a new layout or a
 * redraw.
 */
package com.syrirel.resourcecollect.compinent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A head image: a big circle image with an optional border, and a small circle image (a badge)
 * sitting on the big circle's edge at its lower right.
 */
public class IdentityImageView extends FrameLayout {
    /**
     * Cosine of 45 degrees: r * COS45 is both the x and the y offset of the badge centre from the
     * view centre.
     */
    private static final float COS45 = 0.7071f;
    private final ImageView bigImageView;
    private final ImageView smallImageView;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;
    private float radiusScale = 0.3f;

    public IdentityImageView(Context context) {
        this(context, null);
    }

    public IdentityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the border ring is never drawn.
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        bigImageView = new ImageView(context);
        bigImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        smallImageView = new ImageView(context);
        smallImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bigImageView);
        addView(smallImageView);
    }

    public ImageView getBigCircleImageView() {
        return bigImageView;
    }

    public ImageView getSmallCircleImageView() {
        return smallImageView;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        // bigRadius depends on the border width, so the children must be measured and placed
        // again.
        requestLayout();
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /** The small circle's radius as a share of the big one's. */
    public void setRadiusScale(float radiusScale) {
        this.radiusScale = radiusScale;
        requestLayout();
    }

    /** Radius of the big image, leaving room for the border and the badge. */
    private float bigRadius(int size) {
        float half = size / 2f;
        // The first bound leaves room for the stroke. The second keeps the badge inside the view:
        // its far edge sits at half + r * (COS45 + radiusScale) and must not pass size. Example:
        // size 200, border 4 and scale 0.3 give min(96, 99.3) = 96.
        return Math.min(half - borderWidth, half / (COS45 + radiusScale));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The smaller of the two sizes is used for both sides, keeping the view square.
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
        float r = bigRadius(size);
        int big = MeasureSpec.makeMeasureSpec((int) (2 * r), MeasureSpec.EXACTLY);
        int small = MeasureSpec.makeMeasureSpec((int) (2 * r * radiusScale), MeasureSpec.EXACTLY);
        bigImageView.measure(big, big);
        smallImageView.measure(small, small);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        float c = getMeasuredWidth() / 2f;
        float r = bigRadius(getMeasuredWidth());
        bigImageView.layout((int) (c - r), (int) (c - r), (int) (c + r), (int) (c + r));
        // Example: with size 200 and r 96, the badge centre is at 100 + 67.9 = 167.9 and its
        // half-size is 28.8, so it spans 139 to 196.
        float sc = c + r * COS45;
        float s = r * radiusScale;
        smallImageView.layout((int) (sc - s), (int) (sc - s), (int) (sc + s), (int) (sc + s));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0) {
            float c = getWidth() / 2f;
            // The stroke is centred on the path, so adding half the width puts its inner edge on
            // the large image's edge.
            canvas.drawCircle(c, c, bigRadius(getWidth()) + borderWidth / 2f, borderPaint);
        }
    }
}
