// Stand-in for BadgeView 1.1: draws a red count badge at the target view's top end corner, through the target's overlay.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class QBadgeView extends View implements Badge {

    private final BadgeDrawable badge = new BadgeDrawable();
    private final float density;
    private View target;
    private int badgeNumber;
    private float offsetX;
    private float offsetY;
    private float padding;

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        offsetX = offsetY = dp(1);
        padding = dp(5);
        badge.textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    private float dp(float value) {
        return value * density;
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (target != null) {
            target.getOverlay().remove(badge);
        }
        target = targetView;
        if (targetView != null) {
            badge.setBounds(0, 0, targetView.getWidth(), targetView.getHeight());
            // Unlike BadgeView, which takes the target out of its parent and puts it into a new
            // container together with the badge view, this stub leaves the target in place and
            // paints the badge through the target's overlay. It also never adds this QBadgeView to
            // any layout, and it needs no parent for the target, while BadgeView throws when the
            // target has none.
            targetView.getOverlay().add(badge);
            targetView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (v == target) {
                        badge.setBounds(0, 0, right - left, bottom - top);
                    }
                }
            });
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        refresh();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        return setGravityOffset(offset, offset, isDpValue);
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? dp(padding) : padding;
        refresh();
        return this;
    }

    private void refresh() {
        badge.invalidateSelf();
        if (target != null) {
            target.invalidate();
        }
    }

    /** The text shown, or "" for the dot; null when hidden. */
    @Nullable
    private String badgeText() {
        if (badgeNumber == 0) {
            return null;
        }
        if (badgeNumber < 0) {
            return "";
        }
        return badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    private class BadgeDrawable extends Drawable {
        final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        BadgeDrawable() {
            backgroundPaint.setColor(0xFFE84E40);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            String text = badgeText();
            if (text == null) {
                return;
            }
            Rect bounds = getBounds();
            boolean rtl = target != null && target.getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float height;
            float width;
            if (text.isEmpty()) {
                height = width = padding * 2;
            } else {
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                height = metrics.descent - metrics.ascent + padding * 2;
                width = Math.max(height, textPaint.measureText(text) + padding * 2);
            }
            float right = rtl ? bounds.left + offsetX + width : bounds.right - offsetX;
            float top = bounds.top + offsetY;
            rect.set(right - width, top, right, top + height);
            canvas.drawRoundRect(rect, height / 2, height / 2, backgroundPaint);
            if (!text.isEmpty()) {
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                float baseline = rect.centerY() - (metrics.ascent + metrics.descent) / 2;
                canvas.drawText(text, rect.centerX(), baseline, textPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            backgroundPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            backgroundPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
