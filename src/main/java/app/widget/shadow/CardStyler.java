/*
 * Replaces a view's background with a drawable that paints one rounded rectangle twice in the
 * background colour: first with a shadow layer, then plain on top. The rectangle is computed from
 * the bounds in onBoundsChange and kept in one field that draw reads, so the shape follows each
 * resize of the view.
 */
package app.widget.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Gives a view a rounded card background with a shadow around it.
 */
public class CardStyler {

    /**
     * Sets a background of colour bgColor with corners of shapeRadius pixels, and a shadow of
     * shadowColor blurred over shadowRadius pixels and moved by offsetX and offsetY. The card is
     * inset by the shadow so the shadow stays inside the view's bounds.
     */
    public static void apply(View view, int bgColor, int shapeRadius, int shadowColor, int shadowRadius,
                             int offsetX, int offsetY) {
        // Shadow layers on shapes are not drawn under hardware acceleration on older Android
        // versions, so the view is rendered in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, new ShadowDrawable(bgColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    private static class ShadowDrawable extends Drawable {
        private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int shapeRadius;
        private final int shadowRadius;
        private final int offsetX;
        private final int offsetY;
        private final RectF rect = new RectF();

        ShadowDrawable(int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
            this.shapeRadius = shapeRadius;
            this.shadowRadius = shadowRadius;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            shadowPaint.setColor(bgColor);
            // A radius of 0 would clear the shadow layer, so it is kept at 1 or more.
            shadowPaint.setShadowLayer(Math.max(shadowRadius, 1), offsetX, offsetY, shadowColor);
            bgPaint.setColor(bgColor);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Each side is inset by shadowRadius and then moved against the offset. With bounds 0
            // to 100, shadowRadius 10 and offsetX 4, the card spans 6 to 86. Its shadow, moved by
            // 4, spans 10 to 90 and blurs out to 0 to 100.
            rect.set(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                    bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
        }

        @Override
        public void draw(Canvas canvas) {
            // The first pass paints the card together with its shadow; the second paints the
            // card's face again with a paint that has no shadow layer.
            canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shadowPaint);
            canvas.drawRoundRect(rect, shapeRadius, shapeRadius, bgPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            shadowPaint.setAlpha(alpha);
            bgPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            shadowPaint.setColorFilter(colorFilter);
            bgPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
