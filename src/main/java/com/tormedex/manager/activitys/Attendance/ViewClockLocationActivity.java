/*
 * Shows clock-in locations on an AMap map once the location and storage permissions are granted.
 * It reads the intent extras into addressList, draws a labelled marker and a range circle for each
 * address, and starts a one-shot high-accuracy location request. When the fix arrives,
 * onLocationChanged places or moves the user's blue marker and picks the camera view. The MapView
 * and the location client get the activity's lifecycle calls, but both stay null until permission
 * is granted.
 */
package com.tormedex.manager.activitys.Attendance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.yanzhenjie.permission.AndPermission;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.attendance.AddressList;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class ViewClockLocationActivity  extends BaseActivity  implements AMapLocationListener {

    /**
     * Filled once in initViews and then read by addMarkers, drawCircles and both camera methods.
     */
    private List<AddressList> addressList;

    /**
     * Value of the "pageTage" extra; "查看" selects multi-address view mode. The caller must supply
     * it, because initViews and onLocationChanged call equals on it directly.
     */
    private String pageTag;
    /**
     * mapview
     */
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    private AMapLocationClient locationClient;
    /**
     * Overwritten on each pass of addMarkers, so only the options of the last address are kept
     * here.
     */
    private MarkerOptions markerOptions;
    /**
     * Set by fitCameraToAddresses and applied afterwards by onLocationChanged.
     */
    private CameraUpdate boundsCameraUpdate;

    private ImageView closeButton;
    /**
     * The user's own position marker: created on the first successful fix and only moved after
     * that.
     */
    private Marker locationMarker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_view_clock_location);
        initStatusBarDark();
        // Views, map and location client are set up only in the onGranted callback, so a denial
        // leaves mapView and locationClient null.
        requestPermissionsAndInit(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    private void initViews(Bundle savedInstanceState) {
        mapView = findViewById(R.id.mapView);
        closeButton = findViewById(R.id.closeButton);
        //创建地图
        mapView.onCreate(savedInstanceState);
        //高德地图实例统一实例
        if (aMap == null) {

            aMap = mapView.getMap();
            //控件设置
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);           //取消缩放按钮

        }
        addressList = new ArrayList<>();
        pageTag = getIntent().getStringExtra("pageTage");

        // Only one of these two extras is used: data outside view mode, locationList in view mode.
        AddressList data = (AddressList) getIntent().getSerializableExtra("addressList");
        List<AddressList> locationList = (List<AddressList>) getIntent().getSerializableExtra("locationList");

        if (pageTag.equals("查看")) {

            addressList.addAll(locationList);
        } else {
            addressList.add(data);
        }

        //创建定位对象
        startLocation();

        // With an empty list, no markers or circles are drawn; the camera then centres on the user
        // in onLocationChanged.
        if (!addressList.isEmpty()) {
            //创建多个标记位
            addMarkers();
            //创建绘制的范围
            drawCircles();
        }

        bindCloseButton();
    }

    @Override
    protected void initData() {

    }

    /**
     * 权限
     * @param savedInstanceState
     */
    private void requestPermissionsAndInit(Bundle savedInstanceState) {
        //申请权限
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(permissions -> {
                   initViews(savedInstanceState);
                })
                .onDenied(permissions -> {
                    ConfirmDialog.create(this, "申请权限", "需要存储和定位权限，才能正常使用！",
                            "开启权限", () -> {
                                PermissionPageManager.getInstance(this).openPermissionPage();
                            }).show();
                })
                .start();
    }

    /**
     * 关闭当前界面事件绑定
     */
    private void bindCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Any constructor exception is wrapped and rethrown unchecked, so setup stops here instead
        // of going on with a null client.
        try {
            //创建定位对象
            locationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        //设置定位监听
        locationClient.setLocationListener(this);
        //创建选项对象
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式，高精度
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次
        option.setOnceLocation(true);
        //应用定位属性
        locationClient.setLocationOption(option);
        //开启定位
        locationClient.startLocation();
    }

    /**
     * 定位完成移动摄像头
     */
    private void moveCameraToFirst(){
        // Needs at least one address. In non-view mode the list holds just the single intent item,
        // which is used here.
        double longitude = addressList.get(0).getLongitude();
        double latitude = addressList.get(0).getLatitude();
        LatLng latLng = new LatLng(latitude, longitude);
        LatLngBounds bounds = createBounds(latLng, addressList.get(0).getRange());
        // The square from createBounds has the circle inside it; 50 px of padding keeps it off the
        // screen edge.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
    }

    /**
     * 生命周期方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both guards cover the permission-denied case, where initViews never ran.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            // AMap reports success as error code 0; any other code skips all map updates.
            if (location.getErrorCode() == 0) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                LatLng latLng = new LatLng(latitude, longitude);
                // 如果 Marker 还没有创建，创建一个新的 Marker
                if (locationMarker == null) {
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_blue));
                    locationMarker = aMap.addMarker(markerOptions);
                } else {
                    // 更新 Marker 的位置
                    locationMarker.setPosition(latLng);
                }
                // View mode with several addresses fits all of them, with one address it frames
                // that address's range, and with none it zooms to the user at level 16. Outside
                // view mode the camera always frames the first address.
                if (pageTag.equals("查看")) {
                    if (!addressList.isEmpty()){
                        if (addressList.size() > 1){
                            fitCameraToAddresses(addressList);
                            aMap.moveCamera(boundsCameraUpdate);
                        } else {
                            moveCameraToFirst();
                        }
                    } else {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                    }
                } else {
                    moveCameraToFirst();
                }
            } else {
                String errorDescription = "定位失败," + location.getErrorCode() + ": " + location.getErrorInfo();
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (mapView != null) {
            mapView.onSaveInstanceState(bundle);
        }
    }

    /**
     * 多个点
     * @param addressLists
     */
    private void fitCameraToAddresses(List<AddressList> addressLists) {
        // Widens a bounds box to take in each address point. With 200 px of padding, markers near
        // the edge stay visible. The result is only stored and is applied by the caller.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (AddressList address : addressLists) {
            double longitude = address.getLongitude();
            double latitude = address.getLatitude();
            LatLng latLng = new LatLng(latitude, longitude);
            boundsBuilder.include(latLng);
        }

        LatLngBounds bounds = boundsBuilder.build();

        boundsCameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 200);

    }

    // 在地图上添加多个标记位
    private void addMarkers() {
        for (AddressList address : addressList) {
            // For example, posName "Gate" and range 100 give the label "Gate（100米）".
            String title = address.getPosName() + "（" + address.getRange() + "米）";
            double longitude = address.getLongitude();
            double latitude = address.getLatitude();
            LatLng latLng = new LatLng(latitude, longitude);
            markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(title)))
                    .position(latLng)
                    .draggable(true);
            aMap.addMarker(markerOptions);
        }
    }

    // 创建标记位图标（自定义布局）
    private Bitmap createMarkerBitmap(String title) {
        // Renders the inflated layout off-screen: measure with no limits so it wraps its text, lay
        // it out at that measured size, then draw it into a new ARGB_8888 bitmap used as the
        // marker icon.
        View markerView = getLayoutInflater().inflate(R.layout.location_marker_layout, null);
        TextView titleTextView = markerView.findViewById(R.id.title);
        titleTextView.setText(title);
        markerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
        markerView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(markerView.getMeasuredWidth(), markerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        markerView.draw(canvas);
        return bitmap;
    }

    // 在地图上绘制多个圆形
    private void drawCircles() {
        for (AddressList address : addressList) {
            double longitude = address.getLongitude();
            double latitude = address.getLatitude();
            LatLng latLng = new LatLng(latitude, longitude);
            CircleOptions circleOptions = new CircleOptions()
                    .center(latLng)
                    .radius(address.getRange())
                    .strokeColor(ContextCompat.getColor(this, R.color.blue)) // 圆圈边框颜色
                    .fillColor(ContextCompat.getColor(this, R.color.blue10)) // 圆圈填充颜色
                    .strokeWidth(5); // 圆圈边框宽度
            aMap.addCircle(circleOptions);
        }
    }

    // 创建范围（矩形）
    private LatLngBounds createBounds(LatLng center, double radius) {
        // Each half-side is radius·√2, so the square is larger than the circle it frames. 111320 m
        // is about one degree of latitude, and a degree of longitude shrinks by cos(latitude). For
        // example, radius 100 at latitude 30° gives latOffset ≈ 141.42/111320 ≈ 0.00127° and
        // lonOffset ≈ 141.42/96403 ≈ 0.00147°.
        double latOffset = radius * Math.sqrt(2) / 111320; // 1度纬度大约等于111320米
        double lonOffset = radius * Math.sqrt(2) / (111320 * Math.cos(Math.toRadians(center.latitude))); // 经度偏移量

        LatLng southwest = new LatLng(center.latitude - latOffset, center.longitude - lonOffset); // 矩形的西南角
        LatLng northeast = new LatLng(center.latitude + latOffset, center.longitude + lonOffset); // 矩形的东北角

        return new LatLngBounds(southwest, northeast); // 创建并返回矩形范围
    }

}
