/*
 * Renders views into new Bitmaps: a view at its current size, its drawing cache, a WebView at full
 * content height, or the full content of a ScrollView or NestedScrollView. Each method creates a
 * bitmap of the needed size, wraps it in a Canvas and lets the view draw into it.
 */
package com.tormedex.manager.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

public class ViewCapture {

    public static Bitmap captureWebView(WebView webView){
        float scale = webView.getScale();
        // Content height is multiplied by the current scale and rounded: 1000 at 1.5 gives 1500
        // pixels. RGB_565 stores no transparency.
        int height = (int) (webView.getContentHeight() * scale + 0.5);
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

    public static Bitmap captureViewCache(View view) {
        Bitmap bitmap = null;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        // Returns null when no cache could be built; otherwise the cache is copied before caching
        // is switched back off.
        Bitmap drawingCache = view.getDrawingCache();
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }


    public static Bitmap captureView(View view) {
        // Uses the current laid-out size; a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;

    }

    public static Bitmap captureNestedScrollView(NestedScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // Height is the sum of all children's heights, so the bitmap covers content scrolled out
        // of view; each child is also left with a white background.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);

        // Filling with white first keeps any area not drawn white; only child 0 is drawn.
        canvas.drawColor(Color.WHITE);
        scrollView.getChildAt(0).draw(canvas);
        return bitmap;

    }

    /**
     * Same as captureNestedScrollView, but with ARGB_8888 at four bytes per pixel instead of two.
     */
    public static Bitmap captureNestedScrollViewArgb(NestedScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(Color.WHITE);
        scrollView.getChildAt(0).draw(canvas);
        return bitmap;

    }


    /**
     * The same full-content capture for a plain ScrollView, also in ARGB_8888.
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(Color.WHITE);
        scrollView.getChildAt(0).draw(canvas);
        return bitmap;

    }

}
