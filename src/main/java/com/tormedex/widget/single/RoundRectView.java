/*
 * A view that draws a filled, anti-aliased rounded rectangle from the origin, using the width,
 * height, colour and corner radius passed to its constructor rather than its own laid-out size.
 */
package com.tormedex.widget.single;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class RoundRectView extends View {

    Paint paint;
    /**
     * These defaults are always replaced by the single constructor.
     */
    float width=0, height=5;
    int color=0xffff0000;
    float radius=2.5f;

    boolean halfRound=false;

    public RoundRectView(Context context, float width, float height, int color, float radius) {
        super(context);
        this.width = width;
        this.height = height;
        this.color=color;
        this.radius=radius;

        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);


        // Uses the stored width and height, so a view whose layout bounds are smaller can clip the
        // shape.
        RectF rectF = new RectF(0, 0, width, height);
        if(halfRound){
            // In half-round mode the horizontal corner radius is 0 and only the vertical radius is
            // kept.
            canvas.drawRoundRect(rectF, 0, radius, paint);
        }else {
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
    }

    public void setColor(int color){
        this.color=color;
        // The paint keeps the colour it was built with, so it is rebuilt before redrawing.
        initPaint();
        invalidate();
    }

    public void setHalfRound(boolean half){
        halfRound=half;
        invalidate();
    }
}
