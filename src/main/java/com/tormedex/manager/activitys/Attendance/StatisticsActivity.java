/*
 * Shows one employee's attendance for a month, as a seven-column day calendar with that day's
 * punches and as a six-month picker with a summary of counts. refreshCalendar rebuilds the grid in
 * calendarDays and starts the recordCallback task, whose deliverResult marks each day and fills
 * the punch list through loadDayWorkItems. Flings move the calendar one month, and horizontal
 * drags on the month picker move it six months. Picking a month asks the presenter for a summary,
 * which arrives in showAttendanceSummary. Each summary row opens a detail screen, and that
 * screen's result can send the calendar to another date.
 */
package com.tormedex.manager.activitys.Attendance;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.task.Task;
import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.attendance.MonthAdapter;
import com.tormedex.manager.adapter.attendance.ClockRecordAdapter;
import com.tormedex.manager.adapter.attendance.CalendarAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.PunchCardActions;
import com.tormedex.manager.contract.AttendanceView;
import com.tormedex.manager.presenter.PunchCardPresenter;
import com.tormedex.manager.model.MonthBean;
import com.tormedex.manager.model.attendance.AddressList;
import com.tormedex.manager.model.attendance.AttendanceSummary;
import com.tormedex.manager.model.attendance.CalendarBean;
import com.tormedex.manager.model.attendance.ClockGroupList;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBean;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBeanTwo;
import com.tormedex.manager.model.attendance.PersonList;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.model.attendance.PunchRecordBean;
import com.tormedex.manager.model.attendance.PunchRecordList;
import com.tormedex.manager.model.attendance.WorkList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * The layout comes from the resource id in the annotation. The Intent extras punchRecordList and
 * pageTag are read as fields, and initView and the record task both depend on them.
 */
@ContentView(2131493199)
public class StatisticsActivity extends BaseActivity implements ToolBarBackListener, AttendanceView{

    //---------- 日历数据 ---------------
    
    /**
     * 获取本月打卡记录的任务
     */
    Task<PunchRecordBean> recordCallback;
    
    /**
     * 需要显示的日历数据
     */
    private List<CalendarBean> calendarDays = new ArrayList<>();
    /**
     * 日历头部天数
     */
    private List<CalendarBean> leadingPadDays = new ArrayList<>();
    
    /**
     * 日历尾部天数
     */
    private List<CalendarBean> trailingPadDays = new ArrayList<>();
    /**
     * 毫秒
     */
    public long selectedMillis = ClockTimer.getInstance().getTime();

    // ===== 打卡记录============
    private List<WorkList> workItems = new ArrayList<>();

    // ====== 月集合========
    List<MonthBean> monthList = new ArrayList<>();

    // ======== 交互事件 ============
    
    private GestureDetector gestureDetector;
    /**
     * The month picker moves by the distance from touchDownX to touchUpX.
     */
    private int touchDownX;
    /**
     * Holds the x of the last release, which is compared with touchDownX to get the drag
     * direction.
     */
    private int touchUpX = 0;
    /**
     * These strings are all rewritten by each refreshCalendar call. yearMonthText prefixes every
     * in-month cell date, and selectedDate decides which cell starts out checked.
     */
    private String yearMonthText;
    private String monthStartDate;
    private String daysInMonth;
    private String selectedDate;
    private String monthEndDate;
    /**
     * Captured once when the activity is built. It anchors the initial month list and is the
     * cutoff after which calendar days are shown as rest days.
     */
    private long todayMillis = ClockTimer.getInstance().getTime();

    //================= View ===================

    @BindView
    TextView tvYear;
    @BindView
    TextView tvMonth;
    @BindView
    ConstraintLayout clLabel;
    @BindView
    TextView tvName;
    @BindView
    ImageView ivImage;
    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    RecyclerView recordRecycler;
    @BindView
    TextView shouldAttendanceDays;
    @BindView
    TextView realAttendanceDays;
    @BindView
    TextView restDays;
    @BindView
    TextView beLateDays;
    @BindView
    TextView leaveEarlyDays;
    @BindView
    TextView missClockCount;
    @BindView
    TextView absenteeismDays;
    @BindView
    TextView tvTextTime;
    @BindView
    RadioButton rbDay;
    @BindView
    RadioButton rbMonth;

    @BindView
    ConstraintLayout clDayLayout;
    @BindView
    ConstraintLayout clMonthLayout;
    @BindView
    ConstraintLayout clPunchRecord;
    @BindView
    ConstraintLayout clEnd;
    @BindView
    TextView tvStartTime;
    @BindView
    TextView tvEndTime;
    @BindView
    TextView tvStartAddress;
    @BindView
    TextView tvEndAddress;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    RecyclerView mMonthRecycler;
    @BindView
    RadioGroup rgDate;
    @BindView
    TextView workNoClocking;
    @BindView
    View view2;
    //======= Adapter ==========
    private CalendarAdapter calendarAdapter;
    private MonthAdapter monthAdapter;
    private ClockRecordAdapter recordAdapter;
    private PunchCardPresenter presenter;
    /**
     * Empty until a record fetch succeeds; loadDayWorkItems iterates it directly.
     */
    private List<PunchRecordList> monthRecords = new ArrayList<>();
    /**
     * Holds the latest six-month window built by a drag; its contents are copied into monthList.
     */
    private List<MonthBean> shiftedMonths;
    /**
     * Start-of-month millis of the picked month, sent to every detail screen as "intentSysTime".
     * initView starts it at todayMillis.
     */
    private long selectedSysTime;

    //========intent 传递的数据==========
    @Extra("PunchRecordList")
    PunchRecordList punchRecordList;
    /**
     * Selects which month-record endpoint the record task calls.
     */
    @Extra("pageTag")
    String pageTag;

    /**
     * Day mode shows the calendar and the person label and hides the month summary.
     * showMonthLayout does the reverse.
     */
    private void showDayLayout() {
        clDayLayout.setVisibility(View.VISIBLE);
        clMonthLayout.setVisibility(View.GONE);
        clLabel.setVisibility(View.VISIBLE);
    }

    private void showMonthLayout() {
        clDayLayout.setVisibility(View.GONE);
        clMonthLayout.setVisibility(View.VISIBLE);
        clLabel.setVisibility(View.GONE);
    }

    /*拼装一天工作数据*/
    private void loadDayWorkItems(int day) {
        // Cleared first so that picking a new day replaces the old day's rows instead of adding to
        // them.
        workItems.clear();
        for (PunchRecordList recordList : monthRecords) {
            if (day == recordList.getDay()) {
                List<WorkList> gotoWorks = recordList.getGotoWorkList();//上班打卡数据
                List<WorkList> afterWorks = recordList.getAfterWorkList();//下班打卡数据

                // A day with neither kind of punch gets one placeholder row of item type 3, and
                // the rest of this record is skipped.
                if (gotoWorks.isEmpty() && afterWorks.isEmpty()) {//无打卡数据
                    WorkList workList = new WorkList();
                    workList.setItemType(3);
                    workItems.add(workList);
                    continue;
                }

                //拼装上班数据
                if (gotoWorks.size() > 0) {
                    // Real punches are tagged type 1 and item type 1. The WorkList objects belong
                    // to monthRecords and are changed in place.
                    for (WorkList work : gotoWorks) {
                        work.setType(1);
                        work.setItemType(1);
                        workItems.add(work);
                    }
                } else {
                    // When there are no on-duty punches, a placeholder of item type 2 appears only
                    // if the record flags the on-duty punch as missed. The off-duty branch below
                    // follows the same pattern with type 2.
                    if (recordList.isMissGotoWork()) {//上班未打卡
                        WorkList workList = new WorkList();
                        workList.setType(1);
                        workList.setItemType(2);
                        workItems.add(workList);
                    }
                }

                //拼装下班数据
                if (afterWorks.size() > 0) {
                    for (WorkList work : afterWorks) {
                        work.setType(2);
                        work.setItemType(1);
                        workItems.add(work);
                    }
                } else {
                    if (recordList.isMissAfterWork()) {//下班未打卡
                        WorkList workList = new WorkList();
                        workList.setType(2);
                        workList.setItemType(2);
                        workItems.add(workList);
                    }
                }
            }
        }
        // The adapter was built over workItems itself, so handing the same list back refreshes it.
        recordAdapter.setNewData(workItems);
    }

    /**
     * Must run after calendarAdapter and monthAdapter exist, because it attaches item listeners to
     * them. It also creates gestureDetector, which dispatchTouchEvent uses.
     */
    private void initListeners() {

        // Requests focus for the calendar grid.
        mRecyclerView.requestFocus();
        //设置监听
        //向右滑动上一个月，向左滑动下一个月
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            // A fling counts only when it is mostly horizontal and covers over 50 pixels at over
            // 50 pixels per second. For example, a move of 120 right and 30 down at a speed of 400
            // goes to the previous month. Returning true consumes the event.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // 手势距离，手势速度
                float minDistance = 50;
                float minVelocity = 50;
                float xDistance = e2.getX() - e1.getX();
                float yDistance = e2.getY() - e1.getY();
                if (Math.abs(xDistance) > Math.abs(yDistance) && Math.abs(xDistance) > minDistance && Math.abs(velocityX) > minVelocity) {
                    // A positive x distance is a swipe to the right. The new time is
                    // selectedMillis moved by one month, so the same day-of-month stays selected
                    // where the date utility keeps it.
                    if (xDistance > 0){//向右滑动，上一个月
                        refreshCalendar(DateUtil2.addMonthsMillis(-1,selectedMillis));
                    }else{//向左滑动，下一个月
                        refreshCalendar(DateUtil2.addMonthsMillis(1,selectedMillis));
                    }

                    return true;
                }
                return false;
            }
        });

        // Forwards every touch on the calendar grid to the gesture detector.
        mRecyclerView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));

        // Replaces the listener set just above. It still forwards to the gesture detector, but
        // while a finger is down it also stops the parent from taking the touch stream, and lets
        // go on release or cancel.
        mRecyclerView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //使用requestDisallowInterceptTouchEvent方法
                    //其参数为true的时候，表示子View处理点击事件
                    //其值为false的时候，表示由父View处理点击事件。
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Other actions fall through to the detector without changing interception.
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            return gestureDetector.onTouchEvent(event);
        });

        //月份设置滑动监听
        mMonthRecycler.setOnTouchListener(new View.OnTouchListener() {
            // Only the press x and release x matter. Moves in between are ignored, and there is no
            // velocity check.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stores the press x for the release to compare against.
                        touchDownX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpX = (int) event.getX();
                        // Direction comes from the release x against the press x. A move within the
                        // touch slop is a tap and leaves the window; a move right shifts it six
                        // months back, a move left six months forward.
                        int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        if (Math.abs(touchUpX - touchDownX) <= touchSlop) {
                            break;
                        }
                        if (touchUpX > touchDownX) { //抬起位置靠右 减去6
                            shiftedMonths = shiftMonthsBackward(monthList);
                        } else { //抬起位置靠左 加上6
                            shiftedMonths = shiftMonthsForward(monthList);
                        }
                        // Clears monthList and refills it instead of assigning a new list, because
                        // monthAdapter holds this same list object.
                        monthList.clear();
                        monthList.addAll(shiftedMonths);
                        monthAdapter.setNewData(monthList);
                        break;
                }
                // Returns false so the RecyclerView still gets the events, and taps on months
                // still reach the item click listener.
                return false;
            }
        });

        //Item 点击事件

        calendarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // The checked mark moves only when the tapped cell is clickable. refreshCalendar makes
            // in-month days clickable and padding days not, so tapping padding keeps the current
            // check.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Each pass re-reads the tapped cell's flag. When it is clickable, only index i ==
                // position ends up checked.
                for (int i = 0; i < calendarDays.size(); i++) {
                    if (calendarDays.get(position).isClick()) {
                        calendarDays.get(i).setCheck(i == position);
                    }
                }
                // The adapter wraps calendarDays, so this redraws the new check state.
                calendarAdapter.setNewData(calendarDays);
                // Punches are looked up by the tapped cell's day number, not by its full date.
                int day = calendarDays.get(position).getDay();
                loadDayWorkItems(day);
            }
        });

        // Exactly one month is checked after a tap, because every month is unchecked first.
        monthAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Clears the old check before the tapped month is marked.
                for (MonthBean monthBean : monthList) {
                    monthBean.setChecked(false);
                }
                monthList.get(position).setChecked(true);
                monthAdapter.setNewData(monthList);
                // The summary request below takes its year from the picked month itself.
                tvMonth.setText(monthList.get(position).getMonth() + "月");

                //加载选择月份考勤统计
                presenter.loadAttendanceSummary(monthList.get(position).getYear(), monthList.get(position).getMonth());
                // Later detail screens use this month start as their reference time.
                selectedSysTime = monthList.get(position).getSysTime();

            }
        });

        //RadioButton点击事件
        rgDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching the radio button only swaps which layout is visible. No data is
                // reloaded.
                if (checkedId == R.id.rbDay) {
                    showDayLayout();
                } else if (checkedId == R.id.rbMonth) {
                    showMonthLayout();
                }
            }
        });
    }

    /**
     * The toolbar back button closes the activity.
     */
    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * 刷新日历数据
     *
     * @param time 毫秒
     */
    
    public void refreshCalendar(long time) {
        // Cleared first because the whole grid is rebuilt from the new time. The list object
        // itself is kept for the adapter that wraps it.
        calendarDays.clear();
        selectedMillis = time;
        // Formatted with the full date pattern so it can be compared with each built cell date
        // below. If formatting fails, formatTime gives "" and no cell is checked.
        selectedDate = formatTime(time, DateUtil2.datePattern);
        // Every padding and in-month offset below is measured from the month's first day, not from
        // the given time.
        long monthStart = DateUtil2.getMonthStart(time);
        yearMonthText = formatTime(monthStart, DateUtil2.yearMonthPattern);

        //月头
        monthStartDate = formatTime(monthStart, DateUtil2.datePattern);
        // Per the comment further down, this is a 1 to 7 weekday number, and it sets how many
        // cells come before day 1 in the grid.
        int firstDayOfWeek = DateUtil2.getDayOfWeekNumber(monthStartDate, DateUtil2.datePattern);

        leadingPadDays.clear();
        // Adds firstDayOfWeek - 1 cells from the previous month. For example, a value of 4 gives
        // offsets -3, -2 and -1, so three trailing days of last month fill the row in date order.
        for (int i = 1; i < firstDayOfWeek; i++) {//1-(firstDayOfWeek-1)
            CalendarBean calendarBean = new CalendarBean();
            // The date is built as a string, and its last two characters hold the day of month.
            String date = DateUtil2.formatDateOffset(-(firstDayOfWeek - i), monthStart);//获得日历头部日期
            calendarBean.setCalendarDate(date);
            // Integer.parseInt also accepts a leading zero, so "05" parses as 5.
            calendarBean.setDay(Integer.parseInt(date.substring(date.length() - 2)));
            calendarBean.setClick(false);
            leadingPadDays.add(calendarBean);
        }


        //月尾
        long monthEnd = DateUtil2.getMonthEnd(time);
        // The month end formatted with the day pattern gives the month length, for example "31",
        // which bounds the in-month loop.
        daysInMonth = formatTime(monthEnd, DateUtil2.dayPattern);
        monthEndDate = formatTime(monthEnd, DateUtil2.datePattern);
        // monthEndDate is formatted from monthEnd, so this is the weekday of the month's last
        // day.
        int lastDayOfWeek = DateUtil2.getDayOfWeekNumber(monthEndDate, DateUtil2.datePattern);        //1-7
        // Number of cells needed after the last day to finish the week row. If the last day's
        // weekday is 5, two next-month days are added, and if it is 7, none.
        int remainDay = 7 - lastDayOfWeek;

        trailingPadDays.clear();
        // Each cell is monthEnd plus i days. The branch strips a leading '0' before parsing, so
        // "...-02" becomes day 2.
        for (int i = 1; i <= remainDay; i++) {
            CalendarBean calendarBean = new CalendarBean();
            String date = DateUtil2.formatDateOffset(i, monthEnd);//获得日历尾部日期
            calendarBean.setCalendarDate(date);
            if (date.charAt(date.length() - 2) == ('0')) {
                calendarBean.setDay(Integer.parseInt(date.substring(date.length() - 1)));
            } else {
                calendarBean.setDay(Integer.parseInt(date.substring(date.length() - 2)));
            }
            calendarBean.setClick(false);
            trailingPadDays.add(calendarBean);
        }


        //本月数据
        for (int i = 1; i <= Integer.parseInt(daysInMonth); i++) {
            // Zero-pads single-digit days, so day 3 gives "03" and the cell date matches the full
            // date pattern, for example yearMonthText + "-03".
            String dayText = "";
            if (String.valueOf(i).length() == 1) {
                dayText = "0" + i;
            } else {
                dayText = String.valueOf(i);
            }
            CalendarBean calendarBean = new CalendarBean();
            // Only in-month cells are clickable, which is what the item click listener checks
            // before moving the selection.
            calendarBean.setCalendarDate(yearMonthText + "-" + dayText);
            calendarBean.setDay(i);
            calendarBean.setClick(true);
            // Only the cell whose date string equals selectedDate starts out checked.
            // deliverResult later loads that day's punches.
            if (selectedDate.equals(yearMonthText + "-" + dayText)) {
                calendarBean.setCheck(true);
            }
            calendarDays.add(calendarBean);
        }
        // Leading padding goes to the front and trailing padding to the end, so the list reads in
        // calendar order across the seven-column grid.
        calendarDays.addAll(0, leadingPadDays);
        calendarDays.addAll(calendarDays.size(), trailingPadDays);
        Log.i("statistics", "数据: " + calendarDays);

        //更新日历界面
        tvYear.setText(formatTime(time, DateUtil2.yearPattern));
        tvMonth.setText(formatTime(time, DateUtil2.monthPattern) + "月");

        // The grid is not redrawn here. deliverResult pushes calendarDays to the adapter once the
        // month's records arrive.
        showLoadingMessage("");
        executeTasks(recordCallback);

    }


    /**
     * 向后查看6个月，月份加上6
     */
    
    public List<MonthBean> shiftMonthsForward(List<MonthBean> monthList) {
        // Returns a new list, and the caller copies it into monthList. The six input months are
        // not changed.
        List<MonthBean> shiftedMonths = new ArrayList<>();
        int year = 0;
        for (MonthBean month : monthList) {
            int newMonth = month.getMonth();
            newMonth += 6;
            year = month.getYear();
            // Wraps past December. For example, month 9 plus 6 is 15, which becomes 3 in the next
            // year.
            if (newMonth > 12) {
                newMonth -= 12;
                year++;
            }
            MonthBean bean = new MonthBean();
            bean.setMonthName(newMonth + "月");
            bean.setYear(year);
            bean.setMonth(newMonth);
            bean.setChecked(false);
            bean.setSysTime(monthStartMillis(year,newMonth));
            shiftedMonths.add(bean);
        }
        // The year label takes the year of the last month built, and the month label is blanked
        // until a month is picked.
        tvYear.setText(String.valueOf(year));
        tvMonth.setText("");
        return shiftedMonths;
    }

    /**
     * 向前查看6个月，月份减去6
     */
    
    public List<MonthBean> shiftMonthsBackward(List<MonthBean> monthList) {
        // The backward counterpart of shiftMonthsForward. It builds a fresh list and leaves the
        // input alone.
        List<MonthBean> shiftedMonths = new ArrayList<>();
        int year = 0;
        for (MonthBean month : monthList) {
            int newMonth = month.getMonth();
            newMonth -= 6;
            year = month.getYear();
            // Wraps before January. For example, month 4 minus 6 is -2, which becomes 10 in the
            // previous year, and month 6 gives 0, which becomes 12.
            if (newMonth <= 0) {
                newMonth += 12;
                year--;
            }
            MonthBean bean = new MonthBean();
            bean.setMonthName(newMonth + "月");
            bean.setYear(year);
            bean.setMonth(newMonth);
            bean.setChecked(false);
            bean.setSysTime(monthStartMillis(year,newMonth));
            shiftedMonths.add(bean);
        }
        // As in the forward shift, the year shown is that of the last month in the window.
        tvYear.setText(String.valueOf(year));
        tvMonth.setText("");
        return shiftedMonths;
    }

    /**
     * Any exception from the date utility is printed and turned into "". Callers then see an empty
     * string instead of a failure.
     */
    public String formatTime(long time, String pattern) {// 格式化时间
        try {
            return DateUtil2.formatDateTime(time, pattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Needs the punchRecordList extra for the header and needs initData to have created the
     * presenter, because createMonthList calls it. Adapters are built before refreshCalendar and
     * initListeners use them, and the record adapter is built before any record result can arrive.
     */
    @Override
    protected void initView() {
        // Registers with the event bus. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        //标题栏监听
        mSimpleToolBar.setBackListener(this);
        // Until a month is picked, detail screens get today's time.
        selectedSysTime = todayMillis;
        RequestOptions options = new RequestOptions();
        options.placeholder(2131624295);
        // Loads the person's avatar from the Intent extra, with a placeholder resource shown while
        // it loads.
        Glide.with(this).load(punchRecordList.getHeadUrl()).apply(options).into(ivImage);
        tvName.setText(punchRecordList.getName());

        //日历默认日
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        // The calendar adapter wraps calendarDays itself, so refreshCalendar's in-place edits
        // reach it when setNewData is called.
        calendarAdapter = new CalendarAdapter(calendarDays);
        mRecyclerView.setAdapter(calendarAdapter);

        //设置月份默认选择当前月
        mMonthRecycler.setLayoutManager(new GridLayoutManager(this, 6));
        // Fills monthList in place because monthAdapter is built over this same list on the next
        // lines.
        monthList.clear();
        monthList.addAll(createMonthList(todayMillis));
        monthAdapter = new MonthAdapter(monthList);
        mMonthRecycler.setAdapter(monthAdapter);

        //加载日历数据
        refreshCalendar(selectedMillis);

        //设置监听
        initListeners();

        //======= 打卡记录数据=======
        recordRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Wraps workItems itself, the list that loadDayWorkItems clears and fills.
        recordAdapter = new ClockRecordAdapter(workItems);
        recordRecycler.setAdapter(recordAdapter);

        //统计时间
        String timeText = DateUtil2.formatDateOrZeros(selectedMillis, DateUtil2.minutePattern);
        // The time shown is selectedMillis as formatted by the date utility at minute precision.
        tvTextTime.setText("统计截至：" + timeText);
    }


    /**
     * 月份集合
     */
    
    private List<MonthBean> createMonthList(long time) {
        // Builds the half-year that contains the given time, January to June or July to December,
        // and checks the current month. It also asks the presenter for that month's summary, so
        // every call starts a summary load.
        List<MonthBean> monthList = new ArrayList<>();
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTimeInMillis(time);
        // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
        int currentMonth = todayCal.get(Calendar.MONTH) + 1;
        int currentYear = todayCal.get(Calendar.YEAR);

        int startMonth;
        // For example, month 9 gives a start of 7, so the months are 7 through 12 with 9 checked.
        if (currentMonth <= 6) {
            startMonth = 1;
        } else { // 后 6 月
            startMonth = 7;
        }

        // Always exactly six months, all in the same year as the given time.
        for (int i = 0; i < 6; i++) {
            int month = startMonth + i;
            MonthBean monthBean = new MonthBean();
            monthBean.setMonthName(month + "月");
            monthBean.setYear(currentYear);
            monthBean.setMonth(month);
            monthBean.setChecked(month == currentMonth);
            monthBean.setSysTime(monthStartMillis(currentYear, month));
            monthList.add(monthBean);
        }
        //加载初始月数据
        presenter.loadAttendanceSummary(currentYear, currentMonth);
        return monthList;
    }

    /**
     * 指定年月月初毫秒值
     */
    
    private long monthStartMillis(int year, int month1Based) {
        // Uses the device's default time zone and locale calendar.
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 maps to index 0. The time is set to midnight
        // on the first day of the month.
        c.set(year, month1Based - 1, 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Creates the record task and the presenter. Both must exist before initView, which calls
     * refreshCalendar and createMonthList.
     */
    @Override
    protected void initData() {
        //需要执行的任务
        recordCallback = new Task<PunchRecordBean>() {
            @Override
            public PunchRecordBean compute() {
                // compute builds the record bean, and deliverResult then applies it to the UI.
                // selectedMillis is read when the task runs, so it covers whichever month
                // refreshCalendar last set.
                PunchRecordBean fetchBean;
                String BaseUrl = "http://service.example";
                // With a blank base URL, a model built by ModelUtils is returned and no request is
                // made.
                if (StringUtils.isNullOrBlank(BaseUrl)) {
                    fetchBean = ModelUtils.buildModel(PunchRecordBean.class);
                } else {
                    // The server takes any millis within the month and returns that whole month's
                    // records.
                    Map<String, Object> param = new HashMap<>();
                    param.put("date",selectedMillis);//传入一个月内任意时间的毫秒值

                    String url = "";
                    // The page that opened this screen decides the endpoint, with one path for the
                    // admin tag and another for the nurse tag.
                    if (pageTag.equals("AdminMainActivity")){//管理员
                        url = BaseUrl + "/api/work/signIn/self/record/month/list";//员工个人月签到记录(管理员)
                    }else if(pageTag.equals("NurseMainActivity")){//护士
                        url = BaseUrl + "/api/escortor/work/signIn/self/record/month/list";//护工员工个人月签到记录
                    }
                    // The request is sent with the stored token, and the result is cast to
                    // PunchRecordBean.
                    fetchBean = (PunchRecordBean) new SecureRequest(PunchRecordBean.class).execute(url, param, UserPrefs.getDesToken());

                }
                return fetchBean;
            }

            // Runs with the fetched bean, and starts by closing the loading shown by
            // refreshCalendar.
            @Override
            public void deliverResult(PunchRecordBean response) {
                // The loading indicator is closed first, so it goes away on both success and
                // failure.
                dismissLoadingSafe();
                // The rebuilt grid is shown and the previous punches are cleared whatever the outcome.
                monthRecords = new ArrayList<>();
                workItems.clear();
                recordAdapter.setNewData(workItems);
                calendarAdapter.setNewData(calendarDays);
                // On failure the server message is shown, and the grid stays unmarked with an
                // empty punch list.
                if (response.isSuccess()) {
                    monthRecords = response.getList();
                    // With an empty list nothing is marked and the day list stays empty.
                    if (!monthRecords.isEmpty()) {
                        for (PunchRecordList recordList : monthRecords) {
                            for (CalendarBean bean : calendarDays) {
                                // Records are matched to cells by day number. The gotoWork and
                                // afterWork flags are the inverse of the record's missed flags.
                                if (recordList.getDay() == bean.getDay()) {
                                    bean.setHasException(recordList.isHasException());
                                    bean.setGotoWork(!recordList.isMissGotoWork());
                                    bean.setAfterWork(!recordList.isMissAfterWork());

                                    bean.setWeekend(recordList.isWeekend());
                                    // The cell's date string is parsed back to millis so it can be
                                    // compared with today.
                                    long  dayMillis = DateUtil2.parseToMillis(bean.getCalendarDate(), DateUtil2.isoDatePattern);
                                    //超过当天将设置为休息对象
                                    if (DateUtil2.isAfter(new Date(dayMillis), new Date(todayMillis))) bean.setWeekend(true);

                                }
                            }
                        }

                        calendarAdapter.setNewData(calendarDays);

                        //加载本日工作数据
                        for (int i = 0; i < calendarDays.size(); i++) {
                            // Loads punches for whichever cell refreshCalendar checked. No day's
                            // punches load when no cell matched selectedDate.
                            if (calendarDays.get(i).isCheck()) {
                                loadDayWorkItems(calendarDays.get(i).getDay());//本月数据
                            }
                        }
                    }
                } else {
                    // Shows the server's message from the failed response.
                    showMessage(response.getMessage());
                }
            }
        };

        // The presenter is given this activity as its view, and onDestroy clears it again.
        presenter = new PunchCardPresenter(this);
        presenter.setView(this);
    }

    /**
     * Every touch in the activity goes through the fling detector before normal dispatch, so a
     * horizontal fling anywhere can change the month. It requires initListeners to have created
     * gestureDetector.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so normal dispatch always continues.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 旷工
     */
    
    @OnClick
    void llAbsenteeism() {
        // All detail rows use request code 7, which onActivityResult checks. The tag names the
        // statistic, and selectedSysTime gives the month.
        startActivityForResult(new Intent(this, ClockStatisticDetailActivity.class)
                .putExtra("selectTags", "旷工")
                .putExtra("intentSysTime",selectedSysTime),7);
    }

    /**
     * 实际出勤点击
     */
    
    @OnClick
    void llActualAttendanceDay() {
        // Opens the detail screen for actual attendance days of the selected month.
        startActivityForResult(new Intent(this, ClockStatisticDetailActivity.class)
                .putExtra("selectTags", "实际出勤天数")
                .putExtra("intentSysTime",selectedSysTime),7);
    }

    /**
     * 应出勤天数
     */
    
    @OnClick
    void llAttendanceDay() {
        // Opens the detail screen for required attendance days.
        startActivityForResult(new Intent(this, ClockStatisticDetailActivity.class)
                .putExtra("selectTags", "应出勤天数")
                .putExtra("intentSysTime",selectedSysTime),7);
    }

    /**
     * 迟到明细
     */
    
    @OnClick
    void llBeLate() {
        // Opens the detail screen for late arrivals.
        startActivityForResult(new Intent(this, ClockStatisticDetailActivity.class)
                .putExtra("selectTags", "迟到")
                .putExtra("intentSysTime",selectedSysTime),7);
    }


    /**
     * 缺卡查看点击事件
     */
    
    @OnClick
    void llLackCard() {
        // Opens the detail screen for missed punches.
        startActivityForResult(new Intent(this, ClockStatisticDetailActivity.class)
                .putExtra("selectTags", "缺卡")
                .putExtra("intentSysTime",selectedSysTime),7);
    }


    /**
     * 早退查看点击事件
     */
    
    @OnClick
    void llLeaveEarly() {
        // Opens the detail screen for early leaves.
        startActivityForResult(new Intent(this, ClockStatisticDetailActivity.class)
                .putExtra("selectTags", "早退")
                .putExtra("intentSysTime",selectedSysTime),7);
    }


    /**
     * 休假点击事件
     */
    
    @OnClick
    void llRestDay() {
        // Opens the detail screen for rest days.
        startActivityForResult(new Intent(this, ClockStatisticDetailActivity.class)
                .putExtra("selectTags", "休息天数")
                .putExtra("intentSysTime",selectedSysTime),7);
    }

    /**
     * 重新加载本月的数据
     */
    @Override
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first.
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from one of the detail screens, which all use code 7, moves the
        // calendar.
        if (requestCode == 7 && resultCode == RESULT_OK){
            // Without the extra, the time defaults to 0L, the epoch, and the calendar goes to that
            // month.
            long time = data.getLongExtra("selectedDateTime",0L);
            showDayLayout();
            rbDay.setChecked(true);
            // Switches back to day view and rebuilds the calendar and punch list for the returned
            // date.
            refreshCalendar(time);
            // The month picker resets to today's half-year, which also reloads the current month's
            // summary through createMonthList.
            monthList.clear();
            monthList.addAll(createMonthList(todayMillis));
            monthAdapter.setNewData(monthList);
        }
    }

    /**
     * Undoes the setup from initView and initData. The presenter is detached only if initData
     * created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑视图
        if (presenter != null) presenter.clearView(this);
        // Matches the registration in initView.
        EventBus.getDefault().unregister(this);
    }



    /**
     * Passes the summary to PunchCardActions, then writes the seven counts into the month layout.
     */
    @Override
    public void showAttendanceSummary(AttendanceSummary bean) {
        PunchCardActions.showAttendanceSummary(this, bean);
        // Concatenating with "" turns each count into text for setText.
        shouldAttendanceDays.setText("" + bean.getShouldAttendanceDays());
        realAttendanceDays.setText("" + bean.getRealAttendanceDays());
        restDays.setText("" + bean.getRestDays());
        beLateDays.setText("" + bean.getBeLateDays());
        leaveEarlyDays.setText("" + bean.getLeaveEarlyDays());
        missClockCount.setText("" + bean.getMissClockCount());
        absenteeismDays.setText("" + bean.getAbsenteeismDays());
    }

    /**
     * The view callbacks below delegate to PunchCardActions or BaseViewHelper with this activity
     * and keep no state here. This one handles a failed load.
     */
    @Override
    public void showLoadFailed() {
        PunchCardActions.submitAttendance(this);
    }

    @Override
    public void showClockDetail(ClockStatisticDetailBean clockList) {
        PunchCardActions.showClockStatisticBean(this, clockList);
    }

    @Override
    public void showPunchSettings(PunchCardSettings settings) {
        PunchCardActions.savePunchCardSettings(this, settings);
    }

    @Override
    public void showClockStatistic(ClockStatisticDetailBean clockList) {
        PunchCardActions.showClockStatisticDetail(this, clockList);
    }

    @Override
    public void showEmptyView() {
        // Handles the empty-view callback.
        PunchCardActions.onPunchCardStop(this);
    }

    @Override
    public void showLoading() {
        // The loading callback goes to BaseViewHelper.clearData.
        BaseViewHelper.clearData(this);
    }

    @Override
    public void showCardSettings(PunchCardSettings settings) {
        PunchCardActions.updatePunchCardSettings(this, settings);
    }

    @Override
    public void showStatisticDetail(ClockStatisticDetailBean clockList) {
        PunchCardActions.showClockStatistic(this, clockList);
    }

    @Override
    public void showClockGroups(ClockGroupList groups) {
        PunchCardActions.showClockGroup(this, groups);
    }

    @Override
    public void showPunchRecord(PunchRecordBean punchRecordBean) {
        // Record results from the presenter are passed on. This screen's own calendar records come
        // from recordCallback instead.
        PunchCardActions.showPunchRecord(this, punchRecordBean);
    }

    @Override
    public void showPunchRecordDetail(PunchRecordBean punchRecordDetailBean) {
        PunchCardActions.showPunchRecordDetail(this, punchRecordDetailBean);
    }

    @Override
    public void showClockStatisticTwo(ClockStatisticDetailBeanTwo clockStatistic) {
        PunchCardActions.showClockStatisticTwo(this, clockStatistic);
    }

    @Override
    public void showNoData() {
        PunchCardActions.onPunchCardReset(this);
    }

    @Override
    public void showError() {
        PunchCardActions.refreshAttendance(this);
    }

    @Override
    public void hideLoading() {
        // Hides loading through the shared view helper.
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showNetworkError() {
        PunchCardActions.deleteAttendance(this);
    }

    @Override
    public void showClockStatisticDetail(ClockStatisticDetailBeanTwo clockStatistic) {
        PunchCardActions.showClockStatisticTwoDetail(this, clockStatistic);
    }

    @Override
    public void showLoadComplete() {
        PunchCardActions.onPunchCardStart(this);
    }

    @Override
    public void showEmpty() {
        // The empty callback goes to BaseViewHelper.loadData.
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showAddressList(List<AddressList> addressLists) {
        PunchCardActions.showPunchRecords(this, addressLists);
    }

    @Override
    public void showPersonList(List<PersonList> personLists) {
        PunchCardActions.showPunchSummaryList(this, personLists);
    }

    @Override
    public void showClockStatisticSummary(ClockStatisticDetailBeanTwo clockStatistic) {
        PunchCardActions.showClockSummary(this, clockStatistic);
    }

    @Override
    public void showPunchRecordList(PunchRecordBean punchRecordListBean) {
        PunchCardActions.deletePunchRecord(this, punchRecordListBean);
    }

    @Override
    public void showError(String errorMessage) {
        // Passes the error text to the shared helper for display.
        BaseViewHelper.showErrorMessage(this, errorMessage);
    }

    @Override
    public void showPersonNames(List<PersonList> personLists) {
        PunchCardActions.showPunchCards(this, personLists);
    }

    @Override
    public void showSuccess() {
        // Success callback, sent to PunchCardActions.loadPunchCard.
        PunchCardActions.loadPunchCard(this);
    }

    @Override
    public void showEmptyData() {
        PunchCardActions.clearAttendance(this);
    }

    @Override
    public void showClockDetailItem(ClockStatisticDetailBean clockList) {
        PunchCardActions.showClockStatisticCard(this, clockList);
    }

    @Override
    public void showContent() {
        // Content callback, sent to PunchCardActions.loadAttendance.
        PunchCardActions.loadAttendance(this);
    }

    @Override
    public void showPersonGroups(List<PersonList> personLists) {
        // Person-group results are passed to PunchCardActions.showPunchList.
        PunchCardActions.showPunchList(this,personLists);
    }
}
