/*
 * Attaches a drawable to one side of a TextView and paints text with a horizontal two-color
 * gradient. The two drawable methods differ only in sizing: one uses the drawable's minimum size,
 * the other passes the given width and height through dpToPx. Both convert the gap between
 * drawable and text the same way.
 */
package com.tormedex.manager.utils;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;


public class DrawableUtils {

    /**
     * 设置 TextView 的 drawable（上下左右）
     */
    public static void setCompoundDrawable(Context context, TextView textView, int padding, String direction, int drawResId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawResId);
        int width = drawable.getMinimumWidth();
        int height = drawable.getMinimumHeight();
        // setCompoundDrawables draws a drawable only within bounds that are already set, so the
        // bounds are set before attaching it.
        drawable.setBounds(0, 0, width, height);

        // direction must be non-null and exactly left, right, top or bottom. Any other string
        // leaves the drawables untouched but still applies the padding, and each case clears the
        // other three sides.
        switch (direction) {
            case "left":
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
            case "right":
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case "top":
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case "bottom":
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
        }
        textView.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(context, padding));
    }

    public static void setCompoundDrawableWithSize(Context context, TextView textView, int padding, String direction, int drawResId,int width,int height) {
        Drawable drawable = ContextCompat.getDrawable(context, drawResId);
        // Width, height and padding all go through dpToPx, so callers give all three in the same
        // unit.
        int imageWidth = (int) DisplayUtils.dpToPx(context, width);
        int imageHeight = (int) DisplayUtils.dpToPx(context, height);
        drawable.setBounds(0, 0, imageWidth, imageHeight);

        switch (direction) {
            case "left":
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
            case "right":
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case "top":
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case "bottom":
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
        }
        textView.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(context, padding));
    }

    /**
     * 设置文字渐变颜色
     */
    public static void applyGradient(TextView view, int startColor, int endColor) {
        // The gradient length is an estimate, not a measurement: text size × character count ×
        // 0.5. For example, 40 px text of 10 characters gives 200 px, and past that point CLAMP
        // keeps endColor.
        float width = view.getTextSize() * view.getText().length() * 0.5f;
        LinearGradient gradient = new LinearGradient(
                0, 0, width, 0,
                new int[]{startColor, endColor},
                null, Shader.TileMode.CLAMP);
        view.getPaint().setShader(gradient);
        // Setting a shader on the paint does not repaint by itself, hence the invalidate.
        view.invalidate();
    }

}
