/*
 * Shows a map of attendance punch locations: each allowed address gets a labelled marker and a
 * range circle, and each punch record gets an avatar marker at its start or end position,
 * depending on the selected tab. onCreate binds the MapView and calls initViews, which sets
 * check-in mode and calls refreshMap. Each tab click sets checkInMode and calls refreshMap again,
 * which clears the map, redraws everything and fits the camera to the collected points. Tapping a
 * marker opens CheckDetailsActivity for the punch records whose period matches the marker's.
 */
package com.tormedex.manager.activitys.Attendance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.shadow.CardStyler;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.sysinfo.DisplayUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.attendance.AddressList;
import com.tormedex.manager.model.attendance.PunchRecordBean;
import com.tormedex.manager.model.attendance.PunchRecordList;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_punch_map)
public class PunchMapActivity extends BaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener {
    private AMap aMap=null;
    private LinearLayout tabLayout;
    private TextView tabCheckIn;
    private TextView tabCheckOut;
    private ImageView backButton;
    private List<AddressList> addressList;
    private List<PunchRecordList> punchRecordList;
    /**
     * True selects the start (check-in) coordinates of punch records; false selects the end
     * (check-out) coordinates.
     */
    private boolean checkInMode;
    private MarkerOptions markerOptions;
    private UiSettings uiSettings;
    private CameraUpdate cameraUpdate;
    /**
     * Filled from the launching intent extra with key "PunchRecordBean"; it supplies both the
     * address list and the punch records.
     */
    @Extra(value = "PunchRecordBean")
    PunchRecordBean punchRecordBean;
    MapView mapView = null;

    @Override
    protected void initView() {

    }

    /**
     * Must run after drawMarkers, because drawMarkers calls aMap.clear(), which would also remove
     * any circles drawn before it.
     */
    private void drawRangeCircles() {
        for (AddressList address : addressList) {
            double longitude = address.getLongitude();
            double latitude = address.getLatitude();
            LatLng target = new LatLng(latitude, longitude);
            aMap.addCircle(new CircleOptions()
                    .center(target)
                    .radius(address.getRange())
                    .strokeColor(ContextCompat.getColor(this, R.color.soft_blue))
                    .fillColor(ContextCompat.getColor(this, R.color.light_blue))
                    .strokeWidth(5));
        }
    }

    private void drawMarkers() {
        // Clearing first keeps markers from piling up, since every tab switch calls this again.
        aMap.clear();
        for (AddressList address : addressList) {
            // For a position named "Office" with range 100, the label becomes "Office（100米）".
            String posName = address.getPosName() + "（" + address.getRange() + "米）";
            double longitude = address.getLongitude();
            double latitude = address.getLatitude();
            LatLng target = new LatLng(latitude, longitude);
            markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(posName))).position(target).draggable(true);
            aMap.addMarker(markerOptions);
        }
        // punchRecordList is assigned here and read later by collectPoints in refreshMap, so this
        // call must come before collectPoints.
        punchRecordList = punchRecordBean.getList();
        if (!punchRecordList.isEmpty()) {
            drawPunchRecordMarkers(punchRecordList);
        }
    }

    /**
     * Each record's avatar loads asynchronously, so its marker is added inside the Glide callback,
     * after refreshMap has already moved the camera.
     */
    private void drawPunchRecordMarkers(List<PunchRecordList> punchRecordList) {
        for (PunchRecordList record : punchRecordList) {
            boolean hasStartPosition = false;
            boolean hasEndPosition = false;
            // An exact 0.0 latitude or longitude is treated as "no position recorded".
            if (record.getStartlatitude() != 0.0d && record.getStartlongitude() != 0.0d) {
                hasStartPosition = true;
            }
            if (record.getEndlatitude() != 0.0d && record.getEndlongitude() != 0.0d) {
                hasEndPosition = true;
            }
            // Records with neither a start nor an end position get no marker in either mode.
            if (!hasStartPosition && !hasEndPosition) continue;

            // Each record gets its own inflated view, so every callback fills and snapshots its
            // own image and name.
            View itemView = getLayoutInflater().inflate(R.layout.marker_timeline, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_icon);
            TextView name = (TextView) itemView.findViewById(R.id.tv_name);
            // Copies into effectively final locals so the anonymous callback can capture them.
            boolean finalHasStartPosition = hasStartPosition;
            boolean finalHasEndPosition = hasEndPosition;
            Glide.with(this).load(record.getHeadUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    imageView.setImageDrawable(resource);
                    name.setText(record.getName());
                    LatLng latLng;
                    // checkInMode is read when the callback runs, not when the load starts, so it
                    // reflects the tab selected at that moment.
                    if (checkInMode && finalHasStartPosition) {
                        latLng = new LatLng(record.getStartlatitude(), record.getStartlongitude());
                    } else if (!checkInMode && finalHasEndPosition) {
                        latLng = new LatLng(record.getEndlatitude(), record.getEndlongitude());
                    } else {
                        // The record has no position for the current mode, for example a check-in
                        // with no check-out in check-out mode.
                        return;
                    }
                    if (latLng.latitude != 0 && latLng.longitude != 0) {
                        // fromView renders the view as it is now, so the avatar and name must be
                        // set before this line.
                        MarkerOptions options = new MarkerOptions().position(latLng).draggable(false).icon(BitmapDescriptorFactory.fromView(itemView));
                        aMap.addMarker(options);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // On a failed avatar load the marker is still added, with the name and without
                    // the image.
                    super.onLoadFailed(errorDrawable);
                    name.setText(record.getName());
                    LatLng latLng;
                    if (checkInMode && finalHasStartPosition) {
                        latLng = new LatLng(record.getStartlatitude(), record.getStartlongitude());
                    } else if (!checkInMode && finalHasEndPosition) {
                        latLng = new LatLng(record.getEndlatitude(), record.getEndlongitude());
                    } else {
                        return;
                    }
                    if (latLng.latitude != 0 && latLng.longitude != 0) {
                        MarkerOptions options = new MarkerOptions().position(latLng).draggable(false).icon(BitmapDescriptorFactory.fromView(itemView));
                        aMap.addMarker(options);
                    }
                }
            });
        }
    }

    /**
     * Renders the range-marker layout into a bitmap, because the marker icon needs a bitmap rather
     * than a live view.
     */
    private Bitmap createMarkerBitmap(String posName) {
        View markerView = getLayoutInflater().inflate(R.layout.map_range_marker, null);
        TextView textView = markerView.findViewById(android.support.v4.R.id.title);
        textView.setText(posName);
        // Both measure specs are 0 (UNSPECIFIED), so the view takes its natural wrap-content size,
        // which sets the bitmap size.
        markerView.measure(0, 0);
        markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
        markerView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(markerView.getMeasuredWidth(), markerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        markerView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Gathers the points the camera must show: address positions, plus each record's start or end
     * position chosen by the same rules as drawPunchRecordMarkers, so the camera frames the
     * markers that will appear.
     */
    private List<LatLng> collectPoints(List<AddressList> addressList, List<PunchRecordList> punchRecordList) {
        List<LatLng> points = new ArrayList<>();

        for (AddressList address : addressList) {
            double latitude = address.getLatitude();
            double longitude = address.getLongitude();
            // Addresses with a zero coordinate still get a marker in drawMarkers, but they are
            // left out of the camera bounds.
            if (latitude != 0 && longitude != 0) {
                points.add(new LatLng(latitude, longitude));
            }
        }

        for (PunchRecordList record : punchRecordList) {
            boolean hasStart = record.getStartlatitude() != 0 && record.getStartlongitude() != 0;
            boolean hasEnd = record.getEndlatitude() != 0 && record.getEndlongitude() != 0;
            if (!hasStart && !hasEnd) continue;
            LatLng latLng;
            if (checkInMode && hasStart) {
                latLng = new LatLng(record.getStartlatitude(), record.getStartlongitude());
            } else if (!checkInMode && hasEnd) {
                latLng = new LatLng(record.getEndlatitude(), record.getEndlongitude());
            } else {
                continue;
            }
            if (latLng.latitude != 0 && latLng.longitude != 0) {
                points.add(latLng);
            }
        }

        return points;
    }

    @Override
    protected void initData() {

    }

    /**
     * Called from onCreate after mapView exists, because refreshMap reads mapView.
     */
    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        tabCheckIn = findViewById(R.id.tv_tab_check_in);
        tabCheckOut = findViewById(R.id.tv_tab_check_out);
        backButton = findViewById(R.id.toolbar_title_iv_back);
        backButton.setOnClickListener(this);
        initStatusBarDark();
        initTabs();
        // Set before refreshMap so the first draw shows check-in positions, matching the check-in
        // tab.
        checkInMode = true;
        refreshMap();
    }

    private void initTabs() {
        // Styles the tab container as a white card with 11dp corners and a 4dp shadow in the
        // divider colour.
        CardStyler.apply(tabLayout,
                getResources().getColor(R.color.white),
                (int) DisplayUtils.dpToPx(this, 11),
                getResources().getColor(R.color.color_dividerh),
                (int) DisplayUtils.dpToPx(this, 4),
                0, 0);
        tabCheckIn.setOnClickListener(this);
        tabCheckOut.setOnClickListener(this);
    }

    private void setTabUnselected(TextView tab) {
        tab.getPaint().setFakeBoldText(false);
        tab.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tab.setBackgroundResource(R.drawable.shape_search_edittext_gray);
    }

    private void setTabSelected(TextView tab) {
        tab.getPaint().setFakeBoldText(true);
        tab.setTextColor(ContextCompat.getColor(this, R.color.blue_theme));
        tab.setBackgroundResource(R.drawable.shape_tab_select);
    }

    /**
     * Stores the result in cameraUpdate instead of returning it; refreshMap then applies it with
     * moveCamera.
     */
    private void buildCameraBounds(List<LatLng> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        LatLngBounds bounds = builder.build();
        // The 200 is padding in pixels, so markers near the edge of the bounds are not clipped.
        cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 200);
    }

    /**
     * On the first call it fetches the map, turns off zoom buttons, registers the marker listener
     * and copies the bean's addresses once; later calls reuse all of these.
     */
    private void refreshMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            aMap.setOnMarkerClickListener(this);
            addressList = new ArrayList<>();
            addressList.addAll(punchRecordBean.getAddressList());
        }
        // With no addresses nothing is redrawn, so punch records are not shown either.
        if (!addressList.isEmpty()) {
            drawMarkers();
            drawRangeCircles();
            // Passes the field that drawMarkers has just filled in.
            List<LatLng> points = collectPoints(addressList, punchRecordList);
            buildCameraBounds(points);
            aMap.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab case sets the styles, then the mode, then redraws, so the markers always match
        // the highlighted tab.
        switch (v.getId()) {
            case R.id.tv_tab_check_in:
                setTabSelected(tabCheckIn);
                setTabUnselected(tabCheckOut);
                checkInMode = true;
                refreshMap();
                break;
            case R.id.tv_tab_check_out:
                setTabSelected(tabCheckOut);
                setTabUnselected(tabCheckIn);
                checkInMode = false;
                refreshMap();
                break;
            case R.id.toolbar_title_iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_map);
        mapView = findViewById(R.id.mv);
        // The MapView must get onCreate with the saved state before getMap is used in refreshMap.
        mapView.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Like onPause, onResume and onSaveInstanceState below, this forwards the activity
        // lifecycle to the MapView.
        if (mapView != null) mapView.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (aMap != null) {
            // Matches records by period; every record with an equal period starts its own
            // CheckDetailsActivity.
            int period = marker.getPeriod();
            for (PunchRecordList record : punchRecordBean.getList()) {
                if (period == record.getPeriod()) {
                    startActivity(new Intent(this, CheckDetailsActivity.class).putExtra("PunchRecordList", record).putExtra("punchRecordBean", punchRecordBean));
                }
            }
        }
        // Returning true consumes the click in all cases, so the map does not apply its default
        // marker-click behaviour.
        return true;
    }

    @Override protected void onPause() { super.onPause(); if (mapView != null) mapView.onPause(); }
    @Override protected void onResume() { super.onResume(); if (mapView != null) mapView.onResume(); }
    @Override protected void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); if (mapView != null) mapView.onSaveInstanceState(outState); }
}
