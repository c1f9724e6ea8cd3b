package com.tormedex.widget.single;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A dial that fills a sector of degree degrees (0 to 360), starting at the range's start angle
 * (degrees clockwise from three o'clock; -90 is twelve o'clock).
 */
public class DegreeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int startAngle = -90;
    private int degree;

    public DegreeView(Context context) {
        this(context, null);
    }

    public DegreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        paint.setColor(Color.GRAY);
    }

    /**
     * The sector starts at start; end is where a full turn started from (as the caller gives it).
     */
    public void setDegreeRange(int start, int end) {
        this.startAngle = start;
        invalidate();
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setDegree(int degree) {
        this.degree = Math.max(0, Math.min(360, degree));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, startAngle, degree, false, paint);
    }
}
