/*
 * Paints the fixed text 预派 in bold orange at 12 dp over each line the span covers, ignoring the
 * line's own text and the given paint.
 */
package com.tormedex.manager.view.label;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.LineBackgroundSpan;

import app.sysinfo.DisplayUtils;

public class PreAssignSpan implements LineBackgroundSpan {

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        Rect r = new Rect();
        Paint p = new Paint();
        // The text is drawn at x = (right-left)/2 - textWidth/2 with baseline (bottom-top)/2 +
        // 2*textHeight; for a 200 wide, 40 tall line and 24×12 text that is x 88, baseline 44.
        p.setTextSize(DisplayUtils.dpToPx(12));
        p.setColor(Color.parseColor("#F8821C"));
        p.setFakeBoldText(true);
        //获取文字的区域
        p.getTextBounds("预派",0,2,r);
        //居中绘制
        canvas.drawText("预派",(right-left)/2-r.width()/2,(bottom-top)/2+r.height()*2,p);

    }
}
