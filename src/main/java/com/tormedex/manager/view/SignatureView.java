/*
 * Collects a handwritten signature. The stroke in progress is kept in a Path and drawn live; on
 * finger-up it is painted into an offscreen bitmap and the path is reset. onDraw paints the hint
 * text while nothing is signed, then the committed bitmap, then the live path. The bitmap is
 * created in onSizeChanged, so clear and onDraw need the view to have been laid out first, and
 * getSignatureBitmap returns null before that.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.sysinfo.DisplayUtils;

import com.tormedex.manager.R;

public class SignatureView extends View {
    private Paint paint;
    private Path path;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    /**
     * Becomes true on the first touch down and goes back to false only in clear; while false, the
     * hint text is shown.
     */
    private boolean signed  = false;
    private Context context;
    // 水印文本
    private String hintText = "此处签名";
    private Paint hintPaint;
    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10f);
        
        hintPaint = new Paint();
        hintPaint.setAntiAlias(true);
        hintPaint.setColor(ContextCompat.getColor(context,R.color.darkgrey));
        hintPaint.setTextSize(DisplayUtils.dpToPx(context, 65));
        hintPaint.setTextAlign(Paint.Align.CENTER);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Fills the bitmap white, so after clear the exported image has a white background; a freshly
     * created ARGB_8888 bitmap is transparent.
     */
    public void clear() {
        bitmapCanvas.drawColor(Color.WHITE);
        path.reset();
        signed = false;
        invalidate();
    }

    public boolean isSigned() {
        return signed;
    }

    /**
     * Returns the bitmap itself, which holds only strokes committed on finger-up; a stroke still
     * in progress is not in it.
     */
    public Bitmap getSignatureBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With CENTER alignment the hint is centred horizontally. The y coordinate is its
        // baseline, so the text sits just above the vertical middle.
        if (!signed) {
            // 在画布中心绘制水印文本
            canvas.drawText(hintText, getWidth() / 2, getHeight() / 2, hintPaint);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap is created on every size change, so committed strokes are discarded when
        // the view is resized.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                signed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Commits the finished stroke to the bitmap before resetting the path, so the next
                // stroke starts empty while earlier ones stay visible through the bitmap.
                bitmapCanvas.drawPath(path, paint);
                path.reset();
                invalidate();
                break;
        }
        // Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
        return true;
    }
}
