/*
 * Shows one punch record, passed in as the PunchRecordList extra: the person's avatar and name,
 * clock-in and clock-out times and places, and an AMap with a marker for each recorded location.
 * onCreate first gives the MapView the saved state, then initViewsAndData looks up the views,
 * creates the map controller and markers once, and fills in the text. The lifecycle overrides
 * forward pause, resume, destroy and save-state to the MapView. Markers are added inside Glide
 * callbacks after the avatar loads, so they can appear after the camera has already moved to the
 * bounds.
 */
package com.tormedex.manager.activitys.Attendance;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.attendance.PunchRecordList;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.text.ParseException;

/**
 * 单条打卡记录详情界面
 */
@ContentView(R.layout.activity_check_details)
public class CheckDetailsActivity extends BaseActivity {
    private ImageView headImage;
    private TextView nameText, titleText, startTimeText, endTimeText, startPointText, endPointText,startLabel,endPointLabel;
    private View indicatorView;
    private ConstraintLayout startLayout, endLayout,emptyLayout;
    private SimpleToolBar toolBar;
    @Extra("PunchRecordList")
    PunchRecordList punchRecordList;
    private MapView mapView;
    /**
     * Obtained from mapView once; the null check in initViewsAndData keeps the controller and
     * marker setup from running twice.
     */
    private AMap aMap;
    private UiSettings uiSettings;

    /**
     * Body is empty; view setup runs from onCreate through initViewsAndData instead.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         *设置地图
         */
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);//必须要写
        // initViewsAndData calls mapView.getMap(), so it must come after mapView.onCreate above;
        // setBackListener uses toolBar, which initViewsAndData looks up.
        initViewsAndData();
        setBackListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its state in the same bundle it receives again in onCreate.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 初始化数据 自动填充界面
     */
    private void initViewsAndData() {
        nameText = findViewById(R.id.name_text);
        titleText = findViewById(R.id.title_text);
        headImage = findViewById(R.id.head_image);
        startTimeText = findViewById(R.id.start_time_text);
        startPointText = findViewById(R.id.start_point_text);
        endPointLabel = findViewById(R.id.end_point_label);
        endTimeText = findViewById(R.id.end_time_text);
        endLayout = findViewById(R.id.end_layout);
        endPointText = findViewById(R.id.end_point_text);
        toolBar = findViewById(R.id.toolBar);
        emptyLayout = findViewById(R.id.empty_layout);
        indicatorView = findViewById(R.id.indicator_view);
        startLabel = findViewById(R.id.start_label);
        startLayout = findViewById(R.id.start_layout);

        //初始化地图控制器对象
        if (aMap == null) {
            // aMap is null only on the first call, so zoom settings and markers are applied once
            // per activity instance.
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);// 缩放按钮不显示
            initMapMarkers();
        }

        bindPunchRecord();

    }

    /**
     * 绑定打卡记录
     */
    private void bindPunchRecord() {
        // The placeholder shows while Glide loads the avatar into the header image.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.ic_head_placeholder);
        Glide.with(this).load(punchRecordList.getHeadUrl()).apply(requestOptions).into(headImage);
        nameText.setText(punchRecordList.getName());
        // Both times 0: only emptyLayout is hidden and both detail layouts stay visible. Otherwise
        // emptyLayout stays visible and each layout whose time is 0 is hidden. For example,
        // startTime set and endTime 0 gives start VISIBLE, end GONE, empty VISIBLE.
        int startLayoutMode = View.VISIBLE, endLayoutMode = View.VISIBLE, emptyLayoutMode = View.VISIBLE;
        if (punchRecordList.getStartTime() != 0 || punchRecordList.getEndTime() != 0) {
            if (punchRecordList.getStartTime() == 0) {
                startLayoutMode = View.GONE;
            }
            if (punchRecordList.getEndTime() == 0) {
                endLayoutMode = View.GONE;
            }
        } else {
            emptyLayoutMode = View.GONE;
        }
        emptyLayout.setVisibility(emptyLayoutMode);
        startLayout.setVisibility(startLayoutMode);
        endLayout.setVisibility(endLayoutMode);
        // Each label is the inverse of its layout: it shows only when that layout was hidden
        // above.
        startLabel.setVisibility(startLayoutMode==View.GONE?View.VISIBLE:View.GONE);
        endPointLabel.setVisibility(endLayoutMode==View.GONE?View.VISIBLE:View.GONE);
        // Both times are formatted even when 0. If formatting the start time throws, the exception
        // is printed and endTimeText is left unset, but the steps after the catch still run.
        try {
            startTimeText.setText("上班打卡时间 " + DateUtil2.formatDateTime(punchRecordList.getStartTime(), DateUtil2.minutePattern));
            endTimeText.setText("下班打卡时间 " + DateUtil2.formatDateTime(punchRecordList.getEndTime(), DateUtil2.minutePattern));
        } catch (Exception e) {
            e.printStackTrace();
        }
        startPointText.setText(punchRecordList.getStartPoint());
        endPointText.setText(punchRecordList.getEndPoint());
        // Ring icon by default; the check-cycle drawable only when endTime was 0 and the end
        // layout was hidden.
        int indicatorIcon=R.drawable.ic_pink_ring;
        if(endLayoutMode==View.GONE)
        {
            indicatorIcon=R.drawable.ic_check_cycle;
        }
        indicatorView.setBackgroundResource(indicatorIcon);
    }

    /**
     * 设置工具条返回监听事件
     */
    private void setBackListener() {

        // Tapping the toolbar back button finishes this activity.
        toolBar.setBackListener(new ToolBarBackListener() {
            @Override
            public void BackClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化地图标记
     */
    private void initMapMarkers() {

        drawPunchMarkers();
    }

    /**
     * 打点，标记打卡地点
     */
    private void drawPunchMarkers() {
        // A value of exactly 0 in either latitude or longitude counts as no location, so no start
        // marker is drawn for it.
        if (punchRecordList.getStartlatitude() != 0 && punchRecordList.getStartlongitude() != 0) {
            // Two marker views are inflated up front: one shows the avatar after a successful
            // load, the other shows the name after a failed load. Only one of them ends up on the
            // map.
            View startMarkerView = LayoutInflater.from(this).inflate(R.layout.marker_head_punch_week, null);//加载自定义布局
            View startEmptyImageMarkerView = LayoutInflater.from(this).inflate(R.layout.marker_empty_head_punch_week, null);
            ImageView markerHeadImage = startMarkerView.findViewById(R.id.marker_head_image);
            TextView labelText = startMarkerView.findViewById(R.id.label_text);
            labelText.setText("上班打卡");
            labelText.setTextColor(ContextCompat.getColor(this, R.color.text_deep_blue_shallow));
            TextView simpleNameText = startEmptyImageMarkerView.findViewById(R.id.label_text);
            // The marker is added inside the callbacks because BitmapDescriptorFactory.fromView
            // renders the view to a bitmap at that moment, so the avatar or name must be set
            // first.
            Glide.with(this).load(punchRecordList.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    markerHeadImage.setImageDrawable(resource);
                    aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(punchRecordList.getStartlatitude(), punchRecordList.getStartlongitude()))
                            .draggable(false)//不可拖拽
                            .icon(BitmapDescriptorFactory.fromView(startMarkerView)));//添加标记
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // On a failed load the fallback view carries the person's name instead of an
                    // avatar.
                    simpleNameText.setText(punchRecordList.getName());
                    aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(punchRecordList.getStartlatitude(), punchRecordList.getStartlongitude()))
                            .draggable(false)//不可拖拽
                            .icon(BitmapDescriptorFactory.fromView(startEmptyImageMarkerView)));//添加标记
                }
            });

        }
        // Same flow as the start marker, using the end coordinates and the off-duty label.
        if (punchRecordList.getEndlatitude() != 0 && punchRecordList.getEndlongitude() != 0) {
            View endMarkerView = LayoutInflater.from(this).inflate(R.layout.marker_head_punch_week, null);//加载自定义布局
            View endEmptyImageMarkerView = LayoutInflater.from(this).inflate(R.layout.marker_empty_head_punch_week, null);
            ImageView markerHeadImage = endMarkerView.findViewById(R.id.marker_head_image);
            TextView labelText = endMarkerView.findViewById(R.id.label_text);
            labelText.setText("下班打卡");
            labelText.setTextColor(ContextCompat.getColor(this, R.color.text_deep_blue_shallow));
            TextView simpleNameText = endEmptyImageMarkerView.findViewById(R.id.label_text);
            Glide.with(this).load(punchRecordList.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    markerHeadImage.setImageDrawable(resource);
                    aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(punchRecordList.getEndlatitude(), punchRecordList.getEndlongitude()))
                            .draggable(false)//不可拖拽
                            .icon(BitmapDescriptorFactory.fromView(endMarkerView)));//添加标记
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    simpleNameText.setText(punchRecordList.getName());
                    aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(punchRecordList.getEndlatitude(), punchRecordList.getEndlongitude()))
                            .draggable(false)//不可拖拽
                            .icon(BitmapDescriptorFactory.fromView(endEmptyImageMarkerView)));//添加标记
                }
            });

        }
        // 缩放地图适应窗口
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The camera moves only when at least one point passed the same non-zero checks used for
        // the markers, so bounds are never built from an empty builder.
        boolean hasPoint = false;
        if (punchRecordList.getStartlatitude() != 0 && punchRecordList.getStartlongitude() != 0) {
            builder.include(new LatLng(punchRecordList.getStartlatitude(), punchRecordList.getStartlongitude()));
            hasPoint = true;
        }
        if (punchRecordList.getEndlatitude() != 0 && punchRecordList.getEndlongitude() != 0) {
            builder.include(new LatLng(punchRecordList.getEndlatitude(), punchRecordList.getEndlongitude()));
            hasPoint = true;
        }
        if (hasPoint) {
            // 100 is the padding kept around the bounds. With a single point the bounds shrink to
            // that point.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        }
    }

    /**
     * Body is empty; data binding happens in bindPunchRecord.
     */
    @Override
    protected void initData() {

    }
}
