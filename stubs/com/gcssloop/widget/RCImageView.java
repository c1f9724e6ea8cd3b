// Stand-in for RCLayout (GcsSloop): RCImageView, an ImageView that can clip its picture to a circle.
package com.gcssloop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RCImageView extends ImageView {
    private final Path clip = new Path();
    private boolean roundAsCircle;

    public RCImageView(Context context) {
        this(context, null);
    }

    /**
     * No XML attribute is read here, so round_as_circle and the corner radii from the layout have
     * no effect. RCLayout applies them.
     */
    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!roundAsCircle) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.save();
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
