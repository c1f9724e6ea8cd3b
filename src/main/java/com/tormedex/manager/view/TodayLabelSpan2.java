/*
 * Draws two fixed labels, 今天 in blue and 预派 in orange, as bold 12dp text on a line's background.
 * Both share one baseline, and the second is placed to the right of the first.
 */
package com.tormedex.manager.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.LineBackgroundSpan;

import app.sysinfo.DisplayUtils;

/**
 * 在日历面板上绘制背景前景文字
 */
public class TodayLabelSpan2 implements LineBackgroundSpan {

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lineNum) {
        Rect bounds = new Rect();
        String str = text.subSequence(start,end).toString();
        Paint textPaint = new Paint();
        textPaint.setTextSize(DisplayUtils.dpToPx(12));
        textPaint.setFakeBoldText(true);
        textPaint.setColor(Color.parseColor("#0784dc"));
        String todayStr = "今天";
        textPaint.getTextBounds(todayStr, 0, todayStr.length(), bounds);
        int margin = (int) DisplayUtils.dpToPx(3);
        // x is half the line width minus the label width and a 3dp gap, using integer halving. For
        // example, with right - left = 101, a 24px label and a 3px margin, x = 50 - 24 - 3 = 23.
        float todayLen = (right - left) / 2 - bounds.width() - margin;
        // y is half the line height plus twice the label's text height, taken from the canvas
        // origin with no top offset.
        float todayLineY = (bottom - top) / 2 + bounds.height() * 2;
        // 绘制"今天"
        c.drawText(todayStr, todayLen, todayLineY, textPaint);

        // 绘制"预派"
        textPaint.setColor(Color.parseColor("#F8821C"));
        String orderStr = "预派";
        textPaint.getTextBounds(orderStr, 0, orderStr.length(), bounds);
        margin = (int) DisplayUtils.dpToPx(6);
        // The next x adds the width of 预派 itself, since bounds now holds that label, plus a 6dp
        // gap.
        todayLen = todayLen + bounds.width() + margin;
        c.drawText(orderStr, todayLen, todayLineY, textPaint);
    }
}
