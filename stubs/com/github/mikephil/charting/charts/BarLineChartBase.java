// Stand-in for MPAndroidChart 3.1 (PhilJay), not served (JitPack only): a small chart engine with the same classes,
// drawing bar, line, pie and radar charts plainly. BarLineChartBase: a chart on x and y axes, with grid lines,
// axis labels and the values written at their entries.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mTransformer = new Transformer(mViewPortHandler);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewStartX = Float.NaN;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        // Every axis dependency gets the same transformer in this stub, scaled to the left axis
        // range, while the library keeps a separate transformer for each y axis.
        return mTransformer;
    }

    public boolean isInverted(YAxis.AxisDependency axis) {
        // Always false here, whatever the axis is set to, while the library returns the axis's own
        // inverted setting.
        return false;
    }

    /** Zooming by pinch; the stand-in's charts do not zoom. */
    public void setScaleXEnabled(boolean enabled) {
    }

    /** Zooming by pinch; the stand-in's charts do not zoom. */
    public void setScaleYEnabled(boolean enabled) {
    }

    /** Highlighting by dragging; a tap highlights. */
    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    /** Shows at most this many x units at once, from the x moveViewToX sets (the first entry by default). */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    /** The view always shows its whole visible range, so at least this much. */
    public void setVisibleXRangeMinimum(float range) {
    }

    public void moveViewToX(float x) {
        viewStartX = x;
        invalidate();
    }

    /** The x range the data needs (bar charts widen it by half a bar on each side). */
    protected float[] dataXRange() {
        return new float[]{mData.getXMin(), mData.getXMax()};
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float[] dataX = dataXRange();
        float xMin = mXAxis.minimumOr(dataX[0]);
        float xMax = mXAxis.maximumOr(dataX[1]);
        if (visibleXRangeMaximum < xMax - xMin) {
            float start = Float.isNaN(viewStartX) ? xMin : Math.max(xMin, Math.min(viewStartX, xMax - visibleXRangeMaximum));
            xMin = start;
            xMax = start + visibleXRangeMaximum;
        }
        // Only the left axis sets the y range, and only it is drawn. The right axis, which the
        // library draws by default, is never drawn or used here.
        float yMin = mAxisLeft.minimumOr(Math.min(0f, mData.getYMin()));
        float yMax = mAxisLeft.maximumOr(Math.max(0f, mData.getYMax()));
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        yMax += (yMax - yMin) * 0.1f;

        float labelSize = mXAxis.getTextSize();
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean yLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        float left = mViewPortHandler.contentLeft();
        float top = mViewPortHandler.contentTop() + labelSize;
        float right = mViewPortHandler.contentRight();
        float bottom = mViewPortHandler.contentBottom();
        textPaint.setTextSize(mAxisLeft.getTextSize());
        if (yLabels) {
            left += textPaint.measureText(mAxisLeft.getValueFormatter().getAxisLabel(yMax, mAxisLeft)) + labelSize / 2;
        }
        if (xLabels) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                top += labelSize * 1.5f;
            } else {
                bottom -= labelSize * 1.5f;
            }
        }
        mViewPortHandler.setContentRect(left, top, right, Math.max(top + 1, bottom));
        mTransformer.prepareMatrixValuePx(xMin, xMax - xMin, yMax - yMin, yMin);

        drawYAxis(canvas, yMin, yMax, yLabels);
        drawXAxis(canvas, xMin, xMax, xLabels);
        int save = canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        drawData(canvas);
        drawValues(canvas);
        canvas.restoreToCount(save);
    }

    private void drawYAxis(Canvas canvas, float yMin, float yMax, boolean labels) {
        if (!mAxisLeft.isEnabled()) {
            return;
        }
        // Labels here are exactly this many values, evenly spaced from the minimum to the padded
        // maximum. The library instead picks rounded intervals unless the label count is forced.
        int count = Math.max(2, mAxisLeft.getLabelCount());
        float step = (yMax - yMin) / (count - 1);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(mAxisLeft.getTextColor());
        textPaint.setTextSize(mAxisLeft.getTextSize());
        for (int i = 0; i < count; i++) {
            float value = yMin + step * i;
            float y = mTransformer.pixelY(value);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                gridLine(canvas, mAxisLeft, mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y);
            }
            if (labels) {
                canvas.drawText(mAxisLeft.getValueFormatter().getAxisLabel(value, mAxisLeft),
                        mViewPortHandler.contentLeft() - textPaint.getTextSize() / 4, y + textPaint.getTextSize() / 3,
                        textPaint);
            }
        }
        if (mAxisLeft.isDrawAxisLineEnabled()) {
            axisLine(canvas, mAxisLeft, mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                    mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
        }
    }

    private void drawXAxis(Canvas canvas, float xMin, float xMax, boolean labels) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float step = Math.max(mXAxis.getGranularity(), 1e-3f);
        if (mXAxis.isForceLabelsEnabled() && mXAxis.getLabelCount() > 1) {
            step = (xMax - xMin) / (mXAxis.getLabelCount() - 1);
        } else if ((xMax - xMin) / step > mXAxis.getLabelCount() * 2) {
            step = (float) Math.ceil((xMax - xMin) / mXAxis.getLabelCount() / step) * step;
        }
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float labelY = top ? mViewPortHandler.contentTop() - textPaint.getTextSize() / 2
                : mViewPortHandler.contentBottom() + mXAxis.getTextSize() * 1.2f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(mXAxis.getTextColor());
        textPaint.setTextSize(mXAxis.getTextSize());
        float first = mXAxis.isForceLabelsEnabled() ? xMin : (float) Math.ceil(xMin / step) * step;
        for (float value = first; value <= xMax + 1e-3f; value += step) {
            float x = mTransformer.pixelX(value);
            if (mXAxis.isDrawGridLinesEnabled()) {
                gridLine(canvas, mXAxis, x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom());
            }
            float labelValue = mXAxis.isCenterAxisLabelsEnabled() ? value + step / 2 : value;
            if (labels && labelValue <= xMax) {
                canvas.drawText(mXAxis.getValueFormatter().getAxisLabel(labelValue, mXAxis),
                        mTransformer.pixelX(labelValue), labelY, textPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            float y = top ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
            axisLine(canvas, mXAxis, mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y);
        }
    }

    private void gridLine(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1) {
        linePaint.setColor(axis.getGridColor());
        linePaint.setStrokeWidth(axis.getGridLineWidth());
        linePaint.setPathEffect(axis.getGridDashPathEffect());
        canvas.drawLine(x0, y0, x1, y1, linePaint);
        linePaint.setPathEffect(null);
    }

    private void axisLine(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1) {
        linePaint.setColor(axis.getAxisLineColor());
        linePaint.setStrokeWidth(axis.getAxisLineWidth());
        canvas.drawLine(x0, y0, x1, y1, linePaint);
    }

    /** Draws the entries of every data set. */
    protected abstract void drawData(Canvas canvas);

    private void drawValues(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            ValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter()
                    : mAxisLeft.getValueFormatter();
            textPaint.setColor(set.getValueTextColor());
            // Value text is capped at 12 dp here, while the library draws at the set's value text
            // size with no such cap.
            textPaint.setTextSize(Math.min(set.getValueTextSize(), Utils.convertDpToPixel(12f)));
            textPaint.setTypeface(set.getValueTypeface());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float y = mTransformer.pixelY(entry.getY() * mAnimator.getPhaseY());
                canvas.drawText(formatter.getFormattedValue(entry.getY()), mTransformer.pixelX(entry.getX()),
                        entry.getY() >= 0 ? y - textPaint.getTextSize() / 3 : y + textPaint.getTextSize(), textPaint);
            }
        }
    }

    @Override
    protected float[] markerPosition(Highlight highlight, Entry entry) {
        return new float[]{mTransformer.pixelX(entry.getX()), mTransformer.pixelY(entry.getY() * mAnimator.getPhaseY())};
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        float value = mTransformer.valueX(x);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            Entry entry = entryForX(set, value);
            if (entry != null && Math.abs(mTransformer.pixelY(entry.getY()) - y) < bestDistance) {
                bestDistance = Math.abs(mTransformer.pixelY(entry.getY()) - y);
                best = new Highlight(entry.getX(), i, -1);
            }
        }
        return best;
    }
}
