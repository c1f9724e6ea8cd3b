// Stand-in for MPAndroidChart 3.1 (PhilJay), not served (JitPack only): a small chart engine with the same classes,
// drawing bar, line, pie and radar charts plainly. RadarDataSet: the values around a radar chart, with the
// circles that mark highlighted ones.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Holds a radar data set's options for the circle drawn at a highlighted value. The setters store
 * the radii and stroke width in dp, and the getters convert them to pixels on each call; in
 * MPAndroidChart these getters return the dp value as set, and its radar renderer does the
 * conversion.
 */
public class RadarDataSet extends LineRadarDataSet<RadarEntry> {
    private boolean drawHighlightCircle;
    private int highlightCircleFillColor = Color.WHITE;
    private int highlightCircleStrokeColor = Color.TRANSPARENT;
    private int highlightCircleStrokeAlpha = 76;
    private float highlightCircleInnerRadius = 3f;
    private float highlightCircleOuterRadius = 4f;
    private float highlightCircleStrokeWidth = 2f;

    public RadarDataSet(List<RadarEntry> values, String label) {
        super(values, label);
    }

    public void setDrawHighlightCircleEnabled(boolean enabled) {
        drawHighlightCircle = enabled;
    }

    public void setHighlightCircleFillColor(int color) {
        highlightCircleFillColor = color;
    }

    public void setHighlightCircleStrokeColor(int color) {
        highlightCircleStrokeColor = color;
    }

    public void setHighlightCircleStrokeAlpha(int alpha) {
        highlightCircleStrokeAlpha = alpha;
    }

    /** In dp. */
    public void setHighlightCircleInnerRadius(float radius) {
        highlightCircleInnerRadius = radius;
    }

    /** In dp. */
    public void setHighlightCircleOuterRadius(float radius) {
        highlightCircleOuterRadius = radius;
    }

    /** In dp. */
    public void setHighlightCircleStrokeWidth(float width) {
        highlightCircleStrokeWidth = width;
    }

    public boolean isDrawHighlightCircleEnabled() {
        return drawHighlightCircle;
    }

    public int getHighlightCircleFillColor() {
        return highlightCircleFillColor;
    }

    public int getHighlightCircleStrokeColor() {
        return highlightCircleStrokeColor;
    }

    public int getHighlightCircleStrokeAlpha() {
        return highlightCircleStrokeAlpha;
    }

    public float getHighlightCircleInnerRadius() {
        return Utils.convertDpToPixel(highlightCircleInnerRadius);
    }

    public float getHighlightCircleOuterRadius() {
        return Utils.convertDpToPixel(highlightCircleOuterRadius);
    }

    public float getHighlightCircleStrokeWidth() {
        return Utils.convertDpToPixel(highlightCircleStrokeWidth);
    }
}
