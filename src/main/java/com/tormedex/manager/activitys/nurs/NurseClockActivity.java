/*
 * Drives a caregiver attendance clock-in screen: it gets location permission, takes one
 * high-accuracy AMap location fix, loads today's punch record, then asks for the user's
 * punch-group settings and draws each allowed address as a circle and a labelled marker on the
 * map. Control runs checkPermissionsAndLocate, setupLocation, startLocating and onLocationChanged,
 * then recordTask, whose success starts a one-second Timer and calls
 * presenter.loadOwnGroupSettings; showCardSettings then stores punchSettings and runs
 * checkInRange. Each timer tick re-runs updatePunchState, which rewrites the button caption,
 * background and label from punchRecord, punchSettings, the ClockTimer time and insideRange. The
 * button and label texts double as state, because the click handlers read them back to decide what
 * to do. A confirmed punch submits signInTask with the last fix, and success reloads today's
 * record so the screen refreshes.
 */
package com.tormedex.manager.activitys.nurs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.R;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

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
import com.tormedex.manager.activitys.Attendance.ClockRulesActivity;
import com.tormedex.manager.activitys.Attendance.StatisticsActivity;
import com.tormedex.manager.activitys.Attendance.ViewClockLocationActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.AttendanceView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.PunchCardActions;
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
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.PunchCardPresenter;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.PunchCardChecker;
import com.tormedex.manager.utils.PunchCardTimes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.MessageDialog;
import com.tormedex.manager.view.WindowToast;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @describe 护工考勤打卡页面
 */
@ContentView(2131493073)
public class NurseClockActivity extends BaseActivity implements AttendanceView, AMapLocationListener, ToolBarBackListener {
    @BindView
    ConstraintLayout clPunch;
    /**
     * tvClock's text is both the button caption and the action name: clPunch and tvUpdate read it
     * back to build the confirmation prompt, so changing a caption in updatePunchState also
     * changes that prompt.
     */
    @BindView
    TextView tvClock;
    @BindView
    ConstraintLayout clPunchRecord;
    @BindView
    ConstraintLayout clSbL;
    @BindView
    TextView tvStartAddress;
    @BindView
    TextView tvStartTime;
    @BindView
    ConstraintLayout clXbL;
    @BindView
    TextView tvCheckOut;
    @BindView
    TextView tvEndAddress;
    @BindView
    TextView tvEndTime;
    @BindView
    TextView tvXbZt;
    @BindView
    TextView tvDate;
    @BindView
    TextView tvLabel;
    /**
     * tvClockLabel's text serves as range state for the click handlers: clPunch and tvUpdate go on
     * only when it starts with 已进入考勤范围, and tvCheckOut picks its target page by comparing it with
     * the exact strings passed to setClockLabel.
     */
    @BindView
    TextView tvClockLabel;
    @BindView
    TextView tvSbLate;
    @BindView
    ImageView ivInsure;
    @BindView
    ImageView iv_label_icon;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvTime;
    /**
     * Milliseconds from ClockTimer, refreshed on every updatePunchState call and used for the
     * workday, window, late and early-leave checks.
     */
    private long currentTime;
    /**
     * Non-null only while the one-second ticker runs; startTimer and stopTimer use null as the
     * stopped marker.
     */
    private Timer timer;

    /**
     * 每秒更新一次
     */
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1){
                tvTime.setText(DateUtil2.formatDateOrZeros(System.currentTimeMillis(), DateUtil2.timePattern));
                // The guard keeps updatePunchState, which reads punchRecord and the settings, from
                // running on ticks before showCardSettings stores settings; onResume can start
                // ticks well before that.
                if (punchSettings != null) {
                    updatePunchState(punchSettings);
                }
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing here.
            return false;
        }
    });

    private Activity activity;
    /**
     * Today's record from recordTask; a start or end time of 0 means that punch has not been made,
     * which updatePunchState uses to choose the caption.
     */
    PunchRecordList punchRecord;
    /**
     * insideRange and insideAttendanceRange are assigned together, and only in checkInRange;
     * updatePunchState reads insideRange for the label, while the punch click is gated on
     * insideAttendanceRange.
     */
    private boolean insideRange;
    private boolean insideAttendanceRange;
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    /**
     * 标签图标
     */
    private MarkerOptions markerOptions;
    private AMapLocationClient locationClient;
    private MessageDialog resultDialog;
    private PunchCardPresenter presenter;
    private PunchCardSettings punchSettings;
    private ConfirmDialog2 tipDialog;
    Task<PunchRecordList> recordTask;
    Task<BaseResponse> signInTask;
    private ConfirmDialog2 permissionDialog;

    private double latitude;
    private double longitude;
    /**
     * Set only by a successful fix in onLocationChanged; checkInRange tests circle containment
     * against it.
     */
    private LatLng currentLatLng;
    /**
     * address and cityCode start empty and are replaced by each successful fix, then sent with the
     * punch in signInTask.
     */
    private String address = "";
    private String cityCode = "";
    private String aoiName;
    private List<AddressList> addressList;
    private boolean lateFlag;
    private boolean earlyLeaveFlag;
    /**
     * Reset to false at the start of every updatePunchState and set true only in branches that
     * allow a punch; clPunch requires it.
     */
    private boolean canPunch;
    private Circle currentCircle;
    /**
     * Circles drawn for the current address list; the list is emptied at the start of
     * checkInRange, while the shapes on the map are removed only by aMap.clear in setupLocation.
     */
    private List<Circle> circles = new ArrayList<>();
    boolean shouldClearMap = false;

    /**
     * 检查当前位置是否在打卡范围内
     */
    private void checkInRange() {
        // Starting from an empty list means containment is tested only against circles drawn in
        // this call.
        circles.clear();
        // For an empty address list the body never runs, so the label and both range flags keep
        // their earlier values, which are false before any check.
        for (int i = 0; i < addressList.size(); i++) {
            AddressList address = addressList.get(i);
            double gcjLng = address.getLongitude();
            double gcjLat = address.getLatitude();

            LatLng latLng = new LatLng(gcjLat, gcjLng);
            // The radius is the address range in metres, as CircleOptions takes it; a range of 300
            // draws a 300 m circle around that address.
            currentCircle = aMap.addCircle(new CircleOptions().
                    center(latLng).
                    radius(address.getRange()).
                            strokeColor(ContextCompat.getColor(this, 2131099651)).
                            fillColor(ContextCompat.getColor(this, 2131099685)).
                            strokeWidth(5f));
            circles.add(currentCircle);

            // The test runs after each circle is added, so the label and flags are rewritten on
            // every pass; after the last pass they tell whether the fix lies inside any circle.
            // With addresses A and B where only B contains the fix, pass one sets out of range and
            // pass two sets in range.
            boolean inAnyCircle = false;
            for (Circle circle : circles) {
                if (circle.contains(currentLatLng)) {
                    inAnyCircle = true;
                    break;
                }
            }

            if (!inAnyCircle) {
                setClockLabel(2131624561, "超出管理员指定打卡范围");
                insideAttendanceRange = false;
                insideRange = false;
            } else {
                // aoiName is the area name from the last successful fix.
                setClockLabel(2131624617, "已进入考勤范围:" + aoiName);
                insideAttendanceRange = true;
                insideRange = true;
            }
        }
    }

    //添加标记方法
    private void addAddressMarkers() {
        // Draws one marker per address whose icon is a rendered text bitmap; a posName of Gate
        // with a range of 200 gives the text Gate（200米）.
        for (int i = 0; i < addressList.size(); i++) {
            AddressList address = addressList.get(i);
            //名称+半径（米）
            String name = address.getPosName() + "（" + address.getRange() + "米）";
            double gcjLng = address.getLongitude();
            double gcjLat = address.getLatitude();

            // LatLng takes latitude first, so the stored values are passed in that order.
            LatLng latLng = new LatLng(gcjLat, gcjLng);
            markerOptions = new MarkerOptions()
                    //自定义标签,调用 createMarkerBitmap() 传入字符串对象返回图片对象
                    .icon(BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(name)))
                    .position(latLng)
                    .draggable(true);
            // The marker options were built with draggable(true), so each address marker can be
            // dragged on the map.
            aMap.addMarker(markerOptions);
        }
    }

    /**
     * 检查权限
     */
    private boolean hasPermissions(String[] permissions) {
        // Returns false at the first permission not granted, so all must be granted; an empty
        // array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 创建标记位图
     */
    private Bitmap createMarkerBitmap(String name) {
        View view = getLayoutInflater().inflate(2131493872, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        //设置标记名称
        title.setText(name);
        // measure(0, 0) passes UNSPECIFIED specs, so the detached view takes its natural size from
        // the text; layout must follow so that size applies before drawing.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The bitmap matches the measured size, and ARGB_8888 has an alpha channel so areas the
        // view does not paint stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 申请所有必要权限
     */
    private void requestLocationPermissions() {
        // The same three permissions that hasLocationPermissions checks, so storage must be
        // granted as well before locating starts.
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (hasPermissions(permissions)) {
            setupLocation();
        } else {
            // Request code 1001 is matched in onRequestPermissionsResult, which calls
            // setupLocation when every permission is granted.
            ActivityCompat.requestPermissions(activity, permissions, 1001);
        }
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        // When neither the GPS nor the network provider is on, the client is never started and no
        // fix arrives, so nothing further loads until the page is restarted through
        // btnRetryRefresh.
        if (!isLocationServiceEnabled()) {
            Log.w("Location", "定位服务未开启，请打开定位开关后下拉刷新重试");
            WindowToast showToast = WindowToast.getInstance(this);
            showToast.setText("定位服务未开启，请打开定位开关后下拉刷新重试");
            showToast.setDuration(6000);
            showToast.show();
            return;
        }
        // 开始定位
        locationClient.startLocation();
        Log.i("Location", "定位客户端初始化成功，开始定位...");
    }

    /**
     * 设置位置跟踪
     */
    private void setupLocation() {
        // The client is created once per activity and reused on later calls; onDestroy destroys it
        // and sets it back to null.
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(getApplicationContext());
                locationClient.setLocationListener(this);

                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // Once-location mode delivers one result per startLocation, so onLocationChanged
                // runs once per setupLocation call; with the cache disabled, each start asks for a
                // fresh fix.
                option.setOnceLocation(true);
                option.setNeedAddress(true);
                option.setLocationCacheEnable(false);

                locationClient.setLocationOption(option);
                Log.i("Location", "定位客户端初始化成功");
            } catch (Exception e) {
                String errorMsg = "定位客户端初始化失败: " + e.getMessage();
                Log.e("Location", errorMsg);
                // 显示错误信息
                WindowToast showToast = WindowToast.getInstance(this);
                showToast.setText(errorMsg);
                showToast.setDuration(6000);
                showToast.show();
                // After the toast, the failure is rethrown as a RuntimeException, so the code
                // below never runs with a null client.
                throw new RuntimeException(e);
            }
        }

        // 停止旧的定位
        if (locationClient.isStarted()) {
            // Stopping a running client first lets a repeated call restart the fix cleanly.
            locationClient.stopLocation();
        }


        // 清除地图上的标记
        if (aMap != null) {
            // Clearing removes the previous circles, labels and position marker, so the next fix
            // and settings load redraw them without duplicates.
            aMap.clear();
        }
        startLocating();
    }

    /**
     * 更新打卡状态
     */
    private void updatePunchState(PunchCardSettings settings) {
        // Every call recomputes from scratch; any branch that does not set canPunch leaves
        // punching disabled.
        canPunch = false;
        currentTime = ClockTimer.getInstance().getTime();
        long startTime = settings.getGotoWorkTime();

        // Non-workdays fall to the final else: plain 打卡 caption, disabled background and the
        // outside-time-window label.
        boolean workDay = PunchCardChecker.isWorkDay(settings, currentTime);
        if (workDay) {
            int type = settings.getType();
            // Type 1 allows a punch at any time on a workday, and the caption follows the record:
            // both times 0 gives 上班打卡, only the start set gives 下班打卡, only the end set gives an
            // empty caption, and both set keep 更新打卡.
            if (type == 1) {
                String title = "更新打卡";
                if ((punchRecord.getStartTime() == 0 && punchRecord.getEndTime() == 0)) {
                    title = "上班打卡";
                } else if (punchRecord.getStartTime() == 0 || punchRecord.getEndTime() == 0) {
                    if (punchRecord.getStartTime() != 0 && punchRecord.getEndTime() == 0) {
                        title = "下班打卡";
                    } else {
                        title = "";
                    }
                }
                tvClock.setText(title);
                clPunch.setBackgroundResource(2131231404);
                canPunch = true;
                // Out of range, canPunch stays true but the background and label change; clPunch
                // still does nothing because the label and insideAttendanceRange say out of range.
                if (insideRange) {
                    setClockLabel(2131624617, "已进入考勤范围:" + aoiName);
                } else {
                    setClockLabel(2131624561, "超出管理员指定打卡范围");
                    clPunch.setBackgroundResource(2131231418);
                }
            } else if (type == 2) {
                // For type 2 the window check decides; the defaults set here (打卡, outside-time
                // label, canPunch false) remain when neither gotoWindowOk nor afterWindowOk holds.
                PunchCardChecker.PunchCheckResult checkResult = PunchCardChecker.checkPunchWindow(settings, currentTime);
                tvClock.setText("打卡");
                clPunch.setBackgroundResource(2131231418);
                setClockLabel(2131624561, "当前不在打卡时间范围内");
                boolean inWindow = checkResult.inWindow;
                if (checkResult.gotoWindowOk) {
                    if (punchRecord.getStartTime() == 0) {
                        // Late means the same day and strictly after the start time: with a start
                        // of 08:00, a check at 08:00:01 is late and one at 07:59 is on time.
                        lateFlag = PunchCardChecker.isSameDay(startTime, currentTime) && currentTime > startTime;
                        if (lateFlag) {
                            tvClock.setText("迟到打卡");
                            clPunch.setBackgroundResource(2131231482);
                        } else {
                            tvClock.setText("上班打卡");
                            clPunch.setBackgroundResource(2131231404);
                        }

                        canPunch = true;
                        if (insideRange) {
                            setClockLabel(2131624617, "已进入考勤范围:" + aoiName);
                        } else {
                            setClockLabel(2131624561, "超出管理员指定打卡范围");
                            clPunch.setBackgroundResource(2131231418);
                        }
                    } else {
                        // When the start is already punched and only the start window holds, the
                        // caption reads 下班打卡 but canPunch stays false.
                        tvClock.setText("下班打卡");
                        clPunch.setBackgroundResource(2131231418);

                        if (insideRange) {
                            setClockLabel(2131624617, "已进入考勤范围:" + aoiName);
                        } else {
                            setClockLabel(2131624561, "超出管理员指定打卡范围");
                            clPunch.setBackgroundResource(2131231418);
                        }
                    }
                }

                // When both windows hold, this block runs second, so its caption, background,
                // label and canPunch win.
                if (checkResult.afterWindowOk) {
                    // tvDate is hidden at the start of each after-window pass so it shows only
                    // when the condition further down holds.
                    tvDate.setVisibility(View.GONE);
                    if (punchRecord.getEndTime() == 0) {
                        // 处理早退
                        earlyLeaveFlag = PunchCardChecker.isBeforeOffWork(settings, currentTime);
                        if (earlyLeaveFlag) {
                            tvClock.setText("早退打卡");
                            clPunch.setBackgroundResource(2131231482);
                        } else {
                            tvClock.setText("下班打卡");
                            clPunch.setBackgroundResource(2131231404);
                        }
                    } else {
                        // 处理早退
                        earlyLeaveFlag = PunchCardChecker.isBeforeOffWork(settings, currentTime);
                        if (earlyLeaveFlag) {
                            tvClock.setText("早退打卡");
                            clPunch.setBackgroundResource(2131231482);
                        } else {
                            tvClock.setText("更新打卡");
                            clPunch.setBackgroundResource(2131231404);
                        }
                    }

                    canPunch = true;
                    if (insideRange) {
                        setClockLabel(2131624617, "已进入考勤范围:" + aoiName);
                    } else {
                        setClockLabel(2131624561, "超出管理员指定打卡范围");
                        clPunch.setBackgroundResource(2131231418);
                    }

                    // With no punches today and the configured start still ahead of now, the date
                    // line shows yesterday's date; with a start at 08:00 and a check at 01:00 it
                    // shows the previous day.
                    if ((punchRecord.getStartTime() == 0 && punchRecord.getEndTime() == 0)
                            && settings.getGotoWorkTime() > currentTime) {
                        String yesterdayString = DateUtil2.formatDateOrZeros(DateUtil2.addDays(-1, currentTime), DateUtil2.dottedDatePattern);
                        tvDate.setVisibility(View.VISIBLE);
                        tvDate.setText(yesterdayString);
                    }
                }
            }
        } else {
            tvClock.setText("打卡");
            clPunch.setBackgroundResource(2131231418);
            setClockLabel(2131624561, "当前不在打卡时间范围内");
        }
    }

    /**
     * 打开考勤记录
     */
    private void openStatistics() {
        // Does nothing until settings have loaded; the statistics page gets the current record and
        // a fixed page tag.
        if (punchSettings != null) {
            Intent intent = new Intent(activity, StatisticsActivity.class);
            intent.putExtra("PunchRecordList", punchRecord);
            intent.putExtra("pageTag", "NurseMainActivity");
            startActivity(intent);
            // After launching, an EscortSession is created and initTask called; signIn does the
            // same with its own key.
            EscortSession session = new EscortSession("axmbbw");
            session.initTask();
        }
    }

    /**
     * 显示考勤设置结果
     */
    @Override
    public void showCardSettings(PunchCardSettings settings) {
        // The settings go to PunchCardActions first, whatever their code.
        PunchCardActions.updatePunchCardSettings(this, settings);
        this.punchSettings = settings;
        // Code "1" is the no-punch-group case: punchSettings is cleared so the timer guard stops
        // further updates, and the label set here stays on screen.
        if (settings.getCode() != null && settings.getCode().equals("1")) {
            punchSettings = null;
            tvClock.setText("打卡");
            clPunch.setBackgroundResource(2131231418);
            setClockLabel(2131624561, "你不在打卡组内，无法打卡，请联系管理员");
            showTipDialog("你当前不属于任何打卡组,请联系管理员设置你的打卡规则！", true);
        } else {
            this.punchSettings = settings;
            // PunchCardTimes.applyToToday runs on the settings before updatePunchState compares
            // their times with now.
            PunchCardTimes.applyToToday(punchSettings);
            // This call still sees insideRange from before checkInRange below; the next timer tick
            // picks up the new range result.
            updatePunchState(settings);
            // A fresh list replaces any earlier one, and markers are drawn before the circles and
            // the range check.
            addressList = new ArrayList<>();
            addressList.addAll(settings.getAddressList());
            addAddressMarkers();
            checkInRange();
        }
    }

    /**
     * 提交打卡
     */
    public void signIn() {
        // Shows the loader that signInTask's deliverResult dismisses.
        showLoadingMessage("");
        executeTasks(signInTask);
        EscortSession session = new EscortSession("08unt3");
        session.initTask();
    }

    /**
     * 设置Label
     */
    private void setClockLabel(int icon, String text) {
        iv_label_icon.setImageDrawable(ContextCompat.getDrawable(this, icon));
        tvClockLabel.setText(text);
        // The no-group message also hides tvCheckOut, whose click handler has no branch for that
        // label.
        if(text.startsWith("你不在打卡组内")) {
            tvCheckOut.setVisibility(View.GONE);
        }
    }

    @Override
    public void BackClick(View v) {
        this.finish();
    }

    @Override
    protected void initView() {
        // The activity field is read by the tasks, dialogs and permission checks, so it must be
        // set before they run.
        this.activity = this;
        mSimpleToolBar.setBackListener(this);
    }

    @Override
    public void onAfterInit(Bundle savedInstanceState) {
        super.onAfterInit(savedInstanceState);
        // 获取地图控件引用
        mapView = (MapView) findViewById(2131298418);
        // 必须重写以下方法来管理mapview的生命周期
        mapView.onCreate(savedInstanceState);
        // The map and its UiSettings are fetched only once, and the built-in zoom buttons are
        // hidden.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            // ✅ 隐藏高德地图原生的缩放控件
            uiSettings.setZoomControlsEnabled(false);
        }

        // 检查定位权限
        checkPermissionsAndLocate();
    }

    /**
     * 初始化相关数据
     */
    @Override
    protected void initData() {
        presenter = new PunchCardPresenter(this);
        presenter.setView(this);
        //获取每日打卡记录
        recordTask = new Task<PunchRecordList>() {
            @Override
            public PunchRecordList compute() {
                PunchRecordList response;
                // When StringUtils reports the base address blank, a model built by ModelUtils is
                // returned instead of a network request.
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    response = ModelUtils.buildModel(PunchRecordList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The date sent is the ClockTimer time in milliseconds.
                    params.put("date", ClockTimer.getInstance().getTime());
                    response = new SecureRequest<>(PunchRecordList.class)
                            .execute("http://api.example/api/escortor/work/signIn/self/record/tody", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(PunchRecordList response) {
                dismissLoadingSafe();
                if (response.isSuccess()) {
                    // punchRecord is stored before startTimer below, so ticks that pass the
                    // settings guard find it set.
                    punchRecord = response;
                    // The record area is hidden first and shown again only when a start or end
                    // time exists, so a day with no punches shows no rows.
                    clPunchRecord.setVisibility(View.GONE);
                    long startTime = response.getStartTime();
                    //判断是否有签到打卡
                    if (startTime != 0) {
                        String start = DateUtil2.formatDateOrZeros(startTime, DateUtil2.shortTimePattern);
                        clPunchRecord.setVisibility(View.VISIBLE);
                        clSbL.setVisibility(View.VISIBLE);
                        tvStartTime.setText("上班 " + start);
                        tvStartAddress.setText(response.getStartPoint());
                        // Exception state 2 on the start punch shows tvSbLate; state 3 on the end
                        // punch shows tvXbZt.
                        if (response.getGotoWorkExceptionState() == 2) {
                            tvSbLate.setVisibility(View.VISIBLE);
                        }
                    }
                    //判断是否有签退打卡
                    long endTime = response.getEndTime();
                    if (endTime != 0) {
                        String end = DateUtil2.formatDateOrZeros(endTime, DateUtil2.shortTimePattern);
                        clPunchRecord.setVisibility(View.VISIBLE);
                        clXbL.setVisibility(View.VISIBLE);
                        tvEndTime.setText("下班 " + end);
                        tvEndAddress.setText(response.getEndPoint());
                        if (response.getAfterWorkExceptionState() == 3) {
                            tvXbZt.setVisibility(View.VISIBLE);
                        }
                    }
                    // Only a successful load starts the ticker and requests the group settings, so
                    // a failed load leaves punching disabled until a restart.
                    startTimer();
                    presenter.loadOwnGroupSettings();
                } else {
                    WindowToast showToast = WindowToast.getInstance(activity);
                    showToast.setText(response.getMessage() + "\n获取今日打卡状态失败无法打卡，下拉刷新重试！"); //错误信息提示
                    showToast.setDuration(6000);
                    showToast.show();
                }
            }
        };

        //提交打卡
        signInTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                // With a blank base address a success response is built locally and no request is
                // sent.
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Coordinates go as decimal strings from the last successful fix, with address
                    // and cityCode from the same fix.
                    params.put("lon", String.valueOf(longitude));
                    params.put("lat", String.valueOf(latitude));
                    params.put("cityCode", cityCode);
                    params.put("address", address);
                    response = new SecureRequest<>(BaseResponse.class)
                            .execute("http://api.example/api/escortor/work/signIn/mark", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                dismissLoadingSafe();
                if (response.isSuccess()) {
                    // After success the loader is shown again and today's record reloaded, which
                    // redraws the record rows and, through the ticker, the button.
                    showLoadingMessage("");
                    executeTasks(recordTask);
                    resultDialog = new MessageDialog(activity, "打卡成功", "我知道了", false);
                    resultDialog.inflateAndShow();
                    resultDialog.setOnConfirmListener(() -> {
                    });
                } else {
                    showMessage(response.getMessage());
                }
            }
        };
    }

    /**
     * 重试刷新
     */
    @OnClick
    void btnRetryRefresh() {
        // 当前Activity销毁，并跳转当前页面
        finish();
        // Restarting with the same intent runs the whole flow again, from the permission check to
        // a new fix.
        startActivity(getIntent());
    }

    /**
     * 打卡
     */
    @OnClick
    void clPunch() {
        // Three gates apply: in range, a punch allowed by updatePunchState, and a label that still
        // says in range.
        if (insideAttendanceRange && canPunch) {
            if (tvClockLabel.getText().toString().startsWith("已进入考勤范围")) {
                String clock = tvClock.getText().toString();
                // The prompt is built from the caption; 更新打卡 gets its own wording about updating
                // time and place.
                if (clock.equals("更新打卡")) {
                    showConfirmDialog("是否更新打卡时间和地点？");
                } else {
                    showConfirmDialog("是否确认" + clock + "？");
                }
            }
        }
    }

    /**
     * 上班考勤记录
     */
    @OnClick
    void clSbL() {
        openStatistics();
    }

    /**
     * 下班考勤记录
     */
    @OnClick
    void clXbL() {
        openStatistics();
    }

    /**
     * 释放地图资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view must receive onDestroy; the location client is stopped, destroyed and
        // nulled, the presenter drops this view, and the timer is cancelled so no tick reaches
        // destroyed views.
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if (presenter != null) {
            presenter.clearView(this);
        }
        stopTimer();
    }

    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            // An error code of 0 is AMap's success result; any other code goes to the toast
            // branch.
            if (location.getErrorCode() == 0) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                currentLatLng = new LatLng(latitude, longitude);
                // 地址信息
                address = location.getAddress();
                String province = location.getProvince();
                String city = location.getCity();
                String district = location.getDistrict();
                String street = location.getStreet();
                String streetNum = location.getStreetNum();
                String poiName = location.getPoiName();
                aoiName = location.getAoiName();
                cityCode = location.getCityCode();
                String adCode = location.getAdCode();
                // The camera moves to the fix at zoom 16 before the position marker is added.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16f));
                if (shouldClearMap && aMap != null) {
                    aMap.clear();
                    shouldClearMap = false;
                }
                // 添加当前位置图标
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(currentLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(2131624551));
                aMap.addMarker(markerOptions);
                // Every successful fix reloads today's record, which leads on to the settings
                // request and the range check.
                showLoadingMessage("");
                executeTasks(recordTask);
            } else {
                // A failure shows AMap's error code and text in a toast, and nothing else loads.
                String errText = "定位失败(错误码:" + location.getErrorCode() + "):" + location.getErrorInfo() + "\n请下拉刷新重试";
                WindowToast showToast = WindowToast.getInstance(this);
                showToast.setText(errText);
                showToast.setDuration(6000);
                showToast.show();
                Log.e("LocationError", errText);
            }
        }
    }

    /**
     * 暂停地图和停止定时器
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stopping the timer here and starting it in onResume means no ticks run while the page is
        // hidden.
        stopTimer();
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1001) {
            boolean allGranted = true;
            // An empty result array leaves allGranted true, so setupLocation runs.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                setupLocation();
            } else {
                WindowToast showToast = WindowToast.getInstance(this);
                showToast.setText("需要存储和定位权限，才能正常使用！");
                showToast.setDuration(6000);
                showToast.show();
                // On any denial, the dialog's confirm action opens this app's system details
                // settings page through a package: URI.
                ConfirmDialog.create(activity, "申请权限", "需要存储和定位权限，才能正常使用！", "开启权限", () -> {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName())));
                }).show();
            }
        }
    }

    /**
     * 恢复地图和重启定时器
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // startTimer does nothing when a timer is already running.
        startTimer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @OnClick
    void tvCheckOut() {
        // The label text chooses the page: either range label opens the location view with the
        // address list, the outside-time label opens the rules page, and other labels do nothing.
        if ((tvClockLabel.getText().toString()).equals("超出管理员指定打卡范围") || tvClockLabel.getText().toString().startsWith("已进入考勤范围")) {
            startActivity(new Intent(activity, ViewClockLocationActivity.class)
                    .putExtra("pageTage", "查看")
                    .putExtra("locationList", (Serializable) punchSettings.getAddressList()));
        } else if ((tvClockLabel.getText().toString()).equals("当前不在打卡时间范围内")) {
            startActivity(new Intent(activity, ClockRulesActivity.class)
                    .putExtra("punchCardSettings", punchSettings));
        }
    }

    /**
     * 考勤规则
     */
    @OnClick
    void tvClockRules() {
        // Ignored until settings have arrived.
        if (punchSettings != null) {
            startActivity(new Intent(activity, ClockRulesActivity.class)
                    .putExtra("punchCardSettings", punchSettings));
        }
    }

    /**
     * 考勤记录
     */
    @OnClick
    void tvStatistics() {
        openStatistics();
    }

    /**
     * 更新打卡时间、地点
     */
    @OnClick
    void tvUpdate() {
        // Same prompt as clPunch but gated only on the label text, not on insideAttendanceRange or
        // canPunch.
        if (tvClockLabel.getText().toString().startsWith("已进入考勤范围")) {
            String clock = tvClock.getText().toString();
            if (clock.equals("更新打卡")) {
                showConfirmDialog("是否更新打卡时间和地点？");
            } else {
                showConfirmDialog("是否确认" + clock + "？");
            }
        }
    }

    // 检查定位服务
    private boolean isLocationServiceEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough; a null manager counts as disabled.
        return locationManager != null &&
                (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    // 检查权限状态
    private boolean hasLocationPermissions() {
        // All three permissions must be granted; the set mirrors the array in
        // requestLocationPermissions.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 显示Tip对话框
     */
    private void showTipDialog(String tip, boolean acknowledgeOnly) {
        // A tip dialog that is still showing is dismissed before a new one replaces it.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new ConfirmDialog2(this, tip);
        tipDialog.initView();
        if (acknowledgeOnly) {
            // Only acknowledgeOnly dialogs get applySource called on them.
            tipDialog.applySource("OrderCheckActivity");
        }
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog(String tip) {
        // Shares the permissionDialog field, so a showing permission rationale is dismissed when a
        // punch confirmation opens.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = new ConfirmDialog2(activity, tip);
        permissionDialog.initView();
        // The confirm listener is a NurseClockCallback holding this activity.
        permissionDialog.setOnConfirmListener(new NurseClockCallback(NurseClockActivity.this));
    }

    /**
     * This and the remaining AttendanceView callbacks each forward to one PunchCardActions or
     * BaseViewHelper static call with this activity, and none touch the punch state above.
     */
    @Override
    public void showPunchSettings(PunchCardSettings settings) {
        PunchCardActions.savePunchCardSettings(this, settings);
    }

    @Override
    public void showError(String error) {
        BaseViewHelper.showErrorMessage(this, error);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void resetView() {
        BaseViewHelper.resetView(this);
    }

    @Override
    public void showClockDetail(ClockStatisticDetailBean detail) {
        PunchCardActions.showClockStatisticBean(this, detail);
    }

    @Override
    public void showStatisticDetail(ClockStatisticDetailBean detail) {
        PunchCardActions.showClockStatistic(this, detail);
    }

    @Override
    public void showClockStatistic(ClockStatisticDetailBean detail) {
        PunchCardActions.showClockStatisticDetail(this, detail);
    }

    @Override
    public void showAttendanceSummary(AttendanceSummary summary) {
        PunchCardActions.showAttendanceSummary(this, summary);
    }

    @Override
    public void showClockGroups(ClockGroupList groups) {
        PunchCardActions.showClockGroup(this, groups);
    }

    @Override
    public void showPunchRecord(PunchRecordBean record) {
        PunchCardActions.showPunchRecord(this, record);
    }

    @Override
    public void showPunchRecordDetail(PunchRecordBean record) {
        PunchCardActions.showPunchRecordDetail(this, record);
    }

    @Override
    public void showClockStatisticTwo(ClockStatisticDetailBeanTwo statisticTwo) {
        PunchCardActions.showClockStatisticTwo(this, statisticTwo);
    }

    @Override
    public void showClockStatisticSummary(ClockStatisticDetailBeanTwo statisticTwo) {
        PunchCardActions.showClockSummary(this, statisticTwo);
    }

    @Override
    public void showPunchRecordList(PunchRecordBean record) {
        PunchCardActions.deletePunchRecord(this, record);
    }

    @Override
    public void showClockStatisticDetail(ClockStatisticDetailBeanTwo clockDetail) {
        PunchCardActions.showClockStatisticTwoDetail(this, clockDetail);
    }

    @Override
    public void showAddressList(List<AddressList> addressLists) {
        PunchCardActions.showPunchRecords(this, addressLists);
    }

    @Override
    public void showPersonList(List<PersonList> personList) {
        PunchCardActions.showPunchSummaryList(this, personList);
    }

    @Override
    public void showPersonNames(List<PersonList> personNames) {
        PunchCardActions.showPunchCards(this, personNames);
    }

    @Override
    public void showPersonGroups(List<PersonList> personGroups) {
        PunchCardActions.showPunchList(this, personGroups);
    }

    @Override
    public void showLoadFailed() {
        PunchCardActions.submitAttendance(this);
    }

    @Override
    public void showLoadComplete() {
        PunchCardActions.onPunchCardStop(this);
    }

    @Override
    public void showEmptyView() {
        PunchCardActions.onPunchCardReset(this);
    }

    @Override
    public void showNoData() {
        PunchCardActions.refreshAttendance(this);
    }

    @Override
    public void showNetworkError() {
        PunchCardActions.deleteAttendance(this);
    }

    @Override
    public void showEmptyData() {
        PunchCardActions.loadPunchCard(this);
    }

    @Override
    public void showEmpty() {
        PunchCardActions.clearAttendance(this);
    }

    @Override
    public void showSuccess() {
        PunchCardActions.updateAttendance(this);
    }

    @Override
    public void showClockDetailItem(ClockStatisticDetailBean item) {
        PunchCardActions.showClockStatisticCard(this, item);
    }

    @Override
    public void showContent() {
        PunchCardActions.loadAttendance(this);
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        if (timer != null){
            // A cancelled java.util.Timer cannot be rescheduled, so it is nulled and startTimer
            // builds a new one.
            timer.cancel();
            timer = null;
        }
    }


    /**
     * 启动定时器，每秒更新一次
     */
    private void startTimer() {
        if (timer == null){
            timer = new Timer();
            // Fixed-delay schedule with no initial delay: the first tick comes at once, then about
            // every 1000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Posting a message rather than touching views keeps all UI work on
                    // timeHandler's thread.
                    Message msg = new Message();
                    msg.what = 1;
                    timeHandler.sendMessage(msg);
                }
            }, 0, 1000); // 立即开始，每1000毫秒执行一次
        }
    }


    /**
     * 检查权限并获取位置
     */
    private void checkPermissionsAndLocate() {
        // With permissions already granted it goes straight to setupLocation; otherwise a
        // rationale dialog comes first, and the system request follows only from 去授权.
        if (hasLocationPermissions()) {
            setupLocation();
        } else {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = new ConfirmDialog2(activity, "定位权限和存储申请\n\n用于护工考勤打卡前获取当前的位置信息，和地图数据写入缓存");
            permissionDialog.initView();
            permissionDialog.setButtonTexts("拒绝", "去授权");
            permissionDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    requestLocationPermissions();
                }

                @Override
                public void onCancel() {
                    // Refusing only shows a toast, so no fix is taken and nothing loads.
                    WindowToast showToast = WindowToast.getInstance(activity);
                    showToast.setText("拒绝授权，无法打卡！");
                    showToast.setDuration(6000);
                    showToast.show();
                }
            });
        }
    }
}
