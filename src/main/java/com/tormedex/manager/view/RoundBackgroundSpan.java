/*
 * Paints a white rounded rectangle behind a line of text at fixed dp offsets.
 */
package com.tormedex.manager.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.LineBackgroundSpan;

import app.sysinfo.DisplayUtils;

import com.tormedex.manager.application.MyApplication;

public class RoundBackgroundSpan implements LineBackgroundSpan {
    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lineNumber) {

        // The left, top and other line bounds passed in are not used. The box always spans 10dp to
        // 45dp across and -10dp to 35dp down, with 5dp corner radii, converted against the
        // application context.
        Paint p = new Paint();
        p.setColor(Color.parseColor("#ffffff"));
        RectF rectf = new RectF();
        rectf.left = DisplayUtils.dpToPx(MyApplication.getAppContext(),10);
        rectf.top = DisplayUtils.dpToPx(MyApplication.getAppContext(),-10);
        rectf.right =  DisplayUtils.dpToPx(MyApplication.getAppContext(),45);
        rectf.bottom = DisplayUtils.dpToPx(MyApplication.getAppContext(),35);
        //设置圆角矩形半径和颜色
        canvas.drawRoundRect(rectf, DisplayUtils.dpToPx(MyApplication.getAppContext(),5),DisplayUtils.dpToPx(MyApplication.getAppContext(),5), p);

    }
}
