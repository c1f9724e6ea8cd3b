package com.tormedex.manager.view.chart;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Draws bars with rounded top corners and square bottoms, plus an optional background bar behind
 * each entry.
 */
public class RoundedBarRenderer extends com.github.mikephil.charting.renderer.BarChartRenderer {

    private RectF rect = new RectF();
    private int radius;

    public RoundedBarRenderer(com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider chart, com.github.mikephil.charting.animation.ChartAnimator animator, com.github.mikephil.charting.utils.ViewPortHandler handler) {
        super(chart, animator, handler);
    }

    /**
     * Creates a Path for drawing rounded corners with individual corner control.
     *
     * @param rect The full rectangle bounds.
     * @param rx Horizontal corner radius (x-axis)
     * @param ry Vertical corner radius (y-axis)
     * @param topLeft Round top-left corner
     * @param topRight Round top-right corner
     * @param bottomRight Round bottom-right corner
     * @param bottomLeft Round bottom-left corner
     * @return Path with rounded corners
     */
    private Path createRoundedPath(RectF rect, float rx, float ry, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        float top = rect.top;
        float left = rect.left;
        float right = rect.right;
        float bottom = rect.bottom;

        Path path = new Path();
        // Both radii are clamped to the range 0 to half the side. A bar 30 wide and 12 tall with
        // radius 10 gets rx 10 and ry 6, so short bars get shallower corners.
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        float width = right - left;
        float height = bottom - top;
        if (rx > width / 2) rx = width / 2;
        if (ry > height / 2) ry = height / 2;
        float widthMinusCorners = (width - (2 * rx));
        float heightMinusCorners = (height - (2 * ry));

        // The path starts on the right edge just below the top-right corner. It traces the top,
        // the left side, the bottom and the right side using relative moves that sum to zero.
        path.moveTo(right, top + ry);

        // Each rounded corner is a quadratic curve whose control point is the rectangle's own
        // corner. An unrounded corner becomes two straight segments meeting at that point.
        if (topRight)
            path.rQuadTo(0, -ry, -rx, -ry);//top-right corner
        else {
            path.rLineTo(0, -ry);
            path.rLineTo(-rx, 0);
        }
        path.rLineTo(-widthMinusCorners, 0);
        if (topLeft)
            path.rQuadTo(-rx, 0, -rx, ry); //top-left corner
        else {
            path.rLineTo(-rx, 0);
            path.rLineTo(0, ry);
        }
        path.rLineTo(0, heightMinusCorners);

        if (bottomLeft)
            path.rQuadTo(0, ry, rx, ry);//bottom-left corner
        else {
            path.rLineTo(0, ry);
            path.rLineTo(rx, 0);
        }

        path.rLineTo(widthMinusCorners, 0);
        if (bottomRight)
            path.rQuadTo(rx, 0, rx, -ry); //bottom-right corner
        else {
            path.rLineTo(rx, 0);
            path.rLineTo(0, -ry);
        }

        path.rLineTo(0, -heightMinusCorners);

        path.close();//Given close, last lineto can be removed.

        return path;
    }

    /**
     * Draws the bars of one data set with rounded top corners.
     *
     * @param canvas The Canvas to draw the rounded bars on.
     * @param dataSet The IBarDataSet containing the data for the chart.
     * @param index The index of the current dataset within the chart.
     */
    @Override
    protected void drawDataSet(Canvas canvas, com.github.mikephil.charting.interfaces.datasets.IBarDataSet dataSet, int index) {
        // Transform the chart's bar data using the current chart transformer
        com.github.mikephil.charting.utils.Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        // Set rendering properties for the bars
        mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(com.github.mikephil.charting.utils.Utils.convertDpToPixel(dataSet.getBarBorderWidth()));

        // Set paint color for the bar buffer
        mShadowPaint.setColor(dataSet.getBarShadowColor());

        // Flag to check if borders should be drawn
        final boolean drawBorder = dataSet.getBarBorderWidth() > 0.f;

        // Phase X and Y for animation control
        final float phaseX = mAnimator.getPhaseX();
        final float phaseY = mAnimator.getPhaseY();

        // Draw a background bar behind each visible entry
        if (mChart.isDrawBarShadowEnabled()) {
            mShadowPaint.setColor(dataSet.getBarShadowColor());

            float barWidth = mChart.getBarData().getBarWidth();
            float halfBarWidth = barWidth / 2.0f;
            float left, right;

            // The number of entries drawn scales with phaseX. Ten entries at phase 0.55 give (int)
            // 5.5 = 5.
            double minVal = Math.ceil((int) (dataSet.getEntryCount() * phaseX));
            double maxVal = Math.min(minVal,dataSet.getEntryCount());

            for (int j = 0; j < maxVal; j++) {
                float x = dataSet.getEntryForIndex(j).getX();
                left = x - halfBarWidth;
                right = x + halfBarWidth;

                rect.left = left;
                rect.right = right;
                trans.rectValueToPixel(rect);
                if (!mViewPortHandler.isInBoundsLeft(rect.right))
                    continue;
                if (!mViewPortHandler.isInBoundsRight(rect.left))
                    break;

                rect.top = mViewPortHandler.contentTop();
                rect.bottom = mViewPortHandler.contentBottom();
                canvas.drawRoundRect(rect, radius, radius, this.mShadowPaint);
            }
        }

        // Prepare the buffer for bars to be drawn
        com.github.mikephil.charting.buffer.BarBuffer buffer = this.mBarBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);

        // Map the buffer to pixel coordinates
        trans.pointValuesToPixel(buffer.buffer);

        // Check if the dataset has only one color, otherwise use individual colors for bars
        final boolean singleColor = dataSet.getColors().size() == 1;
        if (singleColor) {
            mRenderPaint.setColor(dataSet.getColor());
        }

        // Loop through the bars buffer and draw each bar with rounded top corners
        for (int j = 0; j < buffer.size(); j += 4) {
            // Skip if the bar is outside of the viewport
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) continue;
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) break;

            // Set the color of the current bar if individual colors are used
            if (!singleColor) {
                // j steps by 4 because each bar takes four floats in the order left, top, right,
                // bottom, matching the RectF below. j / 4 is the bar index, so j = 8 is bar 2.
                mRenderPaint.setColor(dataSet.getColor(j / 4));
            }

            // Set gradient for bars if specified in the dataset
            if (dataSet.getGradientColor() != null) {
                com.github.mikephil.charting.model.GradientColor grad = dataSet.getGradientColor();
                // The gradient runs vertically from the bar's bottom (j + 3) to its top (j + 1),
                // at a constant x.
                mRenderPaint.setShader(new LinearGradient(buffer.buffer[j], buffer.buffer[j + 3], buffer.buffer[j], buffer.buffer[j + 1], grad.getStartColor(), grad.getEndColor(), Shader.TileMode.MIRROR));
            }

            // Apply custom gradient colors for bars with different values
            if (dataSet.getGradientColors() != null) {
                // This is applied after the data set gradient, so it wins when both are present.
                mRenderPaint.setShader(new LinearGradient(buffer.buffer[j], buffer.buffer[j + 3], buffer.buffer[j],
                        buffer.buffer[j + 1], dataSet.getGradientColor(j / 4).getStartColor(), dataSet.getGradientColor(j / 4).getEndColor(), Shader.TileMode.MIRROR));
            }

            // Create a rounded rectangle for the bar based on its position
            RectF bar = new RectF(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3]);
            // Only the top corners are rounded, so the bar bottom stays flat on the baseline.
            Path path = createRoundedPath(bar, radius, radius, true, true, false, false);
            canvas.drawPath(path, mRenderPaint);

            // Draw the bar outline if required
            if (drawBorder) {
                // The outline reuses the same geometry so that it traces the filled shape exactly.
                bar = new RectF(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3]);
                path = createRoundedPath(bar, radius, radius, true, true, false, false);
                canvas.drawPath(path, mBarBorderPaint);
            }
        }
    }

    /**
     * Sets the radius for the rounded corners of the bars.
     *
     * @param newRadius The new radius value to apply to the bars' corners.
     */
    public void setRadius(int newRadius) {
        // Until this is called the radius is 0, and the clamped path then draws square corners.
        radius = newRadius;
    }
}
