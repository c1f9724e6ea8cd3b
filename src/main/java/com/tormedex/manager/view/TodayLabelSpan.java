/*
 * Draws a bold 12dp blue 今天 label behind a text line, ignoring the line's own text and the paint
 * passed in.
 */
package com.tormedex.manager.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.LineBackgroundSpan;

import app.sysinfo.DisplayUtils;

/**
 * 在行背景中绘制“今天”标签
 */

public class TodayLabelSpan implements LineBackgroundSpan {
    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNum) {
        Rect rect = new Rect();
        String day = "今天";// 需要绘制的字符串
        Paint paint = new Paint();//创建画笔
        final float scale = DisplayUtils.dpToPx(12.0F);
        paint.setTextSize(scale);//设置字体大小
        paint.setColor(Color.parseColor("#0784dc"));//蓝色字体
        paint.setFakeBoldText(true);
        paint.getTextBounds(day, 0, day.length(), rect);
        // Integer maths centres the label horizontally: left 0, right 100 and width 24 give x 38.
        // y is measured from 0, not top: top 0, bottom 60 and height 10 give baseline 50.
        c.drawText(day, (right - left) / 2 - rect.width() / 2, (bottom - top) / 2 + rect.height() * 2, paint);//居中绘制
    }
}
