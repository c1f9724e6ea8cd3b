// Stand-in for MPAndroidChart 3.1 (PhilJay), not served (JitPack only): a small chart engine with the same classes,
// drawing bar, line, pie and radar charts plainly. Chart: a view that draws its data, a legend and a description,
// the "no data" text when it has none, and a marker at each highlighted entry; a tap highlights the entry under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator = new ChartAnimator(animation -> postInvalidate());
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private MarkerView marker;
    private Highlight[] highlighted;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    protected float extraLeft;
    protected float extraTop;
    protected float extraRight;
    protected float extraBottom;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data: the chart shows its "no data" text. */
    public void clear() {
        mData = null;
        highlighted = null;
        invalidate();
    }

    /** Takes in changes of the data; the next drawing shows them. */
    public void notifyDataSetChanged() {
        // Only redraws, while the library also recalculates the data's minimum, maximum and the
        // chart's offsets here.
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** How fast a fling slows down; the stand-in's charts do not fling. */
    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    /** Extra space (dp) around the drawing, besides what labels need. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = Utils.convertDpToPixel(left);
        extraTop = Utils.convertDpToPixel(top);
        extraRight = Utils.convertDpToPixel(right);
        extraBottom = Utils.convertDpToPixel(bottom);
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Marks these entries (null or empty marks none). */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights == null || highlights.length == 0 ? null : highlights;
        invalidate();
    }

    protected Highlight[] getHighlighted() {
        return highlighted;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimator.animateXY(durationMillisX, durationMillisY);
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /**
     * Does nothing, so child views added to the chart are never laid out, while the library's
     * Chart lays each child out over the whole chart.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            textPaint.setColor(noDataTextColor);
            textPaint.setTextSize(Utils.convertDpToPixel(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(Typeface.DEFAULT);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float legendHeight = legend.isEnabled() ? legend.getTextSize() * 2 : 0;
        mViewPortHandler.setContentRect(getPaddingLeft() + extraLeft, getPaddingTop() + extraTop,
                getWidth() - getPaddingRight() - extraRight, getHeight() - getPaddingBottom() - extraBottom
                        - legendHeight);
        drawChart(canvas);
        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
        if (description.isEnabled()) {
            textPaint.setColor(description.getTextColor());
            textPaint.setTextSize(description.getTextSize());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom() - textPaint.descent(), textPaint);
        }
        if (marker != null && highlighted != null) {
            for (Highlight highlight : highlighted) {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(highlight.getDataSetIndex());
                Entry entry = set == null ? null : entryForX(set, highlight.getX());
                float[] position = entry == null ? null : markerPosition(highlight, entry);
                if (position != null) {
                    marker.refreshContent(entry, highlight);
                    marker.draw(canvas, position[0], position[1]);
                }
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        float size = legend.getTextSize();
        float x = getPaddingLeft();
        float baseline = getHeight() - getPaddingBottom() - size / 2;
        textPaint.setTextSize(size);
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            textPaint.setColor(set.getColor());
            canvas.drawRect(x, baseline - size, x + size, baseline, textPaint);
            x += size * 1.5f;
            textPaint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x, baseline, textPaint);
            x += textPaint.measureText(set.getLabel()) + size;
        }
    }

    /** The entry of the set at (or, failing that, nearest to) x. */
    protected Entry entryForX(IDataSet<? extends Entry> set, float x) {
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            if (best == null || Math.abs(entry.getX() - x) < Math.abs(best.getX() - x)) {
                best = entry;
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return false;
        }
        // Every up event counts as a tap here, even one that ends a drag, and a tap is the only
        // gesture handled. The library routes touches through its touch listener, which also
        // drags, zooms and flings.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && highlightPerTap) {
            Highlight tapped = highlightAt(event.getX(), event.getY());
            highlightValues(tapped == null ? null : new Highlight[]{tapped});
            performClick();
        }
        return true;
    }

    /** Draws the data in the content area of the view port. */
    protected abstract void drawChart(Canvas canvas);

    /** Where (pixels) the marker of a highlighted entry goes. */
    protected abstract float[] markerPosition(Highlight highlight, Entry entry);

    /** The entry a tap at (x, y) pixels points at, or null. */
    protected abstract Highlight highlightAt(float x, float y);
}
