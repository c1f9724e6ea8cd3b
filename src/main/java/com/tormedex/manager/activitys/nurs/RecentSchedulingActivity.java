/*
 * Shows a nurse's schedule: a calendar header that marks the days with work in the displayed
 * month, and a list of the selected day's scheduling entries. Both tasks read the shownMonth and
 * currentDate fields when they compute, so each handler updates those fields before executing. The
 * previous and next buttons, taps on a date and month swipes all move currentDate, update the
 * header selection and the date labels, and reload the day's list. A month change also reloads the
 * marked days.
 */
package com.tormedex.manager.activitys.nurs;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.DateUtil2;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.common.decorators.MarkedDatesDecorator;
import com.tormedex.manager.activitys.globalview.CalendarDetailInfo;
import com.tormedex.manager.adapter.item.SchedulingHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Scheduling;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.SchedulingsRes;
import com.tormedex.manager.res.WorkDayRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_recent_scheduling)
public class RecentSchedulingActivity extends BaseActivity implements ToolBarBackListener,//工具栏返回事件
        OnDateSelectedListener, OnMonthChangedListener {//日历组件的日期选择和月份变化事件

    @BindView SimpleToolBar mSimpleToolBar;
    @BindView ImageView mPrevious;
    @BindView ImageView mNext;
    @BindView TextView mDate;
    @BindView ListView mSchedulList;

    /**
     * Nurse id from the launching Intent, sent as cId by both tasks; if it is empty, initView
     * starts no loading.
     */
    @Extra String nurId;

    CalendarDetailInfo headerView;
    BaseAdapter adapter;

    /**
     * An instant inside the month the calendar shows, sent by workDayTask as milliseconds; it
     * starts as now and onMonthChanged replaces it.
     */
    Date shownMonth = new Date();
    Date currentDate;

    List<Scheduling> schedulings = new ArrayList<Scheduling>();

    {
        // The selected day starts at the beginning of today, and schedulingsTask sends it as
        // milliseconds.
        currentDate = new Date(DateUtil2.getTodayStart());
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        //controls
        mSimpleToolBar.setBackListener(this);

        headerView = new CalendarDetailInfo(this);
        headerView.setListeners(this, this);
        mSchedulList.addHeaderView(headerView);

        // The adapter is built on the schedulings list, which schedulingsTask refills in place.
        adapter = new HolderAdapter<>(schedulings, SchedulingHolder.class);
        mSchedulList.setAdapter(adapter);

        //data binding

        if (!TextUtils.isEmpty(nurId)) {
            // The count 2 matches the two tasks, each of whose deliverResult calls
            // dismissLoadingSafe once.
            showLoadingRepeated(2);
            executeTasks(workDayTask, schedulingsTask);
        }

        // Runs even without nurId, so the date labels always show today.
        refreshDate();
    }

    Task<WorkDayRes> workDayTask;
    Task<SchedulingsRes> schedulingsTask;

    @Override
    protected void initData() {
        workDayTask = new Task<WorkDayRes>() {
            @Override
            public WorkDayRes compute() {
                //日历上要显示详细内容的日子
                Map<String, Object> params = new HashMap<>();
                params.put("cId", nurId);//护士ID
                params.put("day", shownMonth.getTime());//日期
                return new SecureRequest<WorkDayRes>(WorkDayRes.class).execute(ApiUrls.escorterWorkByMonth, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(WorkDayRes res) {
                dismissLoadingSafe();
                if (res.isSuccess()) {
                    List<CalendarDay> contentDays = new ArrayList<>();
                    // Each element of getData is a millisecond time turned into a CalendarDay; the
                    // decorator marks those days in red.
                    for (int i = 0; i < res.getData().length; i++) {
                        contentDays.add(CalendarDay.from(new Date(res.getData()[i])));
                    }
                    headerView.addDecorator(new MarkedDatesDecorator(RecentSchedulingActivity.this, Color.RED, contentDays));//有内容的日期标记
                }
            }
        };

        schedulingsTask = new Task<SchedulingsRes>() {
            @Override
            public SchedulingsRes compute() {
                //排班
                Map<String, Object> params = new HashMap<>();
                params.put("cId", nurId);
                params.put("day", currentDate.getTime());
                return new SecureRequest<SchedulingsRes>(SchedulingsRes.class).execute(ApiUrls.escorterWorkByDay, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(SchedulingsRes res) {
                dismissLoadingSafe();
                if (res.isSuccess()) {
                    // Clears and refills the same list object the adapter was created with, then
                    // notifies the adapter to redraw.
                    schedulings.clear();
                    schedulings.addAll(res.getSchedulings());
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    public void refreshDate() {
        // mDate shows the full date, and the header shows the month-day form followed by the
        // weekday.
        mDate.setText(DateUtil2.formatDateValue(currentDate, DateUtil2.chineseDatePattern));
        headerView.setTimes(DateUtil2.formatDateValue(currentDate, DateUtil2.chineseMonthDayPattern) + " " + DateUtil2.getChineseWeekday(currentDate));
    }

    @OnClick
    void mDate() {
        //列表滚动到顶部
        mSchedulList.smoothScrollToPosition(0);
    }

    @OnClick
    void mNext() {
        // Scrolls the list to the top first, so the new day's entries are seen from the start.
        mDate();
        moveDay(1);
    }

    @OnClick
    void mPrevious() {
        mDate();
        moveDay(-1);
    }

    private void moveDay(int offset) {
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        // Calendar.add rolls across month ends, so 31 January plus one gives 1 February.
        c.add(Calendar.DAY_OF_MONTH, offset);
        currentDate = c.getTime();
        headerView.selectDate(currentDate);
        refreshDate();
        showLoadingDialog();
        executeTasks(schedulingsTask);
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        headerView.selectDate(date.getDate());
        // Re-runs the decorators so the marks and the selection are drawn again after the change.
        widget.invalidateDecorators();
        currentDate = date.getDate();
        refreshDate();
        showLoadingDialog();
        executeTasks(schedulingsTask);
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        shownMonth = date.getDate();
        // Posted to the main handler, so the update runs after this callback has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Derives the new selected day from the old one and the new month through
                // DateUtil2.withDayOfMonth.
                currentDate = DateUtil2.withDayOfMonth(currentDate, shownMonth);
                headerView.selectDate(currentDate);
                refreshDate();
                // Two loads are counted, matching the workDayTask and schedulingsTask executions
                // below.
                showLoadingRepeated(2);
                executeTasks(workDayTask);
                executeTasks(schedulingsTask);
            }
        });
    }
}
