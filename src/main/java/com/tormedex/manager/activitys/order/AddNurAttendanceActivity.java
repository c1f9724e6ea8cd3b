/*
 * A screen for scheduling attendance for one or more chosen caregivers on an order. The user picks
 * a start date, and an end date in manual mode, types a daily price, and saves. Chosen caregivers
 * arrive as an extra or through the REMEMBER_TO_SELECT_1 event into nurList, which a wrapping list
 * shows. The shared Attendance object holds the dates, price type and price that the views and
 * requests read. Saving validates the form, then builds and runs one request per caregiver through
 * the requestCallback field. Once every caregiver has succeeded, a dialog appears; confirming it
 * posts EventBus events chosen by pageTags and then finishes the screen.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.StringValidator;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnCheckedChange;
import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.OnTextChanged;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Attendance;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.SpanUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.CalendarDialog;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.CustomFlexboxLayoutManager;
import com.tormedex.manager.view.MessageDialog;
import com.tormedex.manager.view.TopAnimatedToast;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 管理看护出勤
 */
@ContentView(R.layout.activity_add_nur_attendance)
public class AddNurAttendanceActivity extends BaseActivity implements ToolBarBackListener, CalendarDialog.OnDateSelectedListener {

    @Extra
    String orderId;
    @Extra("order")
    Order order;

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    NOPasteEditText mInputPrice;
    @BindView
    TextView mStartTime;
    @BindView
    TextView mEndTime;
    @BindView
    LinearLayout mEndLay;
    @BindView
    RadioButton mAuto;
    @BindView
    RadioButton mHand;
    @BindView
    RelativeLayout rlYp;
    @Extra("Nur")
    List<Nur> selectData;

    /**
     * Start date in milliseconds; it is kept as given only when pageTags is "考勤预派", otherwise
     * initView replaces it with today at midnight.
     */
    @Extra("")
    long firstTime;


    /**
     * Collects the form state; priceType 0 is automatic with no end date, and 1 is manual, where
     * an end date is required and sent.
     */
    Attendance attendance;
    /**
     * 1 means the calendar edits the start date and 2 means it edits the end date; onDateSelected
     * and showDatePicker both read it to decide which date they touch.
     */
    private int pickerType;
    private CalendarDialog datePicker;
    private BaseQuickAdapter<Nur, BaseViewHolder> nurAdapter;
    /**
     * The adapter is built on this same list, so selections clear and refill it rather than
     * replace it.
     */
    private List<Nur> nurList = new ArrayList<>();
    private MessageDialog resultDialog;
    @Extra("pageTags")
    String pageTags = "";
    @Extra("price")
    String price = "";

    /**
     * Opens the caregiver chooser in multi-select mode with the current order and pageTags, then
     * starts an EscortSession task.
     */
    private void navigateToArrangeCaregiver() {
        startActivity(new Intent(this, ArrangeCaregiverActivity.class)
                .putExtra("orders", order)
                .putExtra("multipleChoice", true)
                .putExtra("pageTags", pageTags));
        new EscortSession("dydv8j").initTask();
    }

    /**
     * Tapping any listed caregiver behaves like the choose-caregiver click: on the "考勤预派" page it
     * reopens the chooser after the permission check, and on any other page it closes this screen.
     */
    private void setupNurseClick() {
        nurAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (pageTags.equals("考勤预派")) {
                checkPermissionAndArrange();
            } else {
                finish();
            }
        });
    }

    /**
     * Checks the same "004007" code that each save request sends as appFunctionCode; without it a
     * notice dialog is shown and nothing opens.
     */
    private void checkPermissionAndArrange() {
        if (PermissionUtils.isPermissionGranted("004007")) {
            navigateToArrangeCaregiver();
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    /**
     * Only builds the task for one caregiver and stores it in requestCallback; the caller must
     * hand that field to executeTasks before the next call overwrites it.
     */
    private void requestAttendance(String nurId) {
        requestCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> maps = new HashMap<>();
                maps.put("appFunctionCode", "004007");
                maps.put("orderId", orderId);
                maps.put("nurId", nurId);
                //关于日出勤薪资
                maps.put("dayPrice", attendance.getDayPrice());
                //年月日加上开始时间
                String dayTime = DateUtil2.formatDateTime(attendance.getStartTime(), DateUtil2.datePattern) + " 08:10:10";
                // The start date is sent as its day at the fixed time 08:10:10, so a start chosen
                // anywhere on day D becomes D 08:10:10 in milliseconds.
                maps.put("startTime", DateUtil2.parseDate(dayTime, DateUtil2.fullDateTimePattern).getTime());
                maps.put("priceType", attendance.getPriceType());
                // The end time is added only in manual mode, at 18:10:10 of the end day.
                if (attendance.getPriceType() == 1) {
                    dayTime = DateUtil2.formatDateTime(attendance.getEndTime(), DateUtil2.datePattern) + " 18:10:10";
                    maps.put("endTime", DateUtil2.parseDate(dayTime, DateUtil2.fullDateTimePattern).getTime());
                }
                return new SecureRequest(BaseResponse.class).execute(ApiUrls.addCheckworkRecord12, maps, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // Runs once for each caregiver's response, so the loading dialog and the toolbar
                // button are reset on each reply.
                dismissLoadingSafe();
                mSimpleToolBar.setMoreEnable(true);
                if (result.isSuccess()) {
                    // Counts successes across the per-caregiver tasks; with three caregivers, the
                    // dialog only appears on the third success.
                    successCount += 1;
                    //只有所有人全部安排成功，才提示弹窗
                    if (successCount == nurList.size()) {
                        // Closes any dialog still showing before a new one replaces the reference.
                        if (resultDialog != null && resultDialog.isShowing()) {
                            resultDialog.dismiss();

                        }
                        resultDialog = new MessageDialog(AddNurAttendanceActivity.this, "安排成功", "关闭", false);
                        resultDialog.inflateAndShow();
                        resultDialog.setOnConfirmListener(() -> {
                            //返回服务订单
                            if (pageTags.equals("ServiceOrderActivity")) {
                                EventBus.getDefault().post(true, "SERVICE_ORDER_RETURN");
                            } else if (pageTags.equals("考勤预派")) {
                                if (successCount == nurList.size()) {
                                    EventBus.getDefault().post(new Object(), "ATTENDANCE_PRE_DISPATCH_CONFIRM_DISPATCH");
                                    EventBus.getDefault().post(true, "ADD_EDIT_ATTENDANCE");
                                }
                            } else if (pageTags.equals("考勤预派-安排护工") && rlYp.getVisibility() == View.GONE) {
                                //推荐布局隐藏时返回考勤管理页面，并刷新
                                if (successCount == nurList.size()) {
                                    EventBus.getDefault().post(new Object(), "RETURN_ATTENDANCE_MANAGEMENT");
                                    EventBus.getDefault().post(true, "ADD_EDIT_ATTENDANCE");
                                }
                            } else {
                                if (successCount == nurList.size()) {
                                    EventBus.getDefault().post(true, "ADD_EDIT_ATTENDANCE");
                                }
                            }
                            finish();
                        });
                    }
                } else {
                    // A failed request shows the server message for three seconds and closes the
                    // screen one second later.
                    TopAnimatedToast.create(AddNurAttendanceActivity.this).setMessage(result.getMessage()).setDisplayTime(3000L).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //延时1秒执行
                            finish();

                        }
                    }, 1000L);
                }
            }

        };

    }

    /**
     * Must run after any date or caregiver change: it rebinds the list, writes the dates and
     * decides whether the recommendation layout and the manual option are shown. An end time of 0
     * means unset, so the end text is left as it is.
     */
    private void refreshTimeViews(){
        nurAdapter.setNewData(nurList);
        mStartTime.setText(DateUtil2.formatDateTime(attendance.getStartTime(), DateUtil2.datePattern));
        if (attendance.getEndTime() != 0) {
            mEndTime.setText(DateUtil2.formatDateTime(attendance.getEndTime(), DateUtil2.datePattern));
        }

        //开始时间在当前时间之后，或当天且当前时间在0点到8点之间，显示推荐布局
        long startTime = attendance.getStartTime();
        long currentTime = ClockTimer.getInstance().getTime();
        // If the current time is 07:30 and the start is today, hour 7 is below 8 and the layout
        // shows; at 09:00 it hides; a start on a later day shows it through isAfter.
        if (DateUtil2.isAfter(new Date(startTime), new Date(currentTime))) {
            rlYp.setVisibility(View.VISIBLE);
        } else if (DateUtil2.isSameDay(startTime, currentTime)) { // Check if today
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentTime);

                int hour = calendar.get(Calendar.HOUR_OF_DAY);

                if (hour >= 0 && hour < 8) {
                    // 当前时间在0点到8点之间
                    rlYp.setVisibility(View.VISIBLE);
                } else {
                    rlYp.setVisibility(View.GONE);
                }
        } else {
            rlYp.setVisibility(View.GONE);
        }
        // While the recommendation layout is visible, manual mode cannot be picked and the
        // automatic option is checked.
        if (rlYp.getVisibility() == View.VISIBLE) {
           // 推荐布局可见时隐藏手动选项并选中自动
            mHand.setVisibility(View.GONE);
            mAuto.setChecked(true);
        } else {
           // 显示手动选项
            mHand.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Raised by each successful response and compared with nurList.size() to decide when the
     * success dialog appears.
     */
    private int successCount = 0;

    @Override
    protected void initData() {
        
    }

    @Override
    protected void initView() {
        // A wrapping flexbox lets caregiver names flow onto several rows.
        FlexboxLayoutManager layoutManager = new CustomFlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        mRecyclerView.setLayoutManager(layoutManager);
        nurAdapter = new BaseQuickAdapter<Nur, BaseViewHolder>(R.layout.item_nurse_add, nurList) {

            @Override
            protected void convert(BaseViewHolder helper, Nur item) {
                helper.setText(R.id.m_Text, item.getName());

            }
        };
        mRecyclerView.setAdapter(nurAdapter);
        mAuto.setText(SpanUtils.buildColoredSpan(this, "自动（推荐）", R.color.basic_link_text, 2, 6, 14, false));
        mSimpleToolBar.setBackListener(this);
        // A fresh record starts in automatic mode.
        attendance = new Attendance();
        attendance.setPriceType(0);
        if (!pageTags.equals("考勤预派")) {
            // Formats the current clock time to its date and parses it back, which drops the time
            // of day and leaves today at midnight.
            firstTime = DateUtil2.parseDate(DateUtil2.formatDateTime(ClockTimer.getInstance().getTime(), DateUtil2.datePattern), DateUtil2.datePattern).getTime();
        }
        setStartTime(firstTime);
        // 0 marks the end date as unset; showDatePicker then opens the end calendar at the current
        // time.
        setEndTime(0L);
        refreshTimeViews();
        // Registration lets this screen receive REMEMBER_TO_SELECT_1; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if (selectData != null && !selectData.isEmpty()) {
            remember_to_select_1(selectData);
        }
        mInputPrice.setText(price);
        //设置自定义返回监听
        setupNurseClick();
    }

    /**
     * Replaces the selection, joins the names with "/" and drops the trailing slash, so A and B
     * become "A/B", then refreshes the views.
     */
    @Subscriber(tag = "REMEMBER_TO_SELECT_1")
    void remember_to_select_1(List<Nur> choseNurse) {
        nurList.clear();
        nurList.addAll(choseNurse);
        StringBuilder content = new StringBuilder();
        for (Nur value : choseNurse) {
            content.append(value.getName()).append("/");
        }
        String nurName = content.substring(0, content.length() - 1);
        attendance.setNurName(nurName);
        refreshTimeViews();
    }

    @Override
    public void onDateSelected(long time) {
        // The picked time is cut back to midnight of its day, the same way initView sets the
        // default start.
        if (pickerType == 1) {
            setStartTime(DateUtil2.parseDate(DateUtil2.formatDateTime(time, DateUtil2.datePattern), DateUtil2.datePattern).getTime());
        } else {
            setEndTime(DateUtil2.parseDate(DateUtil2.formatDateTime(time, DateUtil2.datePattern), DateUtil2.datePattern).getTime());
        }
        refreshTimeViews();
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @OnClick
    void mChoseNurLsy() {
        if (pageTags.equals("考勤预派")) {
            checkPermissionAndArrange();
        } else {
            finish();

        }
    }

    @OnClick
    void btnSave() {
        if (nurList.isEmpty()) {
            showMessage("请选择护工！");
            return;
        }
        if (attendance.getPriceType() == 1) {
            if (attendance.getEndTime() == 0) {
                showMessage("请选择结束时间");
                return;
            }
            if (attendance.getStartTime() > attendance.getEndTime()) {
                showMessage("结束时间需要大于开始时间");
                return;
            }
        }
        String price = mInputPrice.getText().toString().trim();
        // The price must be non-empty, pass the two-decimal check, and be above 0 and at most
        // 9999.99: "0" and "10000" are rejected, while "9999.99" is accepted.
        if (!TextUtils.isEmpty(price) && StringValidator.isDecimalWithTwoPlaces(price) &&
                !(Float.valueOf(price) <= 0) && !(Float.valueOf(price) > 9999.99f)) {
            attendance.setDayPrice(Float.valueOf(price));
            // Each caregiver gets its own loading call and task; the toolbar button stays disabled
            // until a response turns it back on.
            for (Nur nur : nurList) {
                showLoadingDialog();
                requestAttendance(nur.getcId());
                executeTasks(requestCallback);
            }
            mSimpleToolBar.setMoreEnable(false);
            new EscortSession("idsa01").initTask();
        } else {
            showMessage("只能输入0-10000的金额！");
            return;
        }
    }

    @OnClick
    void mChoseStart() {
        pickerType = 1;
        showDatePicker();
    }

    @OnClick
    void mChoseEnd() {
        pickerType = 2;
        showDatePicker();
    }

    private void setStartTime(long time) {
        attendance.setStartTime(time);

    }

    private void setEndTime(long time) {
        attendance.setEndTime(time);

    }

    @OnCheckedChange
    void mAuto(boolean isChecked) {
        if (isChecked) {
            mEndLay.setVisibility(View.GONE);
            attendance.setPriceType(0);
        }
    }

    @OnCheckedChange
    void mHand(boolean isChecked) {
        if (isChecked) {
            mEndLay.setVisibility(View.VISIBLE);
            attendance.setPriceType(1);
        }
    }

    @OnTextChanged
    void mInputPrice() {
        Editable priceEdt = mInputPrice.getEditableText();
        String priStr = priceEdt.toString();
        int point = priStr.indexOf(".");
        if (point <= 0) {
            return;
        }
        int len = priStr.length();
        // 小数点后最多保留两位
        if (len - point - 1 > 2) {
            priceEdt.delete(point + 3, point + 4);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showDatePicker(){
        // The start picker opens at the current start date; the end picker opens at the end date,
        // or at the current time if no end is set.
        long currentTime;
        boolean isEnd;
        boolean isStart;
        if (pickerType == 1) {
            currentTime = attendance.getStartTime();
            isStart = true;
            isEnd = false;
        } else {
            currentTime = attendance.getEndTime();
            if (currentTime == 0l) {
                currentTime = ClockTimer.getInstance().getTime();
            }
            isEnd = true;
            isStart = false;
        }
        // Any open calendar is dismissed before a new one is built, so only one is shown at a
        // time.
        if (datePicker != null && datePicker.isShowing()) {
            datePicker.dismiss();
        }
        datePicker = new CalendarDialog(this, currentTime, this, isStart);
        if (pickerType == 1) {
            datePicker.setShowTip(true);
        }
        datePicker.initView();
        // Both pickers are bounded using the start date, with isEnd telling the dialog which date
        // is being picked.
        datePicker.setRange(attendance.getStartTime(), isEnd);
        datePicker.setTipVisible(true);
    }

    /**
     * Holds the task last built by requestAttendance; btnSave runs it right away for each
     * caregiver.
     */
    Task<BaseResponse> requestCallback;

}
