/*
 * Passes only scroll gestures from the listened view on to a MapView, so dragging on that view
 * drags the map.
 */
package com.tormedex.manager.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.MapView;

public class MapTouchListener  implements View.OnTouchListener{

    private final GestureDetector detector;

    public MapTouchListener(final Context context, final MapView mapView){
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only the latest event of the scroll, e2, reaches the map, and returning true
                // marks the scroll as handled.
                mapView.onTouchEvent(e2);
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
