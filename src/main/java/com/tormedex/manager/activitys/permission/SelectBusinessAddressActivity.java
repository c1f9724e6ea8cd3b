/*
 * Lets the user pick an address by keyword search and posts the choice back through EventBus. On
 * opening it asks for location and storage permissions, then takes a single location fix whose
 * city, kept in currentCity, narrows later searches. searchPoi queries AMap first and falls back
 * to searchTencentPlaces when the AMap search can't be created, returns a failure code or returns
 * no result. Both paths turn their hits into LocationBean entries in locationList, which the
 * adapter displays. Tapping a result posts that bean with the tag COMPANY_ADDRESS and closes the
 * screen, and switching GPS on repeats the permission and location step.
 */
package com.tormedex.manager.activitys.permission;

import android.Manifest;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import app.sysinfo.ScreenUtils;
import com.tormedex.manager.utils.UiUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.yanzhenjie.permission.AndPermission;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.permission.LocationAdapter;
import com.tormedex.manager.model.permission.LocationBean;
import com.tormedex.manager.utils.PoiSearcher;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.monitor.PrinterStatusCallback;
import com.tormedex.manager.utils.monitor.PrinterStatusMonitor;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_select_business_address)
public class SelectBusinessAddressActivity extends BaseActivity implements PrinterStatusCallback, ToolBarBackListener {

    /**
     * A new client is created in each startLocation call and is stopped and destroyed in
     * onDestroy; it stays null if creation fails.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    public AMapLocationListener locationListener;
    /**
     * City of the last successful fix, passed as the city to both searches; it is null until a fix
     * succeeds, so a search before then runs with a null city.
     */
    private String currentCity = null;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView mTitle;
    @BindView
    RecyclerView mListView;
    @BindView
    EditText et_search_addr;
    @BindView
    EditText ed_address;
    @BindView
    View mEmpty;
    @BindView
    TextView tv_all_addr;
    private LocationAdapter addressAdapter;
    /**
     * Shared by both result mappers, which clear and refill it before handing it to the adapter
     * with setNewData.
     */
    private List<LocationBean> locationList = new ArrayList<>();
    private PrinterStatusMonitor gpsMonitor;

    /**
     * Fallback search through PoiSearcher with the same keyword and city and 20 as the count
     * argument. Results replace the list; an error hides the loading message and shows the failure
     * text.
     */
    private void searchTencentPlaces(String keyWord, String city) {
        PoiSearcher.searchPoi(this, keyWord, city, 20, true, new PoiSearcher.SearchCallback() {
            @Override
            public void onResults(List<SearchResultObject.SearchResultData> results) {
                showTencentResults(results);
            }

            @Override
            public void onError(String message) {
                dismissLoadingSafe();
                showMessage("搜索失败：" + message);
            }
        });
    }

    //申请权限请求
    private void requestPermissionsAndLocate(){
        // Asks at runtime for fine location plus external storage read and write. Only a full
        // grant starts location; a denial shows a dialog whose button opens the app's permission
        // page through PermissionPageManager instead of asking again.
        AndPermission.with(this)
                .runtime()    // 定义请求
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted((List<String> permissions) -> {
                    startLocation();
                })
                .onDenied(permissions -> ConfirmDialog.create(this, "申请权限", "需要存储和定位权限，才能正常使用！", "开启权限", () -> {
                     PermissionPageManager.getInstance(SelectBusinessAddressActivity.this).openPermissionPage();
                }).show())
                .start();
    }

    private void startLocation() {
        // The listener hides the loading message when a non-null location arrives; the catch below
        // hides it if the client can't be created.
        showLoadingMessage("");
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null) {
                    dismissLoadingSafe();
                    // Error code 0 marks a good fix; the city is stored and the keyboard opens on
                    // the search field so the user can type at once.
                    if (location.getErrorCode() == 0) {
                        //城市
                        currentCity = location.getCity();
                        ScreenUtils.showKeyboard(et_search_addr, SelectBusinessAddressActivity.this);
                    } else {
                        //定位失败
                        Log.d("loc_debug", "location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());
                        // Only error code 12 gets a message asking to turn location on; other
                        // failures are only logged.
                        if (location.getErrorCode() == 12) {
                            showMessage("请打开定位！");
                        }
                    }
                }
            }
        };

        //初始化定位
        try {
            // Construction can throw; then loading is hidden and locating stops, leaving
            // currentCity unset.
            locationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingSafe();
            return;
        }
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        // With once-location set, the client delivers a single fix to the listener.
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    private void searchPoi(String keyWord, String city) {
        showLoadingMessage("");
        // Query with the keyword, no category and the current city; only the first page of up to
        // 10 items is fetched, with extensions set to all.
        PoiSearch.Query query = new PoiSearch.Query(keyWord, null, city);
        // 设置每页最多返回多少条poiitem
        query.setPageSize(10);
        query.setPageNum(1);//设置查第一页
        query.setExtensions("all");
        PoiSearch poiSearch = null;
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
            // If the AMap search can't be built, the Tencent search runs instead, and the loading
            // message stays until its callback hides it.
            searchTencentPlaces(keyWord, city);
            return;
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // A success code with a result shows the AMap hits; a failure code or a null
                // result switches to the Tencent search. In those cases dismissLoadingSafe runs
                // right after that search starts, so the loading message hides before the Tencent
                // results arrive.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null) {
                        ArrayList<PoiItem> pois = result.getPois();
                        showAmapResults(pois);
                    } else {
                        searchTencentPlaces(keyWord, city);
                        dismissLoadingSafe();
                    }
                } else {
                    searchTencentPlaces(keyWord, city);
                    dismissLoadingSafe();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    private void showAmapResults(List<PoiItem> pois) {
        dismissLoadingSafe();
        locationList.clear();
        LocationBean poiBean;
        for (PoiItem poi : pois) {
            poiBean = new LocationBean();

            poiBean.setTitle(poi.getTitle());
            // The address joins city, district and snippet with no separator, for example "A市" +
            // "B区" + "C路1号" gives "A市B区C路1号".
            poiBean.setLocationAddr(poi.getCityName() + poi.getAdName() + poi.getSnippet());
            poiBean.setCityName(poi.getCityName());
            // The coordinates go into the departure fields; the destination fields are left unset.
            poiBean.setDepartureLatitude(poi.getLatLonPoint().getLatitude());
            poiBean.setDepartureLongitude(poi.getLatLonPoint().getLongitude());
            poiBean.setAdCode(poi.getAdCode());
            locationList.add(poiBean);

        }

        // The same locationList instance is passed each time, after it has been cleared and
        // refilled above.
        addressAdapter.setNewData(locationList);
    }

    private void showTencentResults(List<SearchResultObject.SearchResultData> pois) {
        dismissLoadingSafe();
        locationList.clear();
        LocationBean poiBean;
        for (SearchResultObject.SearchResultData poi : pois) {
            poiBean = new LocationBean();

            poiBean.setTitle(poi.title);
            // Tencent results already carry a full address, so it is used as is, with the city and
            // admin code taken from ad_info.
            poiBean.setLocationAddr(poi.address);
            poiBean.setCityName(poi.ad_info.city);
            poiBean.setDepartureLatitude(poi.latLng.latitude);
            poiBean.setDepartureLongitude(poi.latLng.longitude);
            poiBean.setAdCode(poi.ad_info.adcode);
            locationList.add(poiBean);
        }

        addressAdapter.setNewData(locationList);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new LocationAdapter(locationList);
        mListView.setAdapter(addressAdapter);
        // Hides the keyboard, then posts the tapped entry and finishes.
        addressAdapter.setOnItemClickListener((adapter, view, position) -> {
            UiUtils.hideKeyboard(et_search_addr);

            LocationBean bean = locationList.get(position);

            bean.getDepartureLatitude();//出发地纬度
            bean.getDepartureLongitude();//出发地经度
            bean.getDestinationLatitude();//目的地纬度
            bean.getDestinationLongitude();//目的地经度
            bean.getCityName();//出发地城市名称
            bean.getAdCode();//出发地行政编号
            bean.getEdCode();//目的地行政编号
            // Posts the whole bean under the tag COMPANY_ADDRESS so subscribers to that tag
            // receive it, then the activity closes.
            EventBus.getDefault().post(bean,"COMPANY_ADDRESS");
            finish();
        });
        // Starts the permission request, and through it location, as soon as the list is set up.
        requestPermissionsAndLocate();
        //地图控件类型
        String controlType = getIntent().getStringExtra("controlType");
        LocationBean locationBean = (LocationBean)getIntent().getSerializableExtra("LocationBean");

        // Hides the keyboard once the user starts dragging the list.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    UiUtils.hideKeyboard(et_search_addr);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // Handles the keyboard's search action. An empty trimmed keyword shows a prompt and
        // returns false; otherwise searchPoi runs and true marks the action handled. Other actions
        // return false.
        et_search_addr.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                String keyWord = et_search_addr.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    showMessage("请输入检索地址！");
                    UiUtils.hideKeyboard(et_search_addr);
                    return false;
                }
                searchPoi(keyWord, currentCity);
                UiUtils.hideKeyboard(et_search_addr);
                return true;
            }
            return false;
        });
        // Passes this activity as both context and PrinterStatusCallback, so GPS changes arrive at
        // onGpsStateChanged; the monitor is released in onDestroy.
        gpsMonitor = new PrinterStatusMonitor(this, this);
    }

    @Override
    public void onGpsStateChanged(boolean open) {
        if (open) {
            Toast.makeText(this, " 手机GPS 打开", Toast.LENGTH_SHORT).show();
            // Switching GPS on repeats the permission check and location, so currentCity can still
            // be filled after an earlier failure.
            requestPermissionsAndLocate();
        } else {
            Toast.makeText(this, " 手机GPS 关闭", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.stopLocation();
            locationClient.onDestroy();

        }
        if (gpsMonitor != null) {
            // Releases the monitor created in initView.
            gpsMonitor.release();
        }
    }

    @OnClick
    void tvSearch() {
        String keyWord = et_search_addr.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            showMessage("请输入检索地址！");
            return;
        }
        searchPoi(keyWord,currentCity);
        UiUtils.hideKeyboard(et_search_addr);
    }
}
