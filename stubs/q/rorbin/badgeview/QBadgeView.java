// Stand-in for the BadgeView library's q.rorbin.badgeview.QBadgeView, written for this app: only the members it calls.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * A red badge drawn in the bound target's overlay (target.getOverlay()), placed by gravity and
 * offset inside the target's bounds: a dot when the text is empty, else the text in a pill.
 * hide() takes it off the target.
 */
public class QBadgeView extends Drawable implements Badge {
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private String text = "";
    private int gravity = Gravity.END | Gravity.TOP;
    private float padding, offsetX, offsetY;
    private final View.OnLayoutChangeListener resize = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
            setBounds(0, 0, r - l, b - t);
        }
    };

    public QBadgeView(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        padding = 5 * density;
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public Badge bindTarget(View view) {
        // Unlike BadgeView, whose bindTarget puts the target and the badge view into a container
        // view, this only adds a drawable to the target's overlay, so the badge cannot be drawn
        // outside the target's bounds.
        hide(false);
        target = view;
        setBounds(0, 0, view.getWidth(), view.getHeight());
        view.getOverlay().add(this);
        view.addOnLayoutChangeListener(resize);
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        this.text = text == null ? "" : text;
        return changed();
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        return changed();
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? padding * density : padding;
        return changed();
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        paint.setTextSize(isDpValue ? size * density : size);
        return changed();
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        return changed();
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored and the badge is removed at once, whereas BadgeView can play
        // its dismiss animation when asked.
        if (target == null) return;
        target.getOverlay().remove(this);
        target.removeOnLayoutChangeListener(resize);
        target = null;
    }

    private Badge changed() {
        invalidateSelf();
        if (target != null) target.invalidate();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect box = getBounds();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // a dot is text size + padding high; with text, the text's line height + padding
        float h = (text.isEmpty() ? paint.getTextSize() : fm.descent - fm.ascent) + 2 * padding;
        float w = Math.max(h, paint.measureText(text) + 2 * padding);
        Rect out = new Rect();
        Gravity.apply(gravity, (int) w, (int) h, box, (int) offsetX, (int) offsetY, out,
                target != null ? target.getLayoutDirection() : View.LAYOUT_DIRECTION_LTR);
        paint.setColor(0xFFE84E40);
        canvas.drawRoundRect(new RectF(out), h / 2, h / 2, paint);
        if (!text.isEmpty()) {
            paint.setColor(Color.WHITE);
            canvas.drawText(text, out.exactCenterX(), out.exactCenterY() - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
