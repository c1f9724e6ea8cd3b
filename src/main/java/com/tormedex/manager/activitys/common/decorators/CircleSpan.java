/*
 * Calendar day span that draws a filled circle, centered horizontally in the day cell, at a fixed
 * height taken from a dimension resource.
 */
package com.tormedex.manager.activitys.common.decorators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.tormedex.manager.application.MyApplication;

public class CircleSpan extends DotSpan {

    private int color;
    private float radius;

    public CircleSpan(float radius,int color) {
        super(radius,color);
        this.color = color;
        this.radius = radius;
    }


    /**
     * 重写父类方法，在方法中绘制圆圈
     */
    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right,
                               int top, int baseline, int bottom, CharSequence text,
                               int start, int end, int lnum) {

        int oldColor = p.getColor();
        // A color of 0 keeps whatever color the paint already has.
        if (color != 0) {
            p.setColor(color);
        }
        //获取中心点的x坐标
        int centerX=(left+right)/2;
        //获取中心点的y坐标
        float centerY=MyApplication.getInstance().getResources().getDimension(2131165385)+radius;

        // The circle's top sits at the resource dimension: radius 10 and a 30 px value put the
        // center at y 40.
        c.drawCircle(centerX, centerY, radius, p);
        p.setColor(oldColor);
    }
}
