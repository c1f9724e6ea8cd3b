/*
 * Runs an attendance dashboard with three tabs: groups, hospitals (nursing workers) and
 * administrators. Each tab sets queryMode and asks PunchCardPresenter for the punch records of
 * queryDate. The presenter answers through the AttendanceView callbacks, and showPunchRecord,
 * showPunchRecordDetail and deletePunchRecord each pass the PunchRecordBean to applyRecordBean.
 * applyRecordBean sorts the records into not-punched, normal and anomalous lists, fills the
 * counters and the three-column grid, and redraws the AMap map with fence labels, fence circles
 * and avatar markers for on-duty and off-duty punch locations. The week strip and the calendar
 * dialog change queryDate and rerun the query for the current mode, while the hospital list is
 * loaded by a background Task and filtered by typed text.
 */
package com.tormedex.manager.activitys.Attendance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.adapter.attendance.PunchRecordAdapter;
import com.tormedex.manager.adapter.attendance.SelectTextAdapter2;
import com.tormedex.manager.adapter.attendance.WeekAdapter;
import com.tormedex.manager.adapter.HospitalSelectAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.AttendanceView;
import com.tormedex.manager.contract.PunchCardActions;
import com.tormedex.manager.presenter.PunchCardPresenter;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.SelectText;
import com.tormedex.manager.model.attendance.AddressList;
import com.tormedex.manager.model.attendance.AttendanceSummary;
import com.tormedex.manager.model.attendance.ClockGroupBean;
import com.tormedex.manager.model.attendance.ClockGroupList;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBean;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBeanTwo;
import com.tormedex.manager.model.attendance.PersonList;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.model.attendance.PunchRecordBean;
import com.tormedex.manager.model.attendance.PunchRecordList;
import com.tormedex.manager.model.attendance.WeekBean;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.HospitalSorter;
import com.tormedex.manager.utils.MapTouchListener;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;
import com.tormedex.manager.view.HospitalSearchPopup;
import com.tormedex.manager.view.CalendarDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 管理员考勤管理页面
 */
@ContentView(R.layout.activity_attendance_management)
public class AttendanceManagementActivity extends BaseActivity implements TextWatcher, CalendarDialog.OnDateSelectedListener, AMap.OnMarkerClickListener, AttendanceView,ToolBarBackListener {

    @BindView
    RelativeLayout rlLeft;
    @BindView
    RelativeLayout rlCenter;
    @BindView
    ConstraintLayout btnAdministrators;
    @BindView
    ConstraintLayout btnNursingWorkers;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvDate;
    @BindView
    RecyclerView timeRecyclerView;
    @BindView
    RecyclerView mLabelRecyclerview;
    @BindView
    TextView CheckedInNum;
    @BindView
    TextView NotPunchedNum;
    @BindView
    TextView workCardNum;
    @BindView
    RecyclerView mRecyclerview;
    @BindView
    TextView tvHospital;
    @BindView
    ConstraintLayout clHospital;
    @BindView
    ConstraintLayout clSearchList;
    @BindView
    EditText etSearch;
    @BindView
    RecyclerView mRecyclerSearchView;
    @BindView
    RelativeLayout rlRight;
    @BindView
    View shadows;

    /**
     * Mirrors whether clSearchList is shown, so clHospital can toggle it and view1 can reset it.
     */
    private boolean searchListVisible = false;
    /**
     * Backs searchAdapter and channelPopup, so it is cleared and refilled in place rather than
     * replaced. Replacing it would leave both holding the old list.
     */
    List<Hospital> searchResults = new ArrayList<>();
    /**
     * Unfiltered copy of the hospitals with isType() true. afterTextChanged rebuilds searchResults
     * from it.
     */
    List<Hospital> allHospitals = new ArrayList<>();
    private CalendarDialog dateDialog;
    private WeekAdapter weekAdapter;
    /**
     * Date shown by the calendar dialog and the month label. Only onDateSelected updates it, so
     * week-strip clicks change queryDate but not this.
     */
    private long selectedDate = ClockTimer.getInstance().getTime();
    private List<WeekBean> weekList = new ArrayList<>();
    private PunchCardPresenter presenter;
    private HospitalSelectAdapter searchAdapter;
    Task<HospitalsRes> hospitalsTask;
    private Hospital selectedHospital;
    String searchText;
    private String hospitalId;
    private PunchRecordAdapter recordAdapter;
    MapView mapView = null;
    private PunchRecordBean recordBean;
    /**
     * The list the record adapter shows. It holds either every record or one label category, and
     * the same instance is passed to setNewData each time.
     */
    private List<PunchRecordList> displayList = new ArrayList<>();
    private UiSettings uiSettings;
    private MarkerOptions markerOptions;
    AMap aMap;
    /**
     * Selects the tag written into the record bean in applyRecordBean; clCenter sets it to true
     * and clRight to false.
     */
    boolean isNursingWorker = true;
    /**
     * Date sent with every punch-record query. It is set from the week strip or the calendar.
     */
    private long queryDate = ClockTimer.getInstance().getTime();
    /**
     * Three filter labels whose positions 0, 1 and 2 map to unpunchedList, checkedInList and
     * anomalousList in the label click handler.
     */
    private List<SelectText> labelList = new ArrayList<>();
    private List<PunchRecordList> punchRecords = new ArrayList<>();
    SelectTextAdapter2 labelAdapter;
    private List<PunchRecordList> unpunchedList = new ArrayList<>();
    private List<PunchRecordList> checkedInList = new ArrayList<>();
    private List<PunchRecordList> anomalousList = new ArrayList<>();
    private List<AddressList> addressList;
    private List<PunchRecordList> punchList;
    private CameraUpdate cameraUpdate;
    List<Hospital> groupList = new ArrayList<>();
    private HospitalSearchDialog groupDialog;
    /**
     * One of "分组", "医院" or "管理员", set by clLeft, clCenter and clRight. It picks which presenter
     * call the date handlers make. While it is still empty, a date change loads nothing.
     */
    String queryMode = "";
    private String groupId;
    private HospitalSearchPopup channelPopup;


    /**
     * 绘制围栏：地图上用圆圈加半径标记
     */
    private void drawFenceCircles() {
        // Adds one circle per fence, centred on the fence coordinates, with radius
        // fence.getRange(). It runs after refreshMarkers, because the aMap.clear() there would
        // otherwise erase these circles.
        for (AddressList fence : addressList) {
            double longitude = fence.getLongitude();
            double latitude = fence.getLatitude();
            LatLng centerLat = new LatLng(latitude, longitude);

            aMap.addCircle(new CircleOptions()
                    .center(centerLat)
                    .radius(fence.getRange())  // 半径
                    .strokeColor(ContextCompat.getColor(this,R.color.nur_color_00b6ff)) // 边框颜色
                    .fillColor(ContextCompat.getColor(this,R.color.nur_color_fb7d82B3)) // 填充颜色
                    .strokeWidth(5));
        }
    }

    /**
     * 添加刷卡标记
     * @param record
     * @param isStart 是否是上班刷卡，true：上班刷卡；false：下班刷卡。
     */
    private void addPunchMarker(PunchRecordList record, boolean isStart) {
        // A coordinate counts as present only when both latitude and longitude are nonzero. A
        // punch with either value at 0 gets no marker for that end.
        boolean hasOnduty = record.getStartlatitude() != 0f && record.getStartlongitude() != 0f;
        boolean hasOffduty = record.getEndlatitude() != 0f && record.getEndlongitude() != 0f;
        if ((isStart && !hasOnduty) || (!isStart && !hasOffduty))
            return;

        // A fresh marker view is inflated per call. The on-duty and off-duty markers of one record
        // therefore never share an avatar view.
        View marker = getLayoutInflater().inflate(R.layout.item_marker, null);
        ImageView ivAvatar = marker.findViewById(R.id.iv_avatar);
        TextView tvName = marker.findViewById(R.id.tv_name);

        // Captures the bean that was current when the avatar request started. Glide answers later,
        // and by then applyRecordBean may have switched to a newer bean.
        final PunchRecordBean loadBean = recordBean;
        Glide.with(this)
                .load(record.getHeadUrl())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Drops a result from an earlier load, so markers from a previous day or
                        // hospital are not added to a map that now shows newer data.
                        if (loadBean != recordBean) return;
                        ivAvatar.setImageDrawable(resource);
                        tvName.setText(record.getName());
                        LatLng latLng = isStart ?
                                new LatLng(record.getStartlatitude(), record.getStartlongitude()) :
                                new LatLng(record.getEndlatitude(), record.getEndlongitude());
                        if (latLng.latitude != 0 && latLng.longitude != 0) {
                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(latLng)
                                    .draggable(false)
                                    .icon(BitmapDescriptorFactory.fromView(marker));
                            aMap.addMarker(markerOptions);
                        }
                    }
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On a failed avatar load the marker is still added. It shows the name
                        // over the layout's default image, so a broken URL never hides a punch
                        // location.
                        super.onLoadFailed(errorDrawable);
                        if (loadBean != recordBean) return;
                        tvName.setText(record.getName());
                        LatLng latLng = isStart ?
                                new LatLng(record.getStartlatitude(), record.getStartlongitude()) :
                                new LatLng(record.getEndlatitude(), record.getEndlongitude());
                        if (latLng.latitude != 0 && latLng.longitude != 0) {
                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(latLng)
                                    .draggable(false)
                                    .icon(BitmapDescriptorFactory.fromView(marker));
                            aMap.addMarker(markerOptions);
                        }
                    }
                });
    }

    /**
     * 刷新标记：地图标记围拦信息
     */
    private void refreshMarkers() {
        // Removes every marker and circle drawn for the previous bean before anything new is
        // drawn.
        aMap.clear();

        // addressList 是标记地点的集合（经纬度 + 名称）
        for (AddressList address : addressList) {
            // Label text is the position name plus its range; a fence named A with range 200 is
            // labelled "A（200米）".
            String markerLabel = address.getPosName() + "（" + address.getRange() + "米）";
            double longitude = address.getLongitude();
            double latitude = address.getLatitude();
            LatLng latLng = new LatLng(latitude, longitude);

            markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(createLabelBitmap(markerLabel)))
                    .position(latLng)
                    .draggable(true);
            aMap.addMarker(markerOptions);
        }

        // 添加当前显示的考勤记录标记（punchList）
        punchList = recordBean.getList();
        if (!punchList.isEmpty()) {
            addPunchMarkers(punchList);
        }
    }

    /**
     * 添加刷卡标记列表
     * @param records
     */
    private void addPunchMarkers(List<PunchRecordList> records) {
        // Each record can give up to two markers. addPunchMarker skips the end whose coordinates
        // are zero.
        for (PunchRecordList record : records) {
            addPunchMarker(record, true);   // 添加上班标记
            addPunchMarker(record, false);  // 添加下班标记
        }
    }

    /**
     * 把View转成bitmap
     * @param label
     * @return
     */
    private Bitmap createLabelBitmap(String label) {
        // 获取自定义的布局
        View view = getLayoutInflater().inflate(R.layout.nur_view_marker, null);
        // Renders the inflated marker layout off-screen so it can serve as a bitmap marker icon.
        TextView tvMakerRange = view.findViewById(R.id.title);
        tvMakerRange.setText(label);

        // 测量自定义布局的大小
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        // 转换为 Bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Gathers every nonzero point (fence centres, plus on-duty and off-duty punch positions) so
     * the camera can frame them all.
     */
    private List<LatLng> collectBoundsPoints(List<AddressList> addressList, List<PunchRecordList> punchList) {
        List<LatLng> points = new ArrayList<>();

        // 收集地址经纬度
        for (AddressList address : addressList) {
            double lat = address.getLatitude();
            double lng = address.getLongitude();
            // Points at 0,0 or with either value at 0 are left out. Otherwise the bounds would
            // stretch to the zero meridian or equator.
            if (lat != 0 && lng != 0) {
                points.add(new LatLng(lat, lng));
            }
        }

        for (PunchRecordList record : punchList) {
            double lat = record.getStartlatitude();
            double lng = record.getStartlongitude();
            if (lat != 0 && lng != 0) {
                points.add(new LatLng(lat, lng));
            }
            lat = record.getEndlatitude();
            lng = record.getEndlongitude();
            if (lat != 0 && lng != 0) {
                points.add(new LatLng(lat, lng));
            }
        }

        return points;
    }

    /**
     * 初始化AMap地图
     */
    private void initMap() {
        // getMap is called only once. Later calls keep the same AMap and settings, and only the
        // touch listener is set again.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
        }
        // MapTouchListener gets the activity and the map view. Its behaviour lives in that class.
        mapView.setOnTouchListener(new MapTouchListener(this, mapView));
    }

    /**
     * 初始化搜索医院数据
     */
    private void initSearch() {
        // Filters as the user types, through afterTextChanged. The adapter shows searchResults,
        // which that method refills.
        etSearch.addTextChangedListener(this);
        mRecyclerSearchView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new HospitalSelectAdapter(searchResults);
        searchAdapter.setShowUsable(true);
        mRecyclerSearchView.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the picked hospital into selectedHospital, which is first created in the
                // hospital task's deliverResult. That task fills searchResults, so the list has
                // rows only after it has run.
                selectedHospital.setcId(searchResults.get(position).getcId());
                selectedHospital.setName(searchResults.get(position).getName());
                hospitalId = searchResults.get(position).getcId();
                // Loads the chosen hospital's records for the current queryDate, then closes the
                // inline list.
                presenter.loadEscorterPunchRecord( hospitalId,queryDate);
                clSearchList.setVisibility(View.GONE);
                searchListVisible = false;
                // Names of 16 or more characters are shown on one line, cut with an ellipsis at
                // about 16 ems. Shorter names keep the TextView's existing settings.
                if (searchResults.get(position).getName().length() >= 16) {
                    tvHospital.setSingleLine(true);
                    tvHospital.setEllipsize(TextUtils.TruncateAt.END);
                    tvHospital.setMaxEms(16); // 允许显示多少个字符，可根据实际情况调整
                }
                tvHospital.setText(searchResults.get(position).getName());
                hideKeyboard();
            }
        });
    }
    private void initListeners() {
        //点击标签
        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Makes the labels act like a toggleable radio group: the clicked label flips and
                // all others turn off.
                for (int i = 0; i < labelList.size(); i++) {
                    if (position == i) {
                        labelList.get(i).setCheck(!labelList.get(i).isCheck());
                    } else {
                        labelList.get(i).setCheck(false);
                    }
                }
                labelAdapter.setNewData(labelList);
                displayList.clear();
                // A checked label shows only its category. If the same label is clicked again it
                // is unchecked, and the full punchRecords list comes back.
                if (labelList.get(position).isCheck()) {
                    switch (position) {
                        case 0:
                            displayList.addAll(unpunchedList);
                            break;
                        case 1:
                            displayList.addAll(checkedInList);
                            break;
                        case 2:
                            displayList.addAll(anomalousList);
                            break;
                    }
                } else {
                    displayList.addAll(punchRecords);
                }
                recordAdapter.setNewData(displayList);
            }
        });


        //搜索列表选择打开或关闭
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With the popup set up, tapping the search field closes the inline list (view1)
                // and opens the hospital popup at the top of the window.
                if (channelPopup != null) {

                    view1();

                    //显示PopupWindow
                    channelPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                }

            }
        });


    }
    private void initLabels() {
        // The label order here fixes the positions used by the label click handler: 0 not punched,
        // 1 normal, 2 anomalous.
        SelectText selectText = new SelectText();
        selectText.setText("未打卡");
        labelList.add(selectText);
        SelectText selectText2 = new SelectText();
        selectText2.setText("正常");
        labelList.add(selectText2);
        SelectText selectText3 = new SelectText();
        selectText3.setText("打卡异常");
        labelList.add(selectText3);
        labelAdapter = new SelectTextAdapter2(labelList);
        mLabelRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mLabelRecyclerview.setAdapter(labelAdapter);
    }
    private void initRecordList() {
        // Three-column grid with 14 dp added under each item.
        mRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        recordAdapter = new PunchRecordAdapter(displayList);
        mRecyclerview.setAdapter(recordAdapter);
        //距离
        mRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = (int) DisplayUtils.dpToPx(AttendanceManagementActivity.this, 14);
            }
        });
        //点击跳转详情
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes displayList, the list the adapter shows, so the chosen record
                // still matches while a label filter is on.
                startActivity(new Intent(AttendanceManagementActivity.this, CheckDetailsActivity.class)
                        .putExtra("PunchRecordList", displayList.get(position)));
            }
        });
    }
    private void initChannelPopup() {
        // Makes the search field unfocusable and hides its cursor, so a tap reaches the click
        // listener that opens channelPopup instead of starting text entry.
        etSearch.setCursorVisible(false);
        etSearch.setFocusable(false);
        etSearch.setFocusableInTouchMode(false);
        // The popup shares searchResults, so any later refill of that list also reaches it.
        channelPopup = new HospitalSearchPopup(this, searchResults, SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_RETURN, new HashMap<>());
    }

    private void applyRecordBean(PunchRecordBean bean) {
        recordBean = bean;
        // Every new bean replaces the list contents in place. The derived lists and the label
        // checks are rebuilt so that counts, filters and map all match this bean.
        punchRecords = bean.getList();
        displayList.clear();
        if (!punchRecords.isEmpty()) {
            displayList.addAll(punchRecords);
        }
        unpunchedList.clear();
        checkedInList.clear();
        anomalousList.clear();
        int notPunchedCount = 0;  // 未打卡
        int checkedInCount = 0;   // 正常
        int anomalousCount = 0;   // 异常
        for (int i = 0; i < displayList.size(); i++) {
            PunchRecordList record = displayList.get(i);
            //给实体列表赋值
            record.setPeriod(i+1);
            // An anomalous record is counted only as anomalous, whatever its status. The continue
            // stops it from also counting as not punched or normal.
            if (displayList.get(i).isAnomalous()) {
                anomalousCount++;
                anomalousList.add(displayList.get(i));
                continue;
            }

            // Status 0 counts as not punched, and status 1, 2 or 3 counts as normal. Any other
            // status is shown in the full list but adds to no counter or filter.
            if (displayList.get(i).getStatus() == 0) {
                notPunchedCount++;
                unpunchedList.add(displayList.get(i));
            } else if (displayList.get(i).getStatus() == 3
                    || displayList.get(i).getStatus() == 1
                    || displayList.get(i).getStatus() == 2) {
                checkedInCount++;
                checkedInList.add(displayList.get(i));
            }
        }
        // The counters below are for the whole bean, not the label filter, which is reset next.
        recordAdapter.setNewData(displayList);
        //赋值打卡标签
        recordBean.setUserTag(isNursingWorker? "护工" : "管理员");
        //设置打卡数目
        NotPunchedNum.setText(String.valueOf(notPunchedCount));
        CheckedInNum.setText(String.valueOf(checkedInCount));
        workCardNum.setText(String.valueOf(anomalousCount));

        //清除标签
        for (SelectText tag : labelList) {
            // Unchecks every label, because displayList now holds the full list again.
            tag.setCheck(false);
        }
        labelAdapter.setNewData(labelList);

        //地图标记
        addressList = new ArrayList<>();
        addressList.addAll(recordBean.getAddressList());
        if (!addressList.isEmpty()) {
            refreshMarkers(); // 刷新地图标记
            drawFenceCircles(); // 绘制围栏小圈
            // punchList was just set inside refreshMarkers, so the bounds cover this bean's
            // punches.
            List<LatLng> points = collectBoundsPoints(addressList, punchList);
            moveCameraToBounds(points);
            // moveCameraToBounds only builds cameraUpdate into the field; this line is what moves
            // the map.
            aMap.moveCamera(cameraUpdate);
        } else {
            aMap.clear();
        }

    }

    private void initWeekDays(long millis) {
        // ① 清空数据列表
        weekList.clear();

        // ② 循环7天，添加日期项
        for (int i = 0; i <= 6; i++) {
            // Builds seven entries from offsets 0 to 6 against DateUtil2.getWeekStartMillis().
            // Only the check mark depends on the millis argument.
            String dateStr = DateUtil2.formatDateOffset(i, DateUtil2.getWeekStartMillis());
            WeekBean weekBean = new WeekBean();
            weekBean.setDateTime(dateStr);

            // The day label is the last two characters of the date string; a string ending in "07"
            // shows "07".
            String dayStr = dateStr.substring(dateStr.length() - 2);
            weekBean.setDayTime(dayStr);

            weekList.add(weekBean);
        }
        // 遍历weekList，如果找到匹配的日期，就设置isCheck = true
        for (WeekBean bean : weekList) {
            // Marks the entry whose string equals millis formatted with the same datePattern. If
            // millis falls outside these seven days, no entry is checked.
            if (bean.getDateTime().equals(DateUtil2.formatDateOrZeros(millis, DateUtil2.datePattern))) {
                bean.setCheck(true);
            }
        }
        // 设置RecyclerView
        timeRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        // A new adapter and click listener are made on each call, replacing those from the
        // previous call.
        weekAdapter = new WeekAdapter(weekList);
        timeRecyclerView.setAdapter(weekAdapter);


        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                for (WeekBean bean : weekList) {
                    bean.setCheck(false);
                }
                weekList.get(position).setCheck(true);
                weekAdapter.setNewData(weekList);

                // The picked day is turned back to millis with the same datePattern used to build
                // it.
                queryDate = DateUtil2.parseToMillis(weekList.get(position).getDateTime(),DateUtil2.datePattern);

                // 判断当前查询模式，调用对应的接口
                if (queryMode.equals("分组")) {
                    presenter.loadGroupPunchRecord(groupId, queryDate);
                } else if (queryMode.equals("医院")) {
                    presenter.loadEscorterPunchRecord(hospitalId, queryDate);
                } else if (queryMode.equals("管理员")) {
                    presenter.loadPunchRecord(queryDate);
                }
            }
        });
    }
    private void hideKeyboard() {
        UiUtils.hideKeyboard(etSearch);
    }
    private void setTabVisibility(boolean isLeftVisible, boolean isCenterVisible, boolean isRightVisible, boolean isHospitalVisible) {
        // The three tab panels are shown one at a time by the click handlers. The fourth flag
        // shows the hospital or group selector.
        rlLeft.setVisibility(isLeftVisible ? View.VISIBLE : View.GONE);
        rlCenter.setVisibility(isCenterVisible ? View.VISIBLE : View.GONE);
        rlRight.setVisibility(isRightVisible ? View.VISIBLE : View.GONE);
        // 根据需要控制clHospital
        clHospital.setVisibility(isHospitalVisible ? View.VISIBLE : View.GONE);
    }
    private void initMapView(Bundle savedInstanceState) {
        mapView = findViewById(R.id.map);
        // MapView must receive onCreate before getMap is used in initMap.
        mapView.onCreate(savedInstanceState);
        initMap();
    }
    /**
     * Builds bounds that contain every point and stores the camera update in cameraUpdate; the
     * caller moves the camera.
     */
    private void moveCameraToBounds(List<LatLng> routePoints) {
        // 使得所有点都在相机的视野范围之内
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : routePoints) {
            builder.include(point);
        }
        LatLngBounds bounds = builder.build();
        // 120 px of padding keeps edge markers and circles from touching the map border.
        int padding = 120; // 内边距，单位像素
        cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding);
    }
    private void showDatePicker() {
        // Closes any open calendar before making a new one, so only one is shown.
        if (dateDialog != null && dateDialog.isShowing()) {
            dateDialog.dismiss();
        }
        // The dialog opens on selectedDate and reports back through onDateSelected.
        dateDialog = new CalendarDialog(this, selectedDate, this,false);
        dateDialog.initView();
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void showClockGroup(ClockGroupList data) {
        // Puts a synthetic "全部分组" entry, with no cId set, in front of the server's groups. Each
        // server group becomes a Hospital carrying its groupId and type true.
        PunchCardActions.showClockGroup(this, data);
        groupList.clear();
        Hospital group0 = new Hospital();
        group0.setName("全部分组");
        group0.setCanUse(true);
        groupList.add(group0);
        for (ClockGroupBean clockGroupBean : data.getList()) {
            Hospital group = new Hospital();
            group.setName(clockGroupBean.getName());
            group.setcId(clockGroupBean.getGroupId());
            group.setCanUse(true);
            group.setType(true);
            groupList.add(group);
        }
        //设置默认展示第1个
        tvHospital.setText(groupList.get(0).getName());
        // Selects entry 0, which is the synthetic one, so groupId takes the cId from it, which is
        // never set here.
        groupId = groupList.get(0).getcId();
        presenter.loadGroupPunchRecord(groupId, queryDate);

    }

    @Override
    public void showPunchRecord(PunchRecordBean data) {
        // After the shared handling, the bean goes through applyRecordBean to refresh list,
        // counters and map.
        PunchCardActions.showPunchRecord(this, data);
        applyRecordBean(data);
    }

    @Override
    public void showPunchRecordDetail(PunchRecordBean data) {
        PunchCardActions.showPunchRecordDetail(this, data);
        applyRecordBean(data);
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy. It lets setChoseHospital receive its event.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        // Starts on the group tab, which sets queryMode "分组" and asks for the clock groups.
        clLeft();
        // The label shows the year and month of selectedDate. The week strip below is built around
        // the same value.
        String dateTime = DateUtil2.formatDateOrZeros(selectedDate, DateUtil2.chineseYearMonthPattern);
        tvDate.setText(dateTime);
        initWeekDays(selectedDate);
        initRecordList();
        initLabels();
        initChannelPopup();
        initListeners();
    }

    @Override
    public void onAfterInit(Bundle savedInstanceState) {
        super.onAfterInit(savedInstanceState);
        // The map view is set up here from savedInstanceState, separately from initView.
        initMapView(savedInstanceState);
    }

    @Override
    protected void initData() {
        // 加载所有医院
        hospitalsTask = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                // The request sends the stored token together with the hospital list URL. It runs
                // in compute, away from deliverResult, which updates the views.
                String token = UserPrefs.getDesToken();
                return  new SecureRequest<HospitalsRes>(HospitalsRes.class)
                        .execute(ApiUrls.hospitalContainsBreakoffList, null,token);
            }

            @Override
            public void deliverResult(HospitalsRes res) {
                dismissLoadingSafe();
                // Only hospitals with isType() true go into the visible and unfiltered lists.
                if (res.isSuccess()) {
                    searchResults.clear();
                    allHospitals.clear();
                    for (Hospital hospital : res.getHospitals()) {
                        if (hospital.isType()) {
                            searchResults.add(hospital);
                            allHospitals.add(hospital);
                        }
                    }

                    if (!searchResults.isEmpty()) {
                        // Seven or more results fix the list height at 400 dp. Fewer keep the
                        // layout's own height.
                        if (searchResults.size() >= 7) {
                            // 获取 RecyclerView 的布局参数
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRecyclerSearchView.getLayoutParams();

                            // 设置新的高度（400dp 转换为像素）
                            params.height = (int) DisplayUtils.dpToPx(AttendanceManagementActivity.this, 400);

                            // 应用新的布局参数
                            mRecyclerSearchView.setLayoutParams(params);
                        }
                        if (searchResults.get(0).getName().length() >= 16) {
                            tvHospital.setSingleLine(true);
                            tvHospital.setEllipsize(TextUtils.TruncateAt.END);
                            tvHospital.setMaxEms(16); // 允许显示多少个字符，可根据实际情况调整
                        }

                        // The label and hospitalId take the first hospital that is not overdue. If
                        // every one is overdue, hospitalId keeps its earlier value.
                        for (Hospital hospital : searchResults) {
                            if (!hospital.isOverdue()) {
                                tvHospital.setText(hospital.getName());
                                hospitalId = hospital.getcId();
                                break;
                            }
                        }
                        // Sorting happens after that pick, so selectedHospital below takes index 0
                        // of the sorted list. That may not be the hospital shown in the label.
                        HospitalSorter.sortUsableFirst(searchResults);
                        searchAdapter.notifyDataSetChanged();
                        presenter.loadEscorterPunchRecord( hospitalId,queryDate);
                        selectedHospital = new Hospital();
                        selectedHospital.setcId(searchResults.get(0).getcId());
                        selectedHospital.setName(searchResults.get(0).getName());
                    }
                }
            }
        };
        // The presenter reports back to this activity through setView.
        presenter = new PunchCardPresenter(this);
        presenter.setView(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A non-blank term keeps hospitals whose names contain it; searching "A" keeps "A1" and
        // "BA". A blank term restores the full list.
        searchText = etSearch.getText().toString().trim();
        if (!StringUtils.isNullOrBlank(searchText)) {
            // searchResults is refilled in place because the adapter and the popup hold this same
            // list.
            searchResults.clear();
            for (int i = 0; i < allHospitals.size(); i++) {
                Hospital hospital = allHospitals.get(i);
                if (hospital.getName().contains(searchText)) {
                    searchResults.add(hospital);
                }
            }
        } else {
            searchResults.clear();
            searchResults.addAll(allHospitals);
        }
        searchAdapter.notifyDataSetChanged();
    }

    //点击护工
    @OnClick
    void clCenter() {
        //设置tab的显示状态
        setTabVisibility(false, true, false, true);
        // Nursing-worker tab: records are queried per hospital, so the hospital list is loaded,
        // with a loading dialog that deliverResult dismisses.
        isNursingWorker = true;
        queryMode = "医院";
        Drawable drawableHospital = ContextCompat.getDrawable(this, R.mipmap.nur_icon_orderhx);
        Drawable drawableLeft = ContextCompat.getDrawable(this, R.mipmap.nur_icon_orderxz);
        tvHospital.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableHospital, null);
        // Runs on every visit to this tab, each time adding the text watcher and making a new
        // search adapter.
        initSearch();
        showLoadingDialog();
        executeTasks(hospitalsTask);
    }

    //点击管理员
    @OnClick
    void clRight() {
        //设置tab的显示状态
        setTabVisibility(false, false, true, false);
        // Administrator tab: records are queried by date alone, and the hospital selector is
        // hidden.
        isNursingWorker = false;
        queryMode = "管理员";
        presenter.loadPunchRecord(queryDate);
    }

    //点击医院
    @OnClick
    void clHospital() {
        // In group mode, a new group picker is built from groupList on each tap, replacing an open
        // one. The shadows overlay stays up while it is open.
        if (queryMode.equals("分组")) {
            if (groupDialog != null && groupDialog.isShowing()) {
                groupDialog.dismiss();
            }
            groupDialog = new HospitalSearchDialog(this, groupList, 49);
            groupDialog.initView();
            shadows.setVisibility(View.VISIBLE);
            groupDialog.setOnCancelListener(dialog -> {
                shadows.setVisibility(View.GONE);
            });
            groupDialog.setInputEnabled(true);
            groupDialog.setSearchHint("请输入分组名称搜索");
            groupDialog.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {
                @Override
                public void onHospitalSelected(Hospital hospital) {
                    // A picked group updates the label and groupId, then reloads that group's
                    // records for queryDate.
                    shadows.setVisibility(View.GONE);
                    tvHospital.setText(hospital.getName());
                    groupId = hospital.getcId();
                    Drawable drawable = ContextCompat.getDrawable(AttendanceManagementActivity.this,R.mipmap.nur_icon_orderhx);
                    tvHospital.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                    presenter.loadGroupPunchRecord(groupId, queryDate);
                }
                @Override
                public void onPopupOpen() {
                    shadows.setVisibility(View.GONE);
                }
            });
            return;
        }
        // Outside group mode, each tap toggles the inline hospital list and hides the keyboard
        // when it closes.
        if (!searchListVisible) {
            clSearchList.setVisibility(View.VISIBLE);
            searchListVisible = true;
        } else {
            clSearchList.setVisibility(View.GONE);
            searchListVisible = false;
            hideKeyboard();
        }
    }

    //点击全部分组
    @OnClick
    void clLeft() {
        //设置tab的显示状态
        setTabVisibility(true, false, false, true);
        // Shows the group label at once; showClockGroup then reloads groupList and picks its first
        // entry.
        tvHospital.setText("全部分组");
        queryMode = "分组";
        Drawable drawableLeft = ContextCompat.getDrawable(this, R.mipmap.nur_icon_orderhx);
        tvHospital.setCompoundDrawablesWithIntrinsicBounds( null,null, drawableLeft,null);
        presenter.loadClockGroups("", false);
    }

    /**
     * Receives a Hospital posted on EventBus with this tag. The cast fails if another type is
     * posted.
     */
    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object object) {
        Hospital hospital = (Hospital) object;
        hospital.setcId(hospital.getcId());
        hospital.setName(hospital.getName());
        // Only the id and name are used: the label is updated and that hospital's records are
        // reloaded for queryDate.
        hospitalId = hospital.getcId();
        tvHospital.setText(hospital.getName());

        //根据医院id查询数据
        presenter.loadEscorterPunchRecord( hospitalId,queryDate);
    }

    @Override
    public void onDateSelected(long date) {
        selectedDate = date;
        // A formatting failure is only printed. The week strip and the query below still run.
        try {
            String dateTime = DateUtil2.formatDateTime(date, DateUtil2.chineseYearMonthPattern);
            tvDate.setText(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initWeekDays(date);
        // A calendar pick sets both selectedDate and queryDate, then rebuilds the week strip with
        // the picked day checked.
        queryDate = date;
        if (queryMode.equals("分组")) {
            presenter.loadGroupPunchRecord(groupId, queryDate);
        } else if (queryMode.equals("医院")) {
            presenter.loadEscorterPunchRecord(hospitalId, queryDate);
        } else if (queryMode.equals("管理员")) {
            presenter.loadPunchRecord(queryDate);
        }
    }

    @OnClick
    void tvDate() {
        showDatePicker();
    }

    @OnClick
    void view1() {
        // Closes the inline hospital list and the keyboard. The search field's click handler also
        // calls it before opening the popup.
        clSearchList.setVisibility(View.GONE);
        searchListVisible = false;
        hideKeyboard();
    }

    //点击放大地图
    @OnClick
    void ivEnlarge() {
        // Hands the current bean to the full map screen; before any records have loaded,
        // recordBean is still null.
        startActivity(new Intent(AttendanceManagementActivity.this, PunchMapActivity.class)
                .putExtra("PunchRecordBean", recordBean));
    }

    @Override
    public void deletePunchRecord(PunchRecordBean data) {
        // After the shared handling, the returned bean is shown through applyRecordBean.
        PunchCardActions.deletePunchRecord(this, data);
        applyRecordBean(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView lifecycle calls in this and the next methods follow the activity's
        // lifecycle. mapView is null until onAfterInit has run, hence the checks.
        if (mapView != null) {
            mapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (aMap!=null) {
            startActivity(new Intent(this, PunchMapActivity.class)
                    .putExtra("PunchRecordBean",recordBean));
        }
        // Returning true marks the tap as handled by this listener, which opens the full map
        // screen.
        return true;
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }
    /**
     * This and the remaining callbacks only forward to PunchCardActions or BaseViewHelper, passing
     * this activity and any data.
     */
    @Override
    public void submitAttendance() {
        PunchCardActions.submitAttendance(this);
    }

    @Override
    public void showClockStatisticBean(ClockStatisticDetailBean data) {
        PunchCardActions.showClockStatisticBean(this, data);
    }

    @Override
    public void savePunchCardSettings(PunchCardSettings data) {
        PunchCardActions.savePunchCardSettings(this, data);
    }

    @Override
    public void showClockStatisticDetail(ClockStatisticDetailBean data) {
        PunchCardActions.showClockStatisticDetail(this, data);
    }

    @Override
    public void onPunchCardStop() {
        PunchCardActions.onPunchCardStop(this);
    }

    @Override
    public void showLoading() {
        // showLoading forwards to BaseViewHelper.clearData, not to a method named for loading.
        BaseViewHelper.clearData(this);
    }

    @Override
    public void updatePunchCardSettings(PunchCardSettings data) {
        PunchCardActions.updatePunchCardSettings(this, data);

    }

    @Override
    public void showClockStatistic(ClockStatisticDetailBean data) {
        PunchCardActions.showClockStatistic(this, data);
    }

    @Override
    public void showClockStatisticTwo(ClockStatisticDetailBeanTwo data) {
        PunchCardActions.showClockStatisticTwo(this, data);
    }

    @Override
    public void onPunchCardReset() {
        PunchCardActions.onPunchCardReset(this);
    }

    @Override
    public void refreshAttendance() {
        PunchCardActions.refreshAttendance(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void deleteAttendance() {
        PunchCardActions.deleteAttendance(this);
    }

    @Override
    public void showClockStatisticTwoDetail(ClockStatisticDetailBeanTwo data) {
        PunchCardActions.showClockStatisticTwoDetail(this, data);
    }

    @Override
    public void onPunchCardStart() {
        PunchCardActions.onPunchCardStart(this);
    }

    @Override
    public void showPunchRecords(List<AddressList> data) {
        PunchCardActions.showPunchRecords(this, data);
    }

    @Override
    public void showPunchSummaryList(List<PersonList> data) {
        PunchCardActions.showPunchSummaryList(this, data);
    }

    @Override
    public void showClockSummary(ClockStatisticDetailBeanTwo data) {
        PunchCardActions.showClockSummary(this, data);
    }

    @Override
    public void showAttendanceSummary(AttendanceSummary data) {
        PunchCardActions.showAttendanceSummary(this, data);
    }

    @Override
    public void showPunchCards(List<PersonList> data) {
        PunchCardActions.showPunchCards(this, data);
    }

    @Override
    public void showPunchList(List<PersonList> data) {
        PunchCardActions.showPunchList(this, data);
    }

    @Override
    public void showClockStatisticCard(ClockStatisticDetailBean data) {
        PunchCardActions.showClockStatisticCard(this, data);
    }

    @Override
    public void loadPunchCard() {
        PunchCardActions.loadPunchCard(this);
    }

    @Override
    public void clearAttendance() {
        PunchCardActions.clearAttendance(this);
    }

    @Override
    public void showEmpty() {
        // showEmpty forwards to BaseViewHelper.loadData.
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }

    @Override
    public void loadAttendance() {
        PunchCardActions.loadAttendance(this);
    }
}
