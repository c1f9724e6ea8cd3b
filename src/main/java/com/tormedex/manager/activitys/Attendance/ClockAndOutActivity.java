/*
 * Runs the clock-in page. It locates the user once with the AMap SDK, loads today's punch record
 * and the user's group settings, draws the allowed punch areas on the map, and submits a punch
 * with the current coordinates. Control runs from onCreate to the permission check, then one
 * location result, then the record request, presenter settings and the status and range update, so
 * each step relies on fields the previous one filled. A one-second Timer posts to a main-thread
 * Handler that redraws the clock and recomputes the punch label. Pull-to-refresh and the retry
 * button relaunch the activity instead of reloading in place.
 */
package com.tormedex.manager.activitys.Attendance;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;
import app.task.Task;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.PunchCardActions;
import com.tormedex.manager.contract.AttendanceView;
import com.tormedex.manager.presenter.PunchCardPresenter;
import com.tormedex.manager.model.attendance.AddressList;
import com.tormedex.manager.model.attendance.AttendanceSummary;
import com.tormedex.manager.model.attendance.ClockGroupList;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBean;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBeanTwo;
import com.tormedex.manager.model.attendance.PersonList;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.model.attendance.PunchRecordBean;
import com.tormedex.manager.model.attendance.PunchRecordList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.CustomSwipeRefreshLayout;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.PunchCardTimes;
import com.tormedex.manager.utils.PunchCardChecker;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.view.MessageDialog;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;
import com.tormedex.manager.view.WindowToast;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 上下班打卡页面
 */
public class ClockAndOutActivity extends BaseActivity
        implements ToolBarBackListener, ToolBarMenuListener,
        AMapLocationListener, AttendanceView,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * All view references in this class are assigned in findViews, except mapView in initMapView,
     * so they are usable only after onCreate has run those.
     */
    private TextView currentTimeView;
    private TextView punchStatusView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView startPointView;
    private TextView endPointView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView statisticsButton;
    private TextView statusTextView;
    private TextView locationView;
    private ImageView statusIcon;
    private ConstraintLayout punchLayout;
    private LinearLayout settingsLayout;
    private TextView yesterdayDateView;

    /**
     * Overwritten by onLocationChanged with the location result's city code and address, and sent
     * unchanged in the signInMarkLoader request.
     */
    private String cityCode = "";
    private String address = "";
    /**
     * Set to this in onCreate; used as the Context or Activity inside listeners and tasks.
     */
    private Activity hostActivity;
    private ConstraintLayout endLayout;
    private ConstraintLayout startLayout;
    private ConstraintLayout statisticsLayout;
    CustomSwipeRefreshLayout refreshLayout;


    /**
     * Non-null exactly while the one-second tick is scheduled; startClockTimer and stopClockTimer
     * use the null check so that only one Timer exists.
     */
    private Timer clockTimer;
    private AMapLocationClient locationClient;
    private SimpleToolBar toolBar;

    /**
     * Built on the main thread with the activity, so messages posted from the Timer's background
     * thread are handled here on the UI thread, where views may be changed. Only what == 1 is
     * handled; returning false passes the message on to the Handler's own handleMessage.
     */
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //每秒刷新当前时间和打卡状态
            if (msg.what == 1) {
                try {
                    // 让编译器接受下面的 ParseException 捕获
                    if (false) {
                        throw (ParseException) null;
                    }
                    if (currentTimeView != null) {
                        // The shown clock uses the system time, while refreshPunchStatus decides
                        // from ClockTimer's time.
                        String currentTime = DateUtil2.formatDateTime(System.currentTimeMillis(), DateUtil2.timePattern);
                        currentTimeView.setText(currentTime);
                    }
                    //更新页面打卡状态
                    if (punchSettings != null) {
                        //更新打卡状态（上班打卡，下班打卡，更新打卡）
                        refreshPunchStatus(punchSettings);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    });

    /**
     * Today's record from the last successful punchRecordLoader result. refreshPunchStatus
     * dereferences it, which works because the settings request that fills punchSettings is
     * started only after this field is assigned.
     */
    PunchRecordList punchRecord;
    private String pageTag;//页面标记
    private List<AddressList> addressList;//考勤地址list
    private boolean isLate;//是否迟到打卡
    private boolean isEarlyLeave;//是否早退打卡
    /**
     * Reloaded from ClockTimer on every refreshPunchStatus call, so once a second while the tick
     * runs.
     */
    private long currentTime;
    /**
     * Set together with inGeofence in updateGeofence. refreshPunchStatus reads this one to choose
     * the in-range or out-of-range status, and the punch area reads inGeofence.
     */
    private boolean inAttendanceRange;
    /**
     * AOI name from the latest location result, appended to the in-range status text.
     */
    private String areaName;
    private LatLng currentLatLng;
    /**
     * Cleared at the top of every refreshPunchStatus and set true only in branches where a punch
     * is allowed; the punch area requires it.
     */
    private boolean inPunchWindow;
    /**
     * 是否在考勤范围内
     */
    private boolean inGeofence;

    private MessageDialog resultDialog;

    private TextView gotoWorkExceptionView;
    private TextView afterWorkExceptionView;
    private TextView punchTextView;
    private AMap aMap;

    private UiSettings uiSettings;

    Task<PunchRecordList> punchRecordLoader;//获取今日打卡状态
    Task<BaseResponse> signInMarkLoader;//上下班打卡

    private ConfirmDialog2 actionDialog;
    private ConfirmDialog2 tipDialog;
    private Button retryButton;

    private double longitude;
    private double latitude;


    MapView mapView = null;      //地图的视图

    //点标记
    private MarkerOptions markerOptions;
    /**
     * Rebuilt from addressList on each updateGeofence call and used only to test whether
     * currentLatLng lies inside any area.
     */
    private List<Circle> circles = new ArrayList<>();//打卡范围list
    /**
     * Null until onPunchSettingsLoaded accepts settings, and reset to null when the response code
     * is "1"; the tick handler, the rules button and openStatistics do nothing while it is null.
     */
    private PunchCardSettings punchSettings;
    private Circle currentCircle;
    private PunchCardPresenter clockPresenter;
    /**
     * Kept from onCreate so the permission callback can pass the same bundle to initMapView.
     */
    Bundle savedInstanceState;
    /**
     * When true, the next successful location result clears the map once before the position
     * marker is drawn.
     */
    boolean needClearMap = false;

    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * Draws one translucent circle per attendance address, with the address range as its radius in
     * metres, then marks the user in range if currentLatLng lies inside any circle. For example,
     * with areas of 200 m and 500 m and the user 300 m from the second centre, the user is in
     * range. It needs aMap, addressList and currentLatLng, all of which are set earlier in the
     * location → record → settings chain.
     */
    private void updateGeofence() {//打卡范围：遍历考勤组考勤地址  addressList
        this.circles.clear();
        for (AddressList address : addressList) {
            double punchRangeLongitude = address.getLongitude();
            double punchRangeLatitude = address.getLatitude();
            LatLng punchRangeCenter = new LatLng(punchRangeLatitude, punchRangeLongitude);
            currentCircle = aMap.addCircle(new CircleOptions()
                    .center(punchRangeCenter)
                    .radius(address.getRange())
                    .strokeColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .fillColor(ContextCompat.getColor(this, R.color.accent_transparent))
                    .strokeWidth(5));
            circles.add(currentCircle);
        }
        // This local shadows the field of the same name; the field is set from it below.
        boolean inGeofence = false;//是否在地理围栏内
        for (Circle circle : circles) {
            if (circle.contains(currentLatLng)) {// 判断当前位置是否在打卡范围
                inGeofence = true;
                break;
            }
        }
        if (!inGeofence) {//不在打卡范围，禁用打卡
            setStatus(R.drawable.ic_warning_red_24dp, "超出管理员指定打卡范围");
            this.inGeofence = false;
            this.inAttendanceRange = false;
        } else {//签到范围，启用打卡
            setStatus(R.drawable.ic_map_grey_500_24dp, "已进入考勤范围:" + areaName);
            this.inGeofence = true;
            this.inAttendanceRange = true;
        }
    }

    /**
     * Adds one text marker per attendance address, titled "name（range米）". For example, an address
     * A with range 300 gives "A（300米）". The markerOptions field is overwritten on each pass, so
     * afterwards it holds only the last address.
     */
    private void addAddressMarkers() {
        for (AddressList address : addressList) {
            String title = address.getPosName() + "（" + address.getRange() + "米）";
            double punchRangeLongitude = address.getLongitude();
            double punchRangeLatitude = address.getLatitude();
            LatLng latLng = new LatLng(punchRangeLatitude, punchRangeLongitude);
            markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(title)))
                    .position(latLng)
                    .draggable(true);
            // 添加图层
            aMap.addMarker(markerOptions);
        }
    }

    /**
     * Returns false at the first permission that hostActivity does not hold; an empty array
     * returns true.
     */
    private boolean hasAllPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(hostActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;

    }

    /**
     * Ends the pull-to-refresh spinner. Both branches of the record callback and of the settings
     * callback call it, so the spinner does not stay up.
     */
    private void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Inflates the marker layout with no parent and measures it with UNSPECIFIED so that it takes
     * its natural size. It then lays the view out at that size and draws it into an ARGB_8888
     * bitmap of the same size, which becomes the marker icon.
     */
    private Bitmap createMarkerBitmap(String title) {
        // 获取自定义标记的布局文件
        View markerView = getLayoutInflater().inflate(R.layout.layout_marker, null);
        // 设置标记内容（例如标题、描述等）
        TextView titleTextView = (TextView) markerView.findViewById(android.support.v4.R.id.title);
        titleTextView.setText(title);
        // 将自定义标记的布局文件转换为Bitmap对象
        markerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
        markerView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(markerView.getMeasuredWidth(), markerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        markerView.draw(canvas);
        return bitmap;
    }

    /**
     * Starts location at once when all three permissions are already granted. Otherwise it asks
     * for them with request code 1001, which onRequestPermissionsResult matches before calling
     * initMapView again.
     */
    private void requestLocationPermissions() {
        // Android请求动态权限
        // 构造权限请求
        String[] locationPermissions =
            {Manifest.permission.ACCESS_FINE_LOCATION,
         Manifest.permission.ACCESS_COARSE_LOCATION,
         Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(hasAllPermissions(locationPermissions)){
            initLocationClient();//已获取权限，初始化定位
        }else {
            ActivityCompat.requestPermissions(
                hostActivity, locationPermissions, 1001);
        }

    }

    /**
     * 初始化高德地图
     */
    private void initMap() {
        // The null guard stops a second call, from the permission callback, from fetching the map
        // again and resetting its UI settings. The permission check below runs on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);//关闭缩放按钮
        }
        // 初始化地图后检查权限
        requestLocationPermissions();
    }
    //检查定位服务后开启定位
    private void startLocation() {
        // With neither the GPS nor the network provider on, the client is never started, no
        // location result arrives and the record is never loaded. The user is told to pull to
        // refresh, which relaunches the page.
        if(!isLocationServiceEnabled()){
            Log.w("Location", "定位服务未开启，请打开定位开关后下拉刷新重试");
            WindowToast windowToast = WindowToast.getInstance(this);
            windowToast.setText("定位服务未开启，请打开定位开关后下拉刷新重试");
            windowToast.setDuration(6000L);
            windowToast.show();
        }else {
            // The client is set up for a single location result, so each start yields one
            // onLocationChanged call.
            locationClient.startLocation();
            Log.i("Location", "定位客户端初始化成功，开始定位...");
        }

    }

    /**
     * Registers every click handler, once, from findViews. The punch and status actions treat
     * statusTextView's text as state, so these strings must match exactly the ones passed to
     * setStatus.
     */
    private void bindClickListeners() {
        toolBar.setListeners(this, this);
        settingsLayout.setOnClickListener(new View.OnClickListener() {//打卡规则
            @Override
            public void onClick(View v) {
                if (punchSettings != null) {//考勤组存在时，才跳转
                    startActivity(new Intent(ClockAndOutActivity.this, ClockRulesActivity.class).putExtra("punchCardSettings", punchSettings));
                }
            }
        });
        locationView.setOnClickListener(new View.OnClickListener() {//地图
            @Override
            public void onClick(View v) {
                // Opens the address map only while the status shows the in-range or out-of-range
                // message. With the not-in-punch-time message it opens the rules page instead, and
                // any other message does nothing.
                if (!statusTextView.getText().toString().equals("超出管理员指定打卡范围") && !statusTextView.getText().toString().startsWith("已进入考勤范围")) {
                    if (statusTextView.getText().toString().equals("当前不在打卡时间范围内")) {
                        startActivity(new Intent(ClockAndOutActivity.this, ClockRulesActivity.class).putExtra("punchCardSettings", punchSettings));
                    }
                    return;
                }
                //进入查看考勤地点地图页面
                startActivity(new Intent(ClockAndOutActivity.this, ViewClockLocationActivity.class)
                    .putExtra("pageTage", "查看")
                    .putExtra("locationList", (Serializable) punchSettings.getAddressList()));

            }
        });

        // 打卡按钮点击事件
        punchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the range flag, the window flag and the in-range status text. The
                // confirm text uses the current button label; for example, "迟到打卡" gives
                // "是否确认迟到打卡？".
                if (inGeofence && inPunchWindow && statusTextView.getText().toString().startsWith("已进入考勤范围")) {
                    String punchType = punchStatusView.getText().toString();
                    if (punchType.equals("更新打卡")) {
                        showConfirmDialog("是否更新打卡时间和地点？");
                    } else {
                        showConfirmDialog("是否确认" + punchType + "？");
                    }
                }
            }
        });

        // 统计区域独立点击事件（文本按钮和整个区域各自独立）
        statisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStatistics();
            }
        });


        punchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This text button checks only the status text, not inGeofence or inPunchWindow.
                if (statusTextView.getText().toString().startsWith("已进入考勤范围")) {
                    String punchType = punchStatusView.getText().toString();
                    if (punchType.equals("更新打卡")) {
                        showConfirmDialog("是否更新打卡时间和地点？");
                    } else {
                        showConfirmDialog("是否确认" + punchType + "？");
                    }
                }
            }
        });
        statisticsLayout.setOnClickListener(new View.OnClickListener() {//统计布局
            @Override
            public void onClick(View v) {
                openStatistics();
            }
        });
        endLayout.setOnClickListener(new View.OnClickListener() {//下班打卡布局
            @Override
            public void onClick(View v) {
                openStatistics();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnRetryRefresh();
            }
        });
    }

    /**
     * Creates the AMap client once per activity instance, set up for one high-accuracy result with
     * a reverse-geocoded address and no cached result. Any failure is shown to the user for 6 s
     * and rethrown as a RuntimeException, so nothing after it runs.
     */
    private void initLocationClient() {
        //初始化定位客户端及监听器
        if (locationClient == null) {
            try {
                // 初始化定位
                locationClient = new AMapLocationClient(getApplicationContext());
                locationClient.setLocationListener(this);
                //设置定位参数
                AMapLocationClientOption locationOption = new AMapLocationClientOption();
                // 高精度定位模式
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                locationOption.setOnceLocation(true); // 单次定位
                locationOption.setNeedAddress(true);//返回逆地理地址信息
                locationOption.setLocationCacheEnable(false); //不使用缓存定位
                // 将配置应用到客户端
                locationClient.setLocationOption(locationOption);

                Log.i("Location", "定位客户端初始化成功");
            } catch (Exception e) {
                String errorMsg = "定位客户端初始化失败: " + e.getMessage();
                Log.e("Location", errorMsg);
                WindowToast windowToast = WindowToast.getInstance(this);
                windowToast.setText(errorMsg);
                windowToast.setDuration(6000L);
                windowToast.show();
                throw new RuntimeException(e);
            }

        }
        // 启动定位
        if (locationClient.isStarted()) {
            locationClient.stopLocation();
        }
        if (aMap != null) {
            aMap.clear();
        }
        startLocation();//开始定位
    }

    /**
     * Relaunches this page with the same Intent, so every field, the map and the location client
     * start fresh in the new instance.
     */
    private void btnRetryRefresh() {//重启页面，重新获取定位
        finish();
        startActivity(getIntent());
    }

    /**
     * Must run after setContentView. pageTag comes from the launching Intent and is later passed
     * on to the statistics page.
     */
    private void findViews() {
        refreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.accent);
        refreshLayout.setOnRefreshListener(this);
        Intent intent = getIntent();
        pageTag = intent.getStringExtra("pageTag");
        toolBar = (SimpleToolBar) findViewById(R.id.toolBar);
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        nameView = (TextView) findViewById(R.id.tvUserName);
        startTimeView = (TextView) findViewById(R.id.tvDayTitle);
        startLayout = (ConstraintLayout) findViewById(R.id.layoutCurrentStatus);
        startPointView = (TextView) findViewById(R.id.tvDayTitle2);
        endTimeView = (TextView) findViewById(R.id.tvLastPunchTime);
        endLayout = (ConstraintLayout) findViewById(R.id.layoutLastPunch);
        statisticsLayout = (ConstraintLayout) findViewById(R.id.lyStatistics);
        endPointView = (TextView) findViewById(R.id.tvLastPunchPoint);
        punchStatusView = (TextView) findViewById(R.id.tvPunchStatus);
        currentTimeView = (TextView) findViewById(R.id.tvCurrentTime);
        statusTextView = (TextView) findViewById(R.id.tvLocationStatus);
        locationView = (TextView) findViewById(R.id.tvViewLocation);
        punchLayout = (ConstraintLayout) findViewById(R.id.punchButton);
        statisticsButton = (TextView) findViewById(R.id.btnStatistics);
        settingsLayout = (LinearLayout) findViewById(R.id.settingsButton);
        statusIcon = (ImageView) findViewById(R.id.ivStatusIcon);
        gotoWorkExceptionView = (TextView) findViewById(R.id.tvDayTitle3);
        afterWorkExceptionView = (TextView) findViewById(R.id.tvDayTitle4);
        punchTextView = (TextView) findViewById(R.id.tvSubmitAttendance);
        yesterdayDateView = (TextView) findViewById(R.id.btnFixPunch);
        retryButton = (Button) findViewById(R.id.btnRetry);
        bindClickListeners();

    }

    /**
     *  根据当前时间，从上下班时间的范围来修改上下班打卡状态
     * @param punchCardSettings
     */
    private void refreshPunchStatus(PunchCardSettings punchCardSettings) {

        // Runs once a second from the tick handler and once when settings load. Each call
        // recomputes the label, button background and status from scratch, so every branch below
        // sets all three itself.
        this.inPunchWindow = false;
        // 1. 获取当前时间（毫秒）
        currentTime = ClockTimer.getInstance().getTime();

        // 2. 解析每日上下班时间（从PunchCardSettings获取）
        long gotoWorkTime = punchCardSettings.getGotoWorkTime();
        long afterWorkTime = punchCardSettings.getAfterWorkTime();
        // 3. 检查当前是否需要打卡
        if (PunchCardChecker.isWorkDay(punchCardSettings, currentTime)) {
            // 4. 按打卡类型更新打卡状态
            int type = punchCardSettings.getType();
            // Type 1 allows punching all day. No start and no end time gives "上班打卡", a start time
            // only gives "下班打卡", an end time only gives an empty label, and both times give
            // "更新打卡". The window flag is always true here, so only the range decides the status
            // and whether the button is greyed.
            if (type == 1) {


                String punchLabel="更新打卡";
                if (punchRecord.getStartTime() == 0 && punchRecord.getEndTime() == 0) { //未上班打，同时未下班
                    punchLabel="上班打卡";

                } else if (punchRecord.getStartTime() == 0 || punchRecord.getEndTime() == 0) { /*上下班有一个打过的*/
                    if (punchRecord.getStartTime() != 0 && punchRecord.getEndTime() == 0) {//上班已打,下班未打

                        punchLabel="下班打卡";
                    } else {
                        punchLabel="";
                    }
                }
                punchStatusView.setText(punchLabel);
                punchLayout.setBackgroundResource(R.drawable.bg_clock_punch_btn);
                inPunchWindow = true;
                if (inAttendanceRange) {
                    setStatus(R.drawable.ic_map_grey_500_24dp, "已进入考勤范围:" + areaName);
                } else {
                    setStatus(R.drawable.ic_warning_red_24dp, "超出管理员指定打卡范围");
                    punchLayout.setBackgroundResource(R.drawable.bg_clock_punch_0btn);
                }
            } else if (type == 2) {
                // 5. 检查当前时间是否在打卡窗口内
                PunchCardChecker.PunchCheckResult result = PunchCardChecker.checkPunchWindow(punchCardSettings, currentTime);
                // Type 2 starts from the closed state. The start-window and end-window blocks
                // below then override it, and the end block runs last, so its label wins when both
                // windows are open.
                punchStatusView.setText("打卡");
                punchLayout.setBackgroundResource(R.drawable.bg_clock_punch_0btn);
                setStatus(R.drawable.ic_warning_red_24dp, "当前不在打卡时间范围内");
                boolean inWindow = result.inWindow;
                if (result.gotoWindowOk) {//上班打卡规则
                    if (punchRecord.getStartTime() == 0) {//未上班打卡
                        String punchLabel="上班打卡";
                        // Late means currentTime is greater than gotoWorkTime by any amount, even
                        // 1 ms; that gives "迟到打卡" on the btn2 background. A time exactly equal to
                        // the start still gives "上班打卡".
                        this.isLate = currentTime > gotoWorkTime;
                        if (isLate) {/*迟到打卡*/
                            punchLabel="迟到打卡";
                            punchLayout.setBackgroundResource(R.drawable.bg_clock_punch_btn2);
                        } else {
                            punchLayout.setBackgroundResource(R.drawable.bg_clock_punch_btn);
                        }
                        punchStatusView.setText(punchLabel);
                        inPunchWindow = true;
                        if (inAttendanceRange) {
                            setStatus(R.drawable.ic_map_grey_500_24dp, "已进入考勤范围:" + areaName);
                        } else {
                            setStatus(R.drawable.ic_warning_red_24dp, "超出管理员指定打卡范围");
                            punchLayout.setBackgroundResource(R.drawable.bg_clock_punch_0btn);
                        }
                    } else {/*已上班打卡，显示下班打卡*/
                        // After a start punch inside the start window, the label becomes "下班打卡"
                        // but the button stays grey and inPunchWindow stays false, so the punch
                        // area ignores taps unless the end window also applies.
                        punchStatusView.setText("下班打卡");
                        punchLayout.setBackgroundResource(R.drawable.bg_clock_punch_0btn);
                        if (inAttendanceRange) {
                            setStatus(R.drawable.ic_map_grey_500_24dp, "已进入考勤范围:" + areaName);
                        } else {
                            setStatus(R.drawable.ic_warning_red_24dp, "超出管理员指定打卡范围");
                            punchLayout.setBackgroundResource(R.drawable.bg_clock_punch_0btn);
                        }
                    }
                }
                if (result.afterWindowOk) {
                    // Hides the yesterday date; the block at the end of this branch may show it
                    // again in the same call.
                    yesterdayDateView.setVisibility(View.GONE);
                    if (punchRecord.getEndTime() == 0) {//未下班打卡
                         String punchLabel;
                        // The assignment inside the condition stores the early-leave state in the
                        // field as well as choosing the label.
                        if (this.isEarlyLeave = PunchCardChecker.isBeforeOffWork(punchCardSettings, currentTime)) {//早退
                            punchLabel="早退打卡";
                            punchLayout.setBackgroundResource(R.drawable.bg_clock_punch_btn2);
                        } else {
                            punchLabel="下班打卡";
                            punchLayout.setBackgroundResource(R.drawable.bg_clock_punch_btn);
                        }
                        punchStatusView.setText(punchLabel);

                    } else {/*已下班打卡*/

                        // When an end time is already recorded, a repeat punch before end-of-work
                        // is still labelled early leave; after end-of-work it reads "更新打卡".
                        if ((this.isEarlyLeave = PunchCardChecker.isBeforeOffWork(punchCardSettings, currentTime))) {/*提前下班*/
                            punchStatusView.setText("早退打卡");
                            punchLayout.setBackgroundResource(R.drawable.bg_clock_punch_btn2);
                        } else {
                            punchStatusView.setText("更新打卡");
                            punchLayout.setBackgroundResource(R.drawable.bg_clock_punch_btn);
                        }


                    }
                    inPunchWindow = true;
                    if (inAttendanceRange) {
                        setStatus(R.drawable.ic_map_grey_500_24dp, "已进入考勤范围:" + areaName);
                    } else {
                        setStatus(R.drawable.ic_warning_red_24dp, "超出管理员指定打卡范围");
                        punchLayout.setBackgroundResource(R.drawable.bg_clock_punch_0btn);
                    }
                }
                //未上下班打卡处理
                if (punchRecord.getStartTime() == 0 && punchRecord.getEndTime() == 0) {
                    // Before any punch today and before the start time, the yesterday button shows
                    // the date one day before currentTime, in the dotted pattern.
                    if (gotoWorkTime > currentTime) {//显示昨天日期
                        String textYesterday = DateUtil2.formatDateOrZeros(DateUtil2.addDays(-1, currentTime), DateUtil2.dottedDatePattern);
                        yesterdayDateView.setVisibility(View.VISIBLE);
                        yesterdayDateView.setText(textYesterday);
                    }
                }
            }
        } else {
            punchStatusView.setText("打卡");
            punchLayout.setBackgroundResource(R.drawable.bg_clock_punch_0btn);
            setStatus(R.drawable.ic_warning_red_24dp, "当前不在打卡时间范围内");
        }
    }

    private void openStatistics() {
        // Acts only once settings exist, which in this activity's flow means punchRecord has
        // already been loaded.
        if (punchSettings != null) {//考勤组存在时，查看统计数据
            startActivity(new Intent(this, StatisticsActivity.class)
                    .putExtra("PunchRecordList", punchRecord)
                    .putExtra("pageTag", pageTag));
            new EscortSession("okktvl").initTask();
        }
    }

    /**
     * 检查定位服务是否开启
     */
    private boolean isLocationServiceEnabled() {
        // True if either the GPS or the network provider is enabled; a missing LocationManager
        // counts as off.
        android.location.LocationManager locationManager = (android.location.LocationManager) getSystemService(android.content.Context.LOCATION_SERVICE);
        return locationManager != null && (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    //修改页面打卡状态
    private void setStatus(int statusDrawableId, String statusText) {
        // Changes the icon and text together. The "你不在打卡组内" prefix also hides the view-location
        // link, and nothing in this class shows that link again for this instance.
        statusIcon.setImageDrawable(ContextCompat.getDrawable(this, statusDrawableId));
        statusTextView.setText(statusText);
        if (statusText.startsWith("你不在打卡组内")) {
            locationView.setVisibility(View.GONE);
        }
    }

    private void showTipDialog(String message, boolean noticeOnly) {//未加入打卡组的提示
        // Replaces any tip dialog still showing. With noticeOnly the dialog is only tagged through
        // applySource; otherwise its onCancel callback opens group management with pageTags "无组".
        if (this.tipDialog != null && this.tipDialog.isShowing()) {
            this.tipDialog.dismiss();
        }

        this.tipDialog = new ConfirmDialog2(this, message);
        this.tipDialog.initView();
        if (noticeOnly) {
            this.tipDialog.applySource("OrderCheckActivity");
        } else {
            this.tipDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {//进入设置考勤组
                @Override
                public void onCancel() {
                    ClockAndOutActivity.this.startActivity(new Intent(ClockAndOutActivity.this, ClockGroupMActivity.class).putExtra("pageTags", "无组"));
                }

                @Override
                public void onConfirm() {
                    DialogListenerBinder.bindListener(this);
                }
            });
        }

    }

    private void showConfirmDialog(String message) {
        // Dismisses any earlier confirm dialog so only one is open. The punch is submitted from
        // the listener's onCancel callback, which shows a loading message and runs
        // signInMarkLoader; onConfirm only passes the listener to DialogListenerBinder.
        if (this.actionDialog != null && this.actionDialog.isShowing()) {
            this.actionDialog.dismiss();
        }
        this.actionDialog = new ConfirmDialog2(this, message);
        this.actionDialog.initView();
        this.actionDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onCancel() {
                //提交打卡
                new EscortSession("y5xtb9").initTask();
                ClockAndOutActivity.this.showLoadingMessage("");
                ClockAndOutActivity.this.executeTasks(signInMarkLoader);
            }

            @Override
            public void onConfirm() {
                DialogListenerBinder.bindListener(this);
            }
        });
    }

    private void stopClockTimer() {
        // A cancelled Timer cannot be scheduled again, so the reference is dropped to let
        // startClockTimer create a new one.
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
    }

    private void startClockTimer() {
        // Fires at once and then every 1000 ms. The TimerTask runs off the UI thread, so it only
        // posts what=1 to timeHandler. Both onResume and a record load call this, and the null
        // guard keeps it to a single timer.
        if (clockTimer == null) {
            clockTimer = new Timer();
            clockTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    timeHandler.sendMessage(message);
                }
            }, 0L, 1000L);
        }

    }

    /**
     * Response code "1" means the user is in no group: the settings are dropped, the button is
     * greyed, and the presenter is asked for the company's groups, which ends in
     * onClockGroupLoaded. For any other code, the times are set to today, the status is refreshed,
     * the addresses are copied and drawn, and the range is computed; updateGeofence runs after
     * refreshPunchStatus, so its range status replaces the one just set.
     */
    @Override
    public void onPunchSettingsLoaded(PunchCardSettings punchCardSettings) {
        PunchCardActions.updatePunchCardSettings(this, punchCardSettings);
        this.punchSettings = punchCardSettings;
        if (punchCardSettings.getCode() != null && punchCardSettings.getCode().equals("1")) {
            this.punchSettings = null;
            punchStatusView.setText("打卡");
            punchLayout.setBackgroundResource(R.drawable.bg_clock_punch_0btn);
            setStatus(R.drawable.ic_warning_red_24dp, "你不在打卡组内，无法打卡，请联系管理员");
            stopRefreshing();
            clockPresenter.loadClockGroups("", false);
        } else {
            this.punchSettings = punchCardSettings;
            PunchCardTimes.applyToToday(punchCardSettings);
            refreshPunchStatus(punchCardSettings);
            addressList = new ArrayList<>();
            addressList.addAll(punchCardSettings.getAddressList());
            addAddressMarkers();
            updateGeofence();
            stopRefreshing();
        }
    }

    @Override
    public void MenuClick(View v) { //菜单事件
        // Group management opens only when PermissionUtils grants "035"; otherwise a one-button
        // notice is shown.
        if (PermissionUtils.isPermissionGranted("035")) {
            startActivity(new Intent(this, ClockGroupMActivity.class));
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }

    }

    /**
     * An empty group list lets a permitted user start setting rules from the tip dialog; every
     * other case shows a notice-only dialog.
     */
    @Override
    public void onClockGroupLoaded(ClockGroupList clockGroupList) {//设置考勤组
        PunchCardActions.showClockGroup(this, clockGroupList);
        if (clockGroupList.getList().size() == 0) {//尚未设置
            if (PermissionUtils.isPermissionGranted("035")) {
                showTipDialog("公司尚未设置任何打卡规则，要立即设置吗？", false);
            } else {
                showTipDialog("你当前不属于任何打卡组,请联系管理员设置你的打卡规则！", true);
            }
        } else {//已添加考勤组
            showTipDialog("你当前不属于任何打卡组,请联系管理员设置你的打卡规则！", true);
        }
    }

    /**
     * Builds the presenter and both request tasks without running them. onLocationChanged, the
     * confirm dialog and a successful punch execute them later.
     */
    @Override
    protected void initData() {
        clockPresenter = new PunchCardPresenter(this);
        clockPresenter.setView(this);
        punchRecordLoader = new Task<PunchRecordList>() {//获取今日打卡状态
            @Override
            public PunchRecordList compute() {
                if (StringUtils.isNullOrBlank("http://office.example")) {
                    return ModelUtils.buildModel(PunchRecordList.class);
                }
                Map<String, Object> params = new HashMap<>();
                // The request date uses ClockTimer's time, the same clock that refreshPunchStatus
                // uses.
                params.put("date", ClockTimer.getInstance().getTime());
                return (PunchRecordList) new SecureRequest(PunchRecordList.class)
                        .execute("http://office.example/api/work/signIn/self/record/tody", params, UserPrefs.getDesToken());
            }

            /**
             * 获取今日打卡结果
             * @param punchRecordList
             */
            @Override
            public void deliverResult(PunchRecordList punchRecordList) {
                // On success it fills the avatar, name and today's start and end rows, starts the
                // tick, and asks the presenter for settings, which continues in
                // onPunchSettingsLoaded. On failure it only shows the server message for 6 s, and
                // the page has no settings until it is refreshed.
                dismissLoadingSafe();
                if (punchRecordList.isSuccess()) {
                    punchRecord = punchRecordList;
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.img_profile_no_bg_24dp);
                    Glide.with(ClockAndOutActivity.this).load(punchRecordList.getHeadUrl()).apply(options).into(avatarView);
                    nameView.setText(punchRecordList.getName());
                    // The row is hidden first and shown again below when either time is non-zero.
                    startLayout.setVisibility(View.GONE);
                    //打卡后刷新
                    long startTime = punchRecordList.getStartTime();//上班时间
                    if (startTime != 0) {//上班打卡成功
                        String punchInTime = DateUtil2.formatDateOrZeros(startTime, DateUtil2.shortTimePattern);
                        startLayout.setVisibility(View.VISIBLE);
                        statisticsLayout.setVisibility(View.VISIBLE);
                        startTimeView.setText("上班 " + punchInTime);
                        startPointView.setText(punchRecordList.getStartPoint());
                        // The exception labels appear when the start state equals 2 or the end
                        // state equals 3; this method never hides them again.
                        if (punchRecordList.getGotoWorkExceptionState() == 2) {//异常

                            gotoWorkExceptionView.setVisibility(View.VISIBLE);
                        }
                    }
                    long endTime = punchRecordList.getEndTime();//下班时间
                    if (endTime != 0) {//下班也打卡
                        String punchOutTime = DateUtil2.formatDateOrZeros(endTime, DateUtil2.shortTimePattern);
                        startLayout.setVisibility(View.VISIBLE);
                        endLayout.setVisibility(View.VISIBLE);
                        endTimeView.setText("下班 " + punchOutTime);
                        endPointView.setText(punchRecordList.getEndPoint());
                        if (punchRecordList.getAfterWorkExceptionState() == 3) {
                            afterWorkExceptionView.setVisibility(View.VISIBLE);
                        }
                    }

                    startClockTimer();
                    clockPresenter.loadOwnGroupSettings();
                    stopRefreshing();
                } else {
                    WindowToast windowToast = WindowToast.getInstance(hostActivity);
                    windowToast.setText(punchRecordList.getMessage() + "\n" + "获取今日打卡状态失败无法打卡，下拉刷新重试！");
                    windowToast.setDuration(6000L);
                    windowToast.show();
                    stopRefreshing();
                }
            }
        };

        signInMarkLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://office.example")) {
                    BaseResponse data = new BaseResponse();
                    data.setSuccess(true);
                    return data;
                }

                Map<String, Object> params = new HashMap<>();
                // Coordinates and address come from the last successful location result. The
                // confirm dialog that runs this task needs the in-range status text, which is set
                // only after a location result.
                params.put("lon", String.valueOf(longitude));
                params.put("lat", String.valueOf(latitude));
                params.put("cityCode", cityCode);
                params.put("address", address);
                return (new SecureRequest(BaseResponse.class))
                        .execute("http://office.example/api/work/signIn/mark", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                dismissLoadingSafe();
                // A successful punch reloads today's record, which redraws the rows and the label
                // along the same path as the first load, and then shows a success dialog.
                if (baseResponse.isSuccess()) {
                    showLoadingMessage("");
                    executeTasks(punchRecordLoader);
                    resultDialog = new MessageDialog(ClockAndOutActivity.this, "打卡成功", "我知道了", false);
                    resultDialog.inflateAndShow();
                    resultDialog.setOnConfirmListener(() -> {
                    });

                } else {
                    showMessage(baseResponse.getMessage());
                }
            }
        };
    }

    /**
     * Passes the bundle to MapView.onCreate before the map is used; the permission callback also
     * calls this method again.
     */
    public void initMapView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 创建地图
        initMap();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViews. The map view is created last, and that starts
        // the permission and location chain.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_and_out);
        this.savedInstanceState = savedInstanceState;
        hostActivity = this;
        findViews();
        initMapView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Releases the map view and the location client, stops the tick, and calls clearView on
        // the presenter.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        stopClockTimer();
        // 清理presenter引用
        if (clockPresenter != null) {
            clockPresenter.clearView(this);
        }
    }

    //定位回调处理
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location is ignored. On success the coordinates, address, city code and AOI name
        // are stored for the punch request and the range text, and latitude, longitude and adCode
        // are saved to UserPrefs. The map is centred at zoom 16 with a position marker, and
        // today's record is loaded. On failure only a message is shown.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息
                double lat = aMapLocation.getLatitude();
                double lng = aMapLocation.getLongitude();
                this.latitude = lat;
                this.longitude = lng;
                currentLatLng = new LatLng(lat, lng);
                address = aMapLocation.getAddress();
                String province = aMapLocation.getProvince();
                String city = aMapLocation.getCity();
                String district = aMapLocation.getDistrict();
                String street = aMapLocation.getStreet();
                String streetNo = aMapLocation.getStreetNum();
                String poiName = aMapLocation.getPoiName();
                String aoiName = aMapLocation.getAoiName();
                areaName = aoiName;
                cityCode = aMapLocation.getCityCode();
                String adCode = aMapLocation.getAdCode();
                UserPrefs.putDouble("latitude", lat);
                UserPrefs.putDouble("longitude", lng);
                UserPrefs.putString("adCode", adCode);

                //移动到当前位置
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16));
                if (needClearMap) {
                    if (aMap != null) {
                        aMap.clear();
                        needClearMap = false;
                    }
                }
                //定义图标
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(currentLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dian));
                aMap.addMarker(markerOptions); //添加点标记
                showLoadingMessage("");
                executeTasks(punchRecordLoader);
            } else {
                //定位失败
                String errorMsg = "定位失败(错误码:" + aMapLocation.getErrorCode() + "):" + aMapLocation.getErrorInfo() + "\n请下拉刷新重试";
                WindowToast windowToast = WindowToast.getInstance(this);
                windowToast.setText(errorMsg);
                windowToast.setDuration(6000L);
                windowToast.show();
                Log.e("LocationError", errorMsg);
            }
        }
    }

    @Override
    public void onRefresh() {
        btnRetryRefresh();
    }

    /**
     * This and each of the following AttendanceView callbacks pass their argument to one static
     * PunchCardActions or BaseViewHelper method, with this activity.
     */
    @Override
    public void onGroupSaved() {
        PunchCardActions.submitAttendance(this);
    }

    @Override
    public void onStatisticDetailSelected(ClockStatisticDetailBean clockStatisticDetail) {
        PunchCardActions.showClockStatisticBean(this, clockStatisticDetail);
    }

    @Override
    public void onRuleEdited(PunchCardSettings punchCardSettings) {
        PunchCardActions.savePunchCardSettings(this, punchCardSettings);
    }

    @Override
    public void onStatisticDetailDeleted(ClockStatisticDetailBean clockStatisticDetail) {
        PunchCardActions.showClockStatisticDetail(this, clockStatisticDetail);
    }

    @Override
    public void onGroupDeleted() {
        PunchCardActions.onPunchCardStop(this);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void onStatisticDetailEdited(ClockStatisticDetailBean clockStatisticDetail) {
        PunchCardActions.showClockStatistic(this, clockStatisticDetail);
    }

    @Override
    public void onPunchRecordSelected(PunchRecordBean punchRecord) {
        PunchCardActions.showPunchRecord(this, punchRecord);
    }

    @Override
    public void onPunchRecordEdited(PunchRecordBean record) {
        PunchCardActions.showPunchRecordDetail(this, record);
    }

    @Override
    public void onStatisticSummarySelected(ClockStatisticDetailBeanTwo clockStatisticDetailTwo) {
        PunchCardActions.showClockStatisticTwo(this, clockStatisticDetailTwo);
    }

    @Override
    public void onPersonListRequested() {
        PunchCardActions.onPunchCardReset(this);
    }

    @Override
    public void onRuleCreated() {
        PunchCardActions.refreshAttendance(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void onAddressListRequested() {
        PunchCardActions.deleteAttendance(this);
    }

    @Override
    public void onStatisticDetailTwoEdited(ClockStatisticDetailBeanTwo clockStatisticDetailTwo) {
        PunchCardActions.showClockStatisticTwoDetail(this, clockStatisticDetailTwo);
    }

    @Override
    public void onRuleRemoved() {
        PunchCardActions.onPunchCardStart(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void onAddressListLoaded(List<AddressList> addressList) {
        PunchCardActions.showPunchRecords(this, addressList);
    }

    @Override
    public void onPersonsLoaded(List<PersonList> data) {
        PunchCardActions.showPunchSummaryList(this, data);
    }

    @Override
    public void onStatisticDetailTwoSelected(ClockStatisticDetailBeanTwo clockStatisticDetailTwo) {
        PunchCardActions.showClockSummary(this, clockStatisticDetailTwo);
    }

    @Override
    public void onPunchRecordRemoved(PunchRecordBean punchRecord) {
        PunchCardActions.deletePunchRecord(this, punchRecord);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }

    @Override
    public void onPersonsSelected(List<PersonList> data) {
        PunchCardActions.showPunchCards(this, data);
    }

    @Override
    public void onPunchSettingsRequested() {
        PunchCardActions.loadPunchCard(this);
    }

    @Override
    public void onGroupListRequested() {
        PunchCardActions.clearAttendance(this);
    }

    @Override
    public void onStatisticDetailChanged(ClockStatisticDetailBean clockStatisticDetail) {
        PunchCardActions.showClockStatisticCard(this, clockStatisticDetail);
    }

    @Override
    public void onSummaryLoaded(AttendanceSummary attendanceSummary) {
        PunchCardActions.showAttendanceSummary(this, attendanceSummary);
    }



    @Override
    public void onGroupEditRequested() {
        PunchCardActions.loadAttendance(this);
    }

    @Override
    public void onPersonsChanged(List<PersonList> data) {
        PunchCardActions.showPunchList(this, data);
    }

    /**
     * 页面暂停时停止地图和计时
     */
    @Override
    protected void onPause() {
        // While paused, the map is paused and the tick stops, so the clock and punch label do not
        // change until onResume starts a new timer.
        super.onPause();
        if (mapView != null) {
            mapView.onPause();// 生命周期管理
        }
        stopClockTimer();
    }

    /**
     * 授权回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1001 is handled. If every result is granted, or the array is empty,
        // initMapView runs again and this time finds the permissions held. Otherwise the user is
        // told and offered the app's system settings page, and a refresh is then needed to start
        // location.
        if (requestCode == 1001) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                initMapView(savedInstanceState);
            } else {
                WindowToast windowToast = WindowToast.getInstance(this);
                windowToast.setText("需要存储和定位权限，才能正常使用！");
                windowToast.setDuration(6000L);
                windowToast.show();
                ConfirmDialog.create(hostActivity, "申请权限", "需要存储和定位权限，才能正常使用！", "开启权限",
                        () -> {
                            // 跳转到应用权限设置页面
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.parse("package:" + getPackageName())));
                        }
                ).show();
            }
        }
    }

    @Override
    protected void onResume() {
        // Resumes the map and restarts the tick; until settings have loaded, the tick only updates
        // the clock text.
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        startClockTimer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) { //保存实例状态
        // Lets MapView save its state into the bundle that onCreate later passes back to it.
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }
}
