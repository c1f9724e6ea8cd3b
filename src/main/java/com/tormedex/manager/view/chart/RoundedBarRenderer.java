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
public class RoundedBarRenderer extends c.i.a.a.k.b_2 {

    private RectF rect = new RectF();
    private int radius;

    public RoundedBarRenderer(c.i.a.a.g.a.a chart, c.i.a.a.a.a op, c.i.a.a.l.j_2 handler) {
        super(chart, op, handler);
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
     * @param da The IBarDataSet containing the data for the chart.
     * @param i The index of the current dataset within the chart.
     */
    @Override
    protected void j(Canvas canvas, c.i.a.a.g.b.a da, int i) {
        // Transform the chart's bar data using the current chart transformer
        c.i.a.a.l.g_2 trans = g.d(da.z());

        // Set rendering properties for the bars
        k.setColor(da.g0());
        k.setStrokeWidth(c.i.a.a.l.i_2.e(da.m()));

        // Set paint color for the bar buffer
        j.setColor(da.u0());

        // Flag to check if borders should be drawn
        final boolean drawBorder = da.m() > 0.f;

        // Phase X and Y for animation control
        final float phaseX = b.c();
        final float phaseY = b.d();

        // Draw a background bar behind each visible entry
        if (g.c()) {
            j.setColor(da.u0());

            float barWidth = g.getBarData().v();
            float halfBarWidth = barWidth / 2.0f;
            float left, right;

            // The number of entries drawn scales with phaseX. Ten entries at phase 0.55 give (int)
            // 5.5 = 5.
            double minVal = Math.ceil((int) (da.getEntryCount() * phaseX));
            double maxVal = Math.min(minVal,da.getEntryCount());

            for (int j = 0; j < maxVal; j++) {
                float x = da.N(j).f();
                left = x - halfBarWidth;
                right = x + halfBarWidth;

                rect.left = left;
                rect.right = right;
                trans.m(rect);
                if (!a_5.A(rect.right))
                    continue;
                if (!a_5.B(rect.left))
                    break;

                rect.top = a_5.j();
                rect.bottom = a_5.f();
                RectF final_bar = h;
                canvas.drawRoundRect(final_bar, radius, radius, this.j);
            }
        }

        // Prepare the buffer for bars to be drawn
        c.i.a.a.b.b_2 buffer = this.i[i];
        buffer.b(phaseX, phaseY);
        buffer.g(i);
        buffer.h(g.e(da.z()));
        buffer.f(g.getBarData().v());
        buffer.e(da);

        // Map the buffer to pixel coordinates
        trans.h(buffer.b);

        // Check if the dataset has only one color, otherwise use individual colors for bars
        final boolean singleColor = da.getColors().size() == 1;
        if (singleColor) {
            c_4.setColor(da.getColor());
        }

        // Loop through the bars buffer and draw each bar with rounded top corners
        for (int j = 0; j < buffer.c(); j += 4) {
            // Skip if the bar is outside of the viewport
            if (!a_5.A(buffer.b[j + 2])) continue;
            if (!a_5.B(buffer.b[j])) break;

            // Set the color of the current bar if individual colors are used
            if (!singleColor) {
                // j steps by 4 because each bar takes four floats in the order left, top, right,
                // bottom, matching the RectF below. j / 4 is the bar index, so j = 8 is bar 2.
                c_4.setColor(da.t0(j / 4));
            }

            // Set gradient for bars if specified in the dataset
            if (da.p0() != null) {
                c.i.a.a.j.a grad = da.p0();
                // The gradient runs vertically from the bar's bottom (j + 3) to its top (j + 1),
                // at a constant x.
                c_4.setShader(new LinearGradient(buffer.b[j], buffer.b[j + 3], buffer.b[j], buffer.b[j + 1], grad.b(), grad.a(), Shader.TileMode.MIRROR));
            }

            // Apply custom gradient colors for bars with different values
            if (da.R() != null) {
                // This is applied after the data set gradient, so it wins when both are present.
                c_4.setShader(new LinearGradient(buffer.b[j], buffer.b[j + 3], buffer.b[j],
                        buffer.b[j + 1], da.z0(j / 4).b(), da.z0(j / 4).a(), Shader.TileMode.MIRROR));
            }

            // Create a rounded rectangle for the bar based on its position
            RectF bar_ = new RectF(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3]);
            // Only the top corners are rounded, so the bar bottom stays flat on the baseline.
            Path path = createRoundedPath(bar_, radius, radius, true, true, false, false);
            canvas.drawPath(path, c_4);

            // Draw the bar outline if required
            if (drawBorder) {
                // The outline reuses the same geometry so that it traces the filled shape exactly.
                bar_ = new RectF(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3]);
                path = createRoundedPath(bar_, radius, radius, true, true, false, false);
                canvas.drawPath(path, k);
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
