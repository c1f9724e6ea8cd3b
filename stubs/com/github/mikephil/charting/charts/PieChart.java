// Stand-in for MPAndroidChart 3.1 (PhilJay), not served (JitPack only): a small chart engine with the same classes,
// drawing bar, line, pie and radar charts plainly. PieChart: a slice per entry, sized by its share of the total,
// with an optional hole, slice values (or percentages) and labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends PieRadarChartBase<PieData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = Utils.convertDpToPixel(13f);
    private Typeface entryLabelTypeface;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Slice values as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** The hole radius in percent of the pie's. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** The radius (percent of the pie's) of the translucent ring around the hole. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** The label text size in dp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = Utils.convertDpToPixel(size);
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelTypeface = typeface;
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        return total;
    }

    private boolean isHighlighted(int index) {
        Highlight[] highlights = getHighlighted();
        if (highlights != null) {
            for (Highlight highlight : highlights) {
                if ((int) highlight.getX() == index) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSetByIndex(0);
        float total = total(set);
        if (total <= 0) {
            return;
        }
        float cx = centerX();
        float cy = centerY();
        float radius = radius();
        float angle = rotationAngle;
        float sweepAll = 360f * mAnimator.getPhaseY();
        ValueFormatter formatter = set.getValueFormatter();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getValue()) / total * sweepAll;
            float shift = isHighlighted(i) ? set.getSelectionShift() : 0;
            float r = radius + shift;
            paint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), angle + set.getSliceSpace() / 2,
                    Math.max(0, sweep - set.getSliceSpace()), true, paint);
            double middle = Math.toRadians(angle + sweep / 2);
            float labelRadius = drawHole ? radius * (1 + holeRadius / 100f) / 2 : radius * 0.7f;
            float lx = cx + (float) Math.cos(middle) * labelRadius;
            float ly = cy + (float) Math.sin(middle) * labelRadius;
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
                paint.setColor(set.getValueTextColor());
                // Value text is capped at 14 dp here, while the library uses the set's value text
                // size as given.
                paint.setTextSize(Math.min(set.getValueTextSize(), Utils.convertDpToPixel(14f)));
                paint.setTypeface(set.getValueTypeface());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value), lx, ly,
                        paint);
                ly += paint.getTextSize();
            }
            if (drawEntryLabels && entry.getLabel() != null && !entry.getLabel().isEmpty()) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(entryLabelTextSize);
                paint.setTypeface(entryLabelTypeface);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(entry.getLabel(), lx, ly, paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.argb(transparentCircleAlpha, Color.red(transparentCircleColor),
                    Color.green(transparentCircleColor), Color.blue(transparentCircleColor)));
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
    }

    @Override
    protected float[] markerPosition(Highlight highlight, Entry entry) {
        // The marker always sits at the pie's center here, while the library places it over the
        // highlighted slice.
        return new float[]{centerX(), centerY()};
    }

    @Override
    protected Entry entryForX(com.github.mikephil.charting.interfaces.datasets.IDataSet<? extends Entry> set, float x) {
        int index = (int) x;
        return index >= 0 && index < set.getEntryCount() ? set.getEntryForIndex(index) : null;
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        PieDataSet set = mData.getDataSetByIndex(0);
        float total = total(set);
        float dx = x - centerX();
        float dy = y - centerY();
        if (total <= 0 || Math.hypot(dx, dy) > radius()) {
            return null;
        }
        float tapped = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle) % 360 + 720) % 360;
        float angle = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            angle += Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            if (tapped <= angle) {
                return new Highlight(i, 0, -1);
            }
        }
        return null;
    }
}
