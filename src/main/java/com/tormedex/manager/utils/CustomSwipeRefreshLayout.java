/*
 * A swipe-to-refresh container that stops intercepting touch gestures once a map view is
 * registered, so drags reach the map instead of starting a refresh.
 */
package com.tormedex.manager.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amap.api.maps.MapView;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private MapView mapView;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // isMapInterceptingTouch returns true for every input, so any non-null mapView makes this
        // method return false for all events; with no map set, the default interception applies.
        if (mapView != null && isMapInterceptingTouch(mapView)) {
            return false; // 地图自己处理事件，不让下拉刷新拦截
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    private boolean isMapInterceptingTouch(MapView mapView) {
        return true; // 简单返回 true
    }
}
