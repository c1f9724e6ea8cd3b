/*
 * Lets the user choose a punch-card location on an AMap map, set a check-in radius for it, and
 * save it for the group passed in the launching intent. onCreate binds the views and asks for
 * location and storage permissions. Once they are granted, the map is created and a one-shot
 * location fix starts. That fix, or a location saved in UserPrefs, centres the camera and draws a
 * marker with a circle of the current radius. Keyword searches fill the shared address list,
 * tapping a row moves the marker there, and the seek bar resizes the circle; the toolbar menu
 * sends the checked row and radius to the presenter.
 */
package com.tormedex.manager.activitys.Attendance;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.inject.annotation.Extra;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.yanzhenjie.permission.AndPermission;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.attendance.AddressListAdapter;
import com.tormedex.manager.contract.AttendanceView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.PunchCardActions;
import com.tormedex.manager.presenter.PunchCardPresenter;
import com.tormedex.manager.model.attendance.AddressList;
import com.tormedex.manager.model.attendance.AttendanceSummary;
import com.tormedex.manager.model.attendance.ClockGroupList;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBean;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBeanTwo;
import com.tormedex.manager.model.attendance.PersonList;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.model.attendance.PunchRecordBean;
import com.tormedex.manager.utils.PoiSearcher;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.RegionCodeUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.test.CustomSeekBar;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import app.sysinfo.ScreenUtils;
import com.tormedex.manager.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Acts as its own toolbar, POI-search, location and AttendanceView listener, so every callback
 * runs on this instance and shares the fields below.
 */
public class SelectPunchLocationActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, PoiSearch.OnPoiSearchListener, AMapLocationListener, AttendanceView {

    private PunchCardPresenter presenter;
    private PoiSearch.Query poiQuery;
    private UiSettings uiSettings;
    private AMap aMap;
    private MapView mapView;
    private LatLng selectedLatLng;
    private LatLngBounds bounds;
    private MarkerOptions markerOptions;
    private AMapLocationClient locationClient;
    /**
     * Check-in radius in metres; 200 matches seek-bar progress 0 and is what the circle, the
     * camera bounds and the saved address use.
     */
    private int radius = 200;
    /**
     * Index into stepLabels of the one radius label that is visible, from 0 for 200 m to 5 for
     * 1000 m.
     */
    private int radiusLevel = 0;
    /**
     * Only adCode starts as ""; punchAddress and punchPosName stay null until MenuClick copies a
     * checked row into them.
     */
    private String punchAddress, punchPosName, adCode = "";
    private String city;
    private double punchLatitude, punchLongitude;

    /**
     * Set to true only after aMap and selectedLatLng hold a drawn location; the seek bar ignores
     * changes until then.
     */
    private boolean locationReady;

    /**
     * The same list object is handed to AddressListAdapter, so it must be changed in place and
     * followed by notify calls, never replaced.
     */
    private List<AddressList> addresses = new ArrayList<>();
    private AddressListAdapter addressAdapter;

    private RecyclerView addressList;
    private EditText searchInput;

    private TextView searchButton, stepLabel0, stepLabel1, stepLabel2, stepLabel3, stepLabel4, stepLabel5;
    private CustomSeekBar radiusSeekBar;
    private SimpleToolBar toolBar;

    /**
     * Pixel padding for bounds-based camera moves; it is 0 until a location is shown, and then 50.
     */
    private int cameraPadding;

    /**
     * Holds the six step labels in seek-bar order, so a radiusLevel value can be used directly as
     * an index.
     */
    private List<TextView> stepLabels;

    @Extra("groupId")
    String groupId = "";

    @Extra("tags")
    String tags = "";

    @Override
    protected void initView() {

    }


    /**
     * Adds the circle on top of whatever is already on the map; callers run placeMarker first,
     * because that clears the map and would erase a circle drawn earlier.
     */
    private void drawRadiusCircle(LatLng center) {
        aMap.addCircle(new CircleOptions()
                .center(center)
                .radius(radius)
                .strokeColor(ContextCompat.getColor(this, R.color.greenDark))  // 边框颜色
                .fillColor(ContextCompat.getColor(this, R.color.greenXl))    // 填充颜色
                .strokeWidth(5f));   // 边框宽度
    }

    /**
     * aMap.clear() removes every overlay, including the previous circle, so each redraw starts
     * with the marker and must then add the circle again.
     */
    private void placeMarker(LatLng position) {
        aMap.clear();
        markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_location))
                .position(position)
                .draggable(true);
        aMap.addMarker(markerOptions);
    }

    /**
     * Builds a square box that contains the circle by offsetting the centre by radius times √2 in
     * each direction, using about 111320 m per degree of latitude and that figure times
     * cos(latitude) per degree of longitude.
     */
    private LatLngBounds computeBounds(LatLng center, double radiusMeters) {

        double diagonal = radiusMeters * Math.sqrt(2);

        double latOffset = diagonal / 111320;
        // Example: radius 200 gives a diagonal of about 282.84 m and a latOffset of about
        // 0.002541°; at latitude 30° the divisor is about 96406, so lngOffset is about 0.002934°.
        // As latitude nears ±90° the cosine nears 0 and this offset grows without limit.
        double lngOffset = diagonal / (111320 * Math.cos(Math.toRadians(center.latitude)));

        LatLng southwest = new LatLng(center.latitude - latOffset, center.longitude - lngOffset);
        LatLng northeast = new LatLng(center.latitude + latOffset, center.longitude + lngOffset);
        return new LatLngBounds(southwest, northeast);
    }

    @Override
    protected void initData() {
        // The presenter reports back through the AttendanceView methods that this activity
        // implements.
        presenter = new PunchCardPresenter(this);
        presenter.setView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_punch_location);

        initViews();
        // setContentView and initViews must run first, because initMap, which runs after the
        // permissions are granted, looks up the MapView and the rest of the screen relies on the
        // bound views.
        requestPermissions(savedInstanceState);
    }

    /**
     * Asks for fine and coarse location and external storage together. Only when they are granted
     * are the map and location client created; on denial a dialog offers to open the permission
     * settings page.
     */
    private void requestPermissions(Bundle savedInstanceState) {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(granted -> initMap(savedInstanceState))
                .onDenied(denied -> ConfirmDialog
                        .create(this, "申请权限", "需要存储和定位权限，才能正常使用！", "开启权限", () -> PermissionPageManager.getInstance(this).openPermissionPage())
                        .show())
                .start();
    }

    /**
     * Replaces the list with AMap POI results. Rows built here get no city code, so MenuClick
     * keeps whatever adCode the location fix or saved location set.
     */
    private void showPoiResults(List<PoiItem> result) {
        dismissLoadingSafe();
        // The old count is read before clear(), because the removal notice needs it. Removing that
        // many rows and then inserting the new count keeps the adapter in step with the list.
        int size = addresses.size();
        addresses.clear();
        addressAdapter.notifyItemRangeRemoved(0, size);
        for (PoiItem poiItem : result) {
            AddressList address = new AddressList();
            address.setPosName(poiItem.getTitle());
            address.setAddress(poiItem.getSnippet());
            // Coordinates are narrowed to float to fit AddressList, which drops precision past
            // about seven significant digits.
            address.setLatitude((float) poiItem.getLatLonPoint().getLatitude());
            address.setLongitude((float) poiItem.getLatLonPoint().getLongitude());
            addresses.add(address);
        }
        addressAdapter.notifyItemRangeInserted(0, addresses.size());
    }

    /**
     * Same refresh as showPoiResults, but for keyword-search results, and each row also gets a
     * city code mapped from the result's adcode.
     */
    private void showSearchResults(List<SearchResultObject.SearchResultData> result) {
        dismissLoadingSafe();
        int size = addresses.size();
        addresses.clear();
        addressAdapter.notifyItemRangeRemoved(0, size);
        for (SearchResultObject.SearchResultData poiItem : result) {
            AddressList address = new AddressList();
            address.setPosName(poiItem.title);
            address.setAddress(poiItem.address);
            address.setLatitude((float) poiItem.latLng.latitude);
            address.setLongitude((float) poiItem.latLng.longitude);
            // This code later overrides adCode in MenuClick when the row is checked and the code
            // is not empty.
            address.setCityCode(RegionCodeUtils.getRegionCode(poiItem.ad_info.adcode));
            addresses.add(address);
        }
        addressAdapter.notifyItemRangeInserted(0, addresses.size());
    }

    private void bindListeners() {
        // Turns seek-bar positions into radii, redraws the marker and circle, and then fits the
        // camera to the new circle.
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The guard keeps this from touching a null aMap or selectedLatLng before any
                // location has been drawn.
                if (locationReady) {
                    // Only exact stops are mapped: 0→200 m, 500→300, 1000→400, 1500→600, 2000→800,
                    // 2500→1000. For example, progress 1500 sets radius 600 and level 3. Any other
                    // progress keeps the previous radius but still redraws.
                    switch (progress) {
                        case 0:
                            radius = 200;
                            radiusLevel = 0;
                            break;
                        case 500:
                            radius = 300;
                            radiusLevel = 1;
                            break;
                        case 1000:
                            radius = 400;
                            radiusLevel = 2;
                            break;
                        case 1500:
                            radius = 600;
                            radiusLevel = 3;
                            break;
                        case 2000:
                            radius = 800;
                            radiusLevel = 4;
                            break;
                        case 2500:
                            radius = 1000;
                            radiusLevel = 5;
                            break;
                    }


                    // Shows only the label for the chosen level and hides the rest.
                    updateRadiusLabels(radiusLevel);

                    aMap.clear();

                    // The marker goes down before the circle, because placeMarker clears the map
                    // again.
                    placeMarker(selectedLatLng);

                    drawRadiusCircle(selectedLatLng);

                    // For 600 m the half-diagonal is about 848.5 m, so the box extends about
                    // 0.00762° of latitude above and below the centre.
                    bounds = computeBounds(selectedLatLng, radius);

                    // Animates over 1000 ms, unlike the instant moves used when a location is
                    // first shown.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, cameraPadding), 1000, null);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Only the keyboard's search action is handled; any other action returns false, so the
        // system keeps its default behaviour.
        searchInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    showMessage("请输入检索地址！");
                    UiUtils.hideKeyboard(searchInput);
                    // An empty or whitespace-only keyword shows a prompt and reports the action as
                    // not handled.
                    return false;
                }

                searchAddress(keyword, city);
                UiUtils.hideKeyboard(searchInput);
                handled = true;
            }
            return handled;
        });

        //地址列表选项
        addressAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Keeps at most one checked row. Tapping the row that is already checked does
                // nothing, and otherwise the first checked row found is cleared before this one is
                // marked.
                AddressList selectedAddress = addresses.get(position);

                if (selectedAddress.isCheck()) return;

                for (int i = 0; i < addresses.size(); i++) {
                    AddressList address = addresses.get(i);
                    if (address.isCheck()) {
                        address.setCheck(false);
                        addressAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                selectedAddress.setCheck(true);
                addressAdapter.notifyItemChanged(position);

                // The map exists only after the permissions are granted. Without it the row is
                // still chosen, but nothing is drawn.
                if (aMap == null) return;

                //地址列表跳转 定位
                double latitude = addresses.get(position).getLatitude();
                double longitude = addresses.get(position).getLongitude();

                selectedLatLng = new LatLng(latitude, longitude);
                // The zoom-16 move centres the view at once, and the bounds move further down then
                // replaces it with a view that fits the circle.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng, 16));

                placeMarker(selectedLatLng);

                drawRadiusCircle(selectedLatLng);

                cameraPadding = 50;
                bounds = computeBounds(selectedLatLng, radius);
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, cameraPadding));

                // Enables the seek bar now that selectedLatLng points at the tapped row.
                locationReady = true;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same search as the keyboard search action, for the on-screen button.
                searchTypedAddress();
            }
        });
    }


    private void initViews() {
        addressList = (RecyclerView) findViewById(R.id.addressList);
        searchInput = (EditText) findViewById(R.id.searchInput);
        radiusSeekBar = (CustomSeekBar) findViewById(R.id.radiusSeekBar);
        toolBar = (SimpleToolBar) findViewById(R.id.toolBar);
        stepLabel0 = (TextView) findViewById(R.id.stepLabel0);
        stepLabel1 = (TextView) findViewById(R.id.stepLabel1);
        stepLabel2 = (TextView) findViewById(R.id.stepLabel2);
        stepLabel3 = (TextView) findViewById(R.id.stepLabel3);
        stepLabel4 = (TextView) findViewById(R.id.stepLabel4);
        stepLabel5 = (TextView) findViewById(R.id.stepLabel5);
        searchButton = (TextView) findViewById(R.id.searchButton);

        stepLabels = new ArrayList<>();
        stepLabels.add(stepLabel0);
        stepLabels.add(stepLabel1);
        stepLabels.add(stepLabel2);
        stepLabels.add(stepLabel3);
        stepLabels.add(stepLabel4);
        stepLabels.add(stepLabel5);

        toolBar.setListeners(this, this);

        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new AddressListAdapter(addresses);
        addressList.setAdapter(addressAdapter);

        // Overwrites the injected groupId with the intent extra directly, which gives null if the
        // extra is absent.
        groupId = getIntent().getStringExtra("groupId");

        // Must run after addressAdapter is created, because the item-click listener is set on it.
        bindListeners();
    }

    private void startLocation() {
        try {
            // The client constructor can throw a checked exception; it is rethrown unchecked, so a
            // failure here ends the activity instead of leaving locationClient null.
            locationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        //回调监听
        locationClient.setLocationListener(this);

        //初始化AMapLocationClientOption对象
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        option.setOnceLocation(true);

        // The listener and options are set before startLocation, so the single fix reaches
        // onLocationChanged in high-accuracy mode.
        locationClient.setLocationOption(option);

        locationClient.startLocation();
    }

    private void submitPunchLocation() {
        // Without an area code nothing is sent and no message is shown. adCode is filled from the
        // location fix, the saved location or a search row's city code.
        if (TextUtils.isEmpty(adCode)) {
            return;
        }

        // Longitude is passed before latitude, both as decimal strings, together with the radius
        // in metres.
        presenter.saveAddress(groupId, punchAddress, punchPosName, radius, Double.toString(punchLongitude), Double.toString(punchLatitude), adCode);
    }

    private void searchAddress(String key, String city) {
        // Results replace the address list, and errors dismiss the loading state and show the
        // message.
        PoiSearcher.searchPoi(this, key, city, 20, true, new PoiSearcher.SearchCallback() {
            @Override
            public void onResults(List<SearchResultObject.SearchResultData> results) {
                showSearchResults(results);
            }

            @Override
            public void onError(String error) {
                dismissLoadingSafe();
                showMessage("搜索失败：" + error);
            }
        });
    }


    /**
     * Runs only from the permission-granted callback; mapView stays null until then, which is why
     * the lifecycle methods check it.
     */
    private void initMap(Bundle savedInstanceState) {
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.mapView);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);

        // The null check means only the first call takes the map, turns off the zoom buttons and
        // starts one location request.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);

            startLocation();
        }
    }


    @Override
    protected void onDestroy() {
        // Stops and releases the location client and nulls it, so it cannot be released a second
        // time.
        super.onDestroy();
        //销毁地图
        if (mapView != null) {
            mapView.onDestroy();
        }

        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }

    }

    @Override
    public void BackClick(View view) {
        this.finish();
    }


    /**
     * Copies the first checked row into the punch fields and stamps it with the current radius.
     * With no checked row it prompts the user and returns.
     */
    @Override
    public void MenuClick(View view) {
        boolean check = false;
        for (AddressList address : addresses) {
            if (address.isCheck()) {
                check = true;
                address.setRange(radius);
                punchAddress = address.getAddress();
                punchPosName = address.getPosName();
                punchLongitude = address.getLongitude();
                punchLatitude = address.getLatitude();
                // An empty city code leaves the earlier adCode as it is instead of blanking it.
                if (!TextUtils.isEmpty(address.getCityCode())) {
                    adCode = address.getCityCode();
                }
                break;
            }
        }

        if (!check) {
            showMessage("请选择打卡地点！");
            return;
        }

        submitPunchLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result is ignored; error code 0 means the fix succeeded.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                double latitude = aMapLocation.getLatitude();//获取纬度
                double longitude = aMapLocation.getLongitude();//获取经度
                // city is kept for later keyword searches, so they are limited to the city of the
                // fix.
                selectedLatLng = new LatLng(latitude, longitude);

                String address = aMapLocation.getAddress();  // 获取完整地址信息
                String province = aMapLocation.getProvince();  // 省份
                city = aMapLocation.getCity();  // 城市
                String district = aMapLocation.getDistrict();  // 区县
                String street = aMapLocation.getStreet();  // 街道
                String streetNum = aMapLocation.getStreetNum();  // 街道门牌号
                String poiName = aMapLocation.getPoiName();  // 兴趣点名称
                String aoiName = aMapLocation.getAoiName();  // 所属区域名称
                String cityCode = aMapLocation.getCityCode();  // 城市编码
                // This is stored in the field that submitPunchLocation requires to be non-empty.
                adCode = aMapLocation.getAdCode();  // 区域编码

                Log.i("aaaaa", "省: " + province);
                Log.i("aaaaa", "市: " + city);
                Log.i("aaaaa", "区/县: " + district);
                Log.i("aaaaa", "街道: " + street);
                Log.i("aaaaa", "街道门牌号: " + streetNum);
                Log.i("aaaaa", "完整地址: " + address);
                Log.i("aaaaa", "兴趣点名称: " + poiName);
                Log.i("aaaaa", "所属区域名称: " + aoiName);
                Log.i("aaaaa", "城市编码: " + cityCode);
                Log.i("aaaaa", "区域编码: " + adCode);

                // Centres at zoom 16 first, then draws and fits the circle, in the same order as a
                // row tap.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng, 16));

                placeMarker(selectedLatLng);

                drawRadiusCircle(selectedLatLng);

                cameraPadding = 50;
                bounds = computeBounds(selectedLatLng, radius);
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, cameraPadding));

                locationReady = true;
            } else {
                //定位失败
                String info = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                // On failure it falls back to a location saved in UserPrefs, but only when the
                // area code is non-empty and neither coordinate is exactly 0.0; otherwise it shows
                // the error code and text.
                locationReady = false;

                double latitude = UserPrefs.getDouble("latitude", 0.0);
                double longitude = UserPrefs.getDouble("longitude", 0.0);
                // This local shadows the field; showSavedLocation writes the field through the
                // qualified this.
                String adCode = UserPrefs.getString("adCode", "");

                if (adCode.isEmpty() || latitude == 0.0 || longitude == 0.0) {
                    locationReady = false;
                    showMessage(info);
                } else {
                    showSavedLocation(latitude, longitude, adCode);
                }
            }
        }
    }

    private void showSavedLocation(double latitude, double longitude, String adCode) {
        // city is not changed here, so searches after a fallback use whatever city already holds.
        SelectPunchLocationActivity.this.adCode = adCode;
        selectedLatLng = new LatLng(latitude, longitude);

        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng, 16));

        placeMarker(selectedLatLng);

        drawRadiusCircle(selectedLatLng);

        cameraPadding = 50;
        bounds = computeBounds(selectedLatLng, radius);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, cameraPadding));

        // Enables the seek bar for the saved location, as after a successful fix.
        locationReady = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause()，暂停地图的绘制
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * INVISIBLE keeps each label's layout space, so the row does not shift; an index outside 0–5
     * hides every label.
     */
    private void updateRadiusLabels(int selectedIndex) {
        for (int i = 0; i < stepLabels.size(); i++) {
            if (i == selectedIndex) {
                stepLabels.get(i).setVisibility(View.VISIBLE);
            } else {
                stepLabels.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // Results are shown only when the returned query equals poiQuery. Any other successful
        // result only shows "no results found", and a non-success code runs the keyword search
        // with lastKeyword and the current city.
        if (code == AMapException.CODE_AMAP_SUCCESS) {//返回成功
            if (result != null && result.getQuery() != null && result.getQuery().equals(poiQuery)) {//判断是否是同一条
                Toast.makeText(SelectPunchLocationActivity.this, "搜索成功，共找到" + result.getPois().size() + "个结果", Toast.LENGTH_SHORT).show();
                showPoiResults(result.getPois());
            } else {
                Toast.makeText(SelectPunchLocationActivity.this, "未找到结果", Toast.LENGTH_SHORT).show();
            }
        } else {
            searchAddress(lastKeyword, city);
        }

    }

    private String lastKeyword = "";

    /**
     * Trims the input, prompts on empty, and otherwise searches within the current city and hides
     * the keyboard.
     */
    private void searchTypedAddress() {
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showMessage("请输入检索地址！");
            return;
        }
        searchAddress(keyword, city);
        UiUtils.hideKeyboard(searchInput);
    }


    /**
     * The map's own lifecycle calls are forwarded only once mapView exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        if (mapView != null) {
            mapView.onResume();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Each AttendanceView callback below forwards to a static BaseViewHelper or PunchCardActions
     * method, with this activity as the first argument.
     */
    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showError(String errorMsg) {
        BaseViewHelper.showErrorMessage(this, errorMsg);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void onShowSuccess() {
        PunchCardActions.onPunchCardStart(this);
    }

    @Override
    public void onShowLoading() {
        PunchCardActions.onPunchCardReset(this);
    }

    @Override
    public void onShowEmpty() {
        PunchCardActions.onPunchCardStop(this);
    }

    @Override
    public void onShowRetry() {
        PunchCardActions.deleteAttendance(this);
    }

    @Override
    public void onShowError() {
        PunchCardActions.refreshAttendance(this);
    }

    @Override
    public void onShowRecord(PunchRecordBean record) {
        PunchCardActions.showPunchRecord(this, record);
    }

    @Override
    public void onShowDetail(ClockStatisticDetailBean clockStatisticDetailBean) {
        PunchCardActions.showClockStatisticBean(this, clockStatisticDetailBean);
    }

    @Override
    public void onShowGroups(ClockGroupList clockGroupList) {
        PunchCardActions.showClockGroup(this, clockGroupList);
    }

    @Override
    public void onShowCancel() {
        PunchCardActions.loadAttendance(this);
    }

    @Override
    public void onShowSettings(PunchCardSettings settings) {
        PunchCardActions.savePunchCardSettings(this, settings);
    }

    @Override
    public void onShowDetailExport(ClockStatisticDetailBean clockStatisticDetailBean) {
        PunchCardActions.showClockStatisticDetail(this, clockStatisticDetailBean);
    }

    @Override
    public void onUpdateSettings(PunchCardSettings settings) {
        PunchCardActions.updatePunchCardSettings(this, settings);
    }

    @Override
    public void onShowStatistic(ClockStatisticDetailBean clockStatisticDetailBean) {
        PunchCardActions.showClockStatistic(this, clockStatisticDetailBean);
    }

    @Override
    public void onShowPersonSelection(List<PersonList> personBeans) {
        PunchCardActions.showPunchList(this, personBeans);
    }

    @Override
    public void onShowDetailTwo(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) {
        PunchCardActions.showClockStatisticTwoDetail(this, clockStatisticDetailBeanTwo);
    }

    @Override
    public void onShowStatisticTwo(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) {
        PunchCardActions.showClockStatisticTwo(this, clockStatisticDetailBeanTwo);
    }

    @Override
    public void onShowAddresses(List<AddressList> addresses) {
        PunchCardActions.showPunchCards(this, addresses);
    }

    @Override
    public void onShowPersons(List<PersonList> persons) {
        PunchCardActions.showPunchSummaryList(this, persons);
    }

    @Override
    public void onShowDetailTwoExport(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) {
        PunchCardActions.showClockSummary(this, clockStatisticDetailBeanTwo);
    }

    @Override
    public void onShowRecordDetail(PunchRecordBean record) {
        PunchCardActions.showPunchRecordDetail(this, record);
    }

    @Override
    public void onShowStatisticExport(ClockStatisticDetailBean clockStatisticDetailBean) {
        PunchCardActions.showClockStatisticCard(this, clockStatisticDetailBean);
    }

    @Override
    public void onShowSummary(AttendanceSummary summary) {
        PunchCardActions.showAttendanceSummary(this, summary);
    }

    @Override
    public void onShowRules() {
        PunchCardActions.submitAttendance(this);
    }

    @Override
    public void onShowRecordExport(PunchRecordBean record) {
        PunchCardActions.deletePunchRecord(this, record);
    }

    @Override
    public void onShowPersonList(List<PersonList> persons) {
        PunchCardActions.showPunchRecords(this, persons);
    }

    @Override
    public void onShowEmptyList() {
        PunchCardActions.clearAttendance(this);
    }

    /**
     * After the helper call, it posts an empty Object under the tag
     * "SAVE_SELECTED_PUNCHING_POINTS", so subscribers to that tag get the signal, and then closes
     * this screen.
     */
    @Override
    public void onSaveSelectedPoints() {
        PunchCardActions.loadPunchCard(this);
        EventBus.getDefault().post(new Object(), "SAVE_SELECTED_PUNCHING_POINTS");
        finish();
    }
}
