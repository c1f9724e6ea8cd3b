package com.tormedex.manager.view.WebProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thin bar over a web page that fills from left to right as the page loads (0 to 100). It
 * hides itself when the page is fully loaded; showError fills it in red.
 */
public class WebProgress extends View {
    private static final int ERROR_COLOR = Color.RED;

    private final Paint paint = new Paint();
    private int color = Color.GREEN;
    private int progress;
    private boolean error;

    public WebProgress(Context context) {
        super(context);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * Shows the bar empty, as a page begins to load.
     */
    public void start() {
        error = false;
        progress = 0;
        show();
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setWebProgress(int newProgress) {
        progress = Math.max(0, Math.min(100, newProgress));
        if (progress >= 100 && !error) {
            hide();
        } else {
            show();
        }
    }

    public void showError() {
        error = true;
        progress = 100;
        show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(error ? ERROR_COLOR : color);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
