// Stand-in for MPAndroidChart 3.1 (PhilJay), not served (JitPack only): a small chart engine with the same classes,
// drawing bar, line, pie and radar charts plainly. RadarChart: a web of spokes, one per entry, with each set's
// values joined (and filled) around it and circles at highlighted values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class RadarChart extends PieRadarChartBase<RadarData> {
    /**
     * Exactly five web rings are drawn here, whereas MPAndroidChart draws one web ring for each
     * Y-axis label.
     */
    private static final int WEB_LEVELS = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis(YAxis.AxisDependency.LEFT);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int webColor = Color.rgb(122, 122, 122);
    private int webColorInner = Color.rgb(122, 122, 122);
    private float webLineWidth = Utils.convertDpToPixel(1.5f);
    private float webLineWidthInner = Utils.convertDpToPixel(0.75f);

    public RadarChart(Context context) {
        this(context, null);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    /** The inner web lines' width in dp. */
    public void setWebLineWidthInner(float width) {
        webLineWidthInner = Utils.convertDpToPixel(width);
    }

    private int spokes() {
        int spokes = 0;
        for (RadarDataSet set : mData.getDataSets()) {
            spokes = Math.max(spokes, set.getEntryCount());
        }
        return spokes;
    }

    private float[] point(int spoke, int spokes, float value, float yMin, float yMax) {
        double angle = Math.toRadians(rotationAngle + 360.0 * spoke / spokes);
        float r = radius() * Math.max(0, value - yMin) / (yMax - yMin) * mAnimator.getPhaseY();
        return new float[]{centerX() + (float) Math.cos(angle) * r, centerY() + (float) Math.sin(angle) * r};
    }

    private float yMin() {
        return yAxis.minimumOr(Math.min(0, mData.getYMin()));
    }

    private float yMax() {
        float max = yAxis.maximumOr(mData.getYMax());
        return max > yMin() ? max : yMin() + 1;
    }

    /**
     * Draws only the spokes, the rings, each set's outline and fill, and the highlight circles.
     * Unlike MPAndroidChart, it draws no X-axis labels around the web and no value texts, so the
     * axis label settings and the data sets' value text settings show nothing here.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        int spokes = spokes();
        if (spokes < 1) {
            return;
        }
        float radius = radius();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(webColor);
        paint.setStrokeWidth(webLineWidth);
        for (int i = 0; i < spokes; i++) {
            double angle = Math.toRadians(rotationAngle + 360.0 * i / spokes);
            canvas.drawLine(centerX(), centerY(), centerX() + (float) Math.cos(angle) * radius,
                    centerY() + (float) Math.sin(angle) * radius, paint);
        }
        paint.setColor(webColorInner);
        paint.setStrokeWidth(webLineWidthInner);
        for (int level = 1; level <= WEB_LEVELS; level++) {
            Path web = new Path();
            for (int i = 0; i <= spokes; i++) {
                double angle = Math.toRadians(rotationAngle + 360.0 * (i % spokes) / spokes);
                float x = centerX() + (float) Math.cos(angle) * radius * level / WEB_LEVELS;
                float y = centerY() + (float) Math.sin(angle) * radius * level / WEB_LEVELS;
                if (i == 0) {
                    web.moveTo(x, y);
                } else {
                    web.lineTo(x, y);
                }
            }
            canvas.drawPath(web, paint);
        }
        float yMin = yMin();
        float yMax = yMax();
        for (RadarDataSet set : mData.getDataSets()) {
            Path shape = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                float[] p = point(i, spokes, set.getEntryForIndex(i).getY(), yMin, yMax);
                if (i == 0) {
                    shape.moveTo(p[0], p[1]);
                } else {
                    shape.lineTo(p[0], p[1]);
                }
            }
            shape.close();
            if (set.isDrawFilledEnabled()) {
                int color = set.getFillColor();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.argb(set.getFillAlpha(), Color.red(color), Color.green(color), Color.blue(color)));
                canvas.drawPath(shape, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(shape, paint);
        }
        Highlight[] highlights = getHighlighted();
        if (highlights == null) {
            return;
        }
        for (Highlight highlight : highlights) {
            RadarDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            int index = (int) highlight.getX();
            if (set == null || !set.isDrawHighlightCircleEnabled() || index < 0 || index >= set.getEntryCount()) {
                continue;
            }
            float[] p = point(index, spokes, set.getEntryForIndex(index).getY(), yMin, yMax);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getHighlightCircleFillColor());
            canvas.drawCircle(p[0], p[1], set.getHighlightCircleOuterRadius(), paint);
            int stroke = set.getHighlightCircleStrokeColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getHighlightCircleStrokeWidth());
            paint.setColor(Color.argb(set.getHighlightCircleStrokeAlpha(), Color.red(stroke), Color.green(stroke),
                    Color.blue(stroke)));
            canvas.drawCircle(p[0], p[1], set.getHighlightCircleOuterRadius(), paint);
            if (set.getHighlightCircleInnerRadius() > 0) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(p[0], p[1], set.getHighlightCircleInnerRadius(), paint);
            }
        }
    }

    @Override
    protected float[] markerPosition(Highlight highlight, Entry entry) {
        int spokes = spokes();
        int index = (int) highlight.getX();
        return spokes < 1 ? null : point(index, spokes, entry.getY(), yMin(), yMax());
    }

    @Override
    protected Entry entryForX(com.github.mikephil.charting.interfaces.datasets.IDataSet<? extends Entry> set, float x) {
        int index = (int) x;
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        int spokes = spokes();
        if (spokes < 1) {
            return null;
        }
        double angle = (Math.toDegrees(Math.atan2(y - centerY(), x - centerX())) - rotationAngle + 720) % 360;
        return new Highlight(Math.round(angle / (360.0 / spokes)) % spokes, 0, -1);
    }
}
