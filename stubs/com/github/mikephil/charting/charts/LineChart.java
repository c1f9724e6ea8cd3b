// Stand-in for MPAndroidChart 3.1 (PhilJay), not served (JitPack only): a small chart engine with the same classes,
// drawing bar, line, pie and radar charts plainly. LineChart: a line through the entries of each set (straight,
// stepped or smooth), optionally filled below, with circles on the entries and cross-hairs at highlighted ones.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() > 0) {
                drawLine(canvas, set);
            }
        }
        Highlight[] highlights = getHighlighted();
        if (highlights == null) {
            return;
        }
        for (Highlight highlight : highlights) {
            ILineDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            Entry entry = set == null || !set.isHighlightEnabled() ? null : entryForX(set, highlight.getX());
            if (entry == null) {
                continue;
            }
            float x = mTransformer.pixelX(entry.getX());
            float y = mTransformer.pixelY(entry.getY() * mAnimator.getPhaseY());
            paint.setStyle(Paint.Style.STROKE);
            // Fixed at 1 px here, while the library uses the set's highlight line width.
            paint.setStrokeWidth(1f);
            paint.setColor(set.getHighLightColor());
            LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
            if (line == null || line.isVerticalHighlightIndicatorEnabled()) {
                canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), paint);
            }
            if (line == null || line.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, paint);
            }
        }
    }

    private void drawLine(Canvas canvas, ILineDataSet set) {
        LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
        int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = mTransformer.pixelX(set.getEntryForIndex(i).getX());
            ys[i] = mTransformer.pixelY(set.getEntryForIndex(i).getY() * mAnimator.getPhaseY());
        }
        if (count == 0) {
            return;
        }
        LineDataSet.Mode mode = line == null ? LineDataSet.Mode.LINEAR : line.getMode();
        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < count; i++) {
            if (mode == LineDataSet.Mode.STEPPED) {
                path.lineTo(xs[i], ys[i - 1]);
                path.lineTo(xs[i], ys[i]);
            } else if (mode == LineDataSet.Mode.LINEAR) {
                path.lineTo(xs[i], ys[i]);
            } else {
                // Both bezier modes take this same smooth curve with no cubic intensity, while the
                // library shapes them differently.
                float half = (xs[i] - xs[i - 1]) / 2;
                path.cubicTo(xs[i - 1] + half, ys[i - 1], xs[i] - half, ys[i], xs[i], ys[i]);
            }
        }
        if (line != null && line.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            // The fill always reaches the content bottom here, while the library's default fill
            // stops at zero when the set's values cross it.
            fill.lineTo(xs[count - 1], mViewPortHandler.contentBottom());
            fill.lineTo(xs[0], mViewPortHandler.contentBottom());
            fill.close();
            int save = canvas.save();
            canvas.clipPath(fill);
            Drawable drawable = line.getFillDrawable();
            if (drawable != null) {
                drawable.setBounds((int) xs[0], (int) mViewPortHandler.contentTop(), (int) xs[count - 1],
                        (int) mViewPortHandler.contentBottom());
                drawable.draw(canvas);
            } else {
                int color = line.getFillColor();
                canvas.drawColor(Color.argb(line.getFillAlpha(), Color.red(color), Color.green(color), Color.blue(color)));
            }
            canvas.restoreToCount(save);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line == null ? 2f : line.getLineWidth());
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        // Circles are drawn whenever the radius is positive, in one color for all. The library
        // also checks the set's draw-circles flag and can color circles per entry.
        if (line == null || line.getCircleRadius() <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            paint.setColor(line.getCircleColor());
            canvas.drawCircle(xs[i], ys[i], line.getCircleRadius(), paint);
            if (line.isDrawCircleHoleEnabled() && line.getCircleHoleRadius() < line.getCircleRadius()) {
                paint.setColor(line.getCircleHoleColor());
                canvas.drawCircle(xs[i], ys[i], line.getCircleHoleRadius(), paint);
            }
        }
    }
}
