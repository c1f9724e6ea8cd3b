/*
 * Screen for creating a clock-in group: it collects a name, the working weekdays, a clock type,
 * fixed work hours with their clock windows, clock locations and members, then passes them all to
 * PunchCardPresenter.addGroupSettings on save. Values picked in dialogs and child screens come
 * back through EventBus subscribers keyed by tag, which write into the shared fields and refresh
 * the labels, so the activity registers in initView and unregisters in onDestroy. Work times are
 * epoch millis where 0 means not chosen, and each clock window is a pair of minute offsets around
 * one of them. The remaining AttendanceView callbacks forward straight to PunchCardActions or
 * BaseViewHelper.
 */
package com.tormedex.manager.activitys.Attendance;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.attendance.BorderedSelectTextAdapter;
import com.tormedex.manager.contract.AttendanceView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.PunchCardActions;
import com.tormedex.manager.presenter.PunchCardPresenter;
import com.tormedex.manager.model.SelectText;
import com.tormedex.manager.model.attendance.AddressList;
import com.tormedex.manager.model.attendance.AttendanceSummary;
import com.tormedex.manager.model.attendance.ClockGroupList;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBean;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBeanTwo;
import com.tormedex.manager.model.attendance.PersonList;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.model.attendance.PunchRecordBean;
import com.tormedex.manager.utils.JsonMap;
import com.tormedex.manager.view.worktime.ClockTimeRangeDialog;
import com.tormedex.manager.view.worktime.ClockTypeDialog;
import com.tormedex.manager.view.worktime.WorkTimeRangeDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_clock_setting)
public class ClockSettingActivity extends BaseActivity implements ToolBarBackListener,AttendanceView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mWeeklyView;
    private BorderedSelectTextAdapter weekAdapter;
    /**
     * Seven entries from Monday (一) to Sunday (日), index 0 being Monday; the adapter renders this
     * same list, so toggling an entry and notifying the adapter redraws it, and btnSave reads the
     * flags by index.
     */
    private List<SelectText> weekDays;

    @BindView
    EditText etName;

    @BindView
    ConstraintLayout clClock,clWorkTime;

    @BindView
    TextView tvCanGotoWorkStartTime,tvGetOffWorkTime,tvClockAddress,
            tvNum,tvType,tvGoToWorkTime,tvCanGetOffWorkEndTime,tvWorkTime;

    @Extra("groupId")
    String groupId = "";

    @Override
    public void BackClick(View v) {
        this.finish();
    }

    /**
     * Lets any weekday be toggled except the last checked one, so a group always keeps at least
     * one working day.
     */
    private void setWeekDayClickListener(){
        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectText value = weekDays.get(position);
                // Counts checked days on every tap. With only Wednesday checked, tapping Wednesday
                // gives a count of 1 on a checked item and shows the message instead; tapping
                // Thursday checks it and the count becomes 2.
                int checkedCount = 0;
                for (SelectText weekDay : weekDays) {
                    if (weekDay.isCheck()) checkedCount++;
                }
                // at least one weekday must stay selected
                if (checkedCount == 1 && value.isCheck()) {
                    showMessage("至少需要保留一个天！");
                } else {
                    value.setCheck(!value.isCheck());
                    weekAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    private WorkTimeRangeDialog timeDialog;
    /**
     * Work start and end as epoch millis; 0 means not chosen, and showWorkTime draws nothing until
     * both are nonzero.
     */
    private long goToWorkMillis , offWorkMillis;
    /**
     * Formatted start and end times cached by showWorkTime and reused by the window subscribers,
     * which redraw a single window without reformatting the work time.
     */
    private String workStartText ,workEndText ,goToWorkStartText;
    /**
     * Minutes before (StartPro) and after (EndPro) each work time during which clocking counts.
     * They are 0 until a work time is chosen, at which point start_finish_work_time sets all four
     * to 180, and btnSave sends them unchanged.
     */
    private int goToWorkStartPro,goToWorkEndPro,offWorkStartPro,offWorkEndPro;
    /**
     * Shows the work-hours label and both clock windows only once both times are set. It is called
     * after a new work time arrives and when the fixed type is chosen, so a type switch restores
     * the block if times already exist.
     */
    private void showWorkTime(){
        if (goToWorkMillis != 0 && offWorkMillis != 0){
            workStartText = DateUtil2.formatDateOrZeros(goToWorkMillis,DateUtil2.shortTimePattern);
            workEndText = DateUtil2.formatDateOrZeros(offWorkMillis,DateUtil2.shortTimePattern);
            tvWorkTime.setText( workStartText + " ~ " + workEndText);
            tvWorkTime.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));

            clClock.setVisibility(View.VISIBLE);
            // clock window: the minutes before and after held in the fields
            showGoToWorkRange(workStartText,goToWorkStartPro,goToWorkEndPro);
            showOffWorkRange(workEndText,offWorkStartPro,offWorkEndPro);
        }
    }
    /**
     * Window is the work start minus startPro through the work start plus endPro. With a 09:00
     * start and 180/180, the range reads 06:00 ~ 12:00 and the late label reads 09:00 ~ 12:00, so
     * arriving after the start but inside the window counts as late.
     */
    private void showGoToWorkRange(String startText,int startPro,int endPro){
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(goToWorkMillis);
        startCalendar.add(Calendar.MINUTE, -startPro);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(goToWorkMillis);
        endCalendar.add(Calendar.MINUTE,endPro);
        String gotowork_start = DateUtil2.formatDateOrZeros(startCalendar.getTimeInMillis(),DateUtil2.shortTimePattern);
        String gotowork_end = DateUtil2.formatDateOrZeros(endCalendar.getTimeInMillis(),DateUtil2.shortTimePattern);
        tvGoToWorkTime.setText(gotowork_start + " ~ " + gotowork_end);
        // Kept only to build the late-range label below.
        goToWorkStartText = startText;
        tvCanGotoWorkStartTime.setText(goToWorkStartText + " ~ " + gotowork_end + "为迟到");
    }
    /**
     * Mirror of the go-to-work window around the off-work time. With 18:00 and 180/180 the range
     * reads 15:00 ~ 21:00, and the label says clocking off is allowed from 15:00, with 15:00 ~
     * 18:00 counting as leaving early.
     */
    private void showOffWorkRange(String endText,int startPro,int endPro){
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(offWorkMillis);
        startCalendar.add(Calendar.MINUTE, -startPro);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(offWorkMillis);
        endCalendar.add(Calendar.MINUTE,endPro);
        String offwork_start = DateUtil2.formatDateOrZeros(startCalendar.getTimeInMillis(),DateUtil2.shortTimePattern);
        String offwork_end =  DateUtil2.formatDateOrZeros(endCalendar.getTimeInMillis(),DateUtil2.shortTimePattern);
        tvGetOffWorkTime.setText(offwork_start + " ~ " + offwork_end );
        tvCanGetOffWorkEndTime.setText(offwork_start + "后可打下班卡，" + offwork_start + " ~ " + endText + "为早退");
    }

    private PunchCardPresenter presenter;
    private List<AddressList> addressList;
    private List<PersonList> personList;

    private ClockTypeDialog typeDialog;
    private ClockTimeRangeDialog workTimeDialog;
    /**
     * 1 is the flexible type and is the default; 2 is the fixed-hours type that requires a work
     * time. Only clock_type changes it.
     */
    private int clockType = 1;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        weekDays = new ArrayList<>();
        String[] texts= {"一","二","三","四","五","六","日"};
        // Monday to Friday start checked, the weekend unchecked.
        boolean[] checks = {true,true,true,true,true,false,false};
        for (int i=0;i<texts.length;i++){
            weekDays.add(new SelectText(texts[i], checks[i]));
        }

        mWeeklyView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives the same list object that the click listener mutates.
        weekAdapter = new BorderedSelectTextAdapter(weekDays);
        mWeeklyView.setAdapter(weekAdapter);
        setWeekDayClickListener();
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as its view, and onDestroy detaches it again with
        // clearView.
        presenter = new PunchCardPresenter(this);
        presenter.setView(this);
    }

    @OnClick
    void btnSave(){
        // Trimmed, so a name of only spaces is rejected as empty.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            showMessage("请输入组名称！");
            return;
        }
        // For the fixed type, saving is blocked while the work-hours label still shows its
        // placeholder, because showWorkTime is the only code that replaces it.
        if (clockType == 2 && tvWorkTime.getText().equals("未设置")){
            showMessage("请选择上下班时间！");
            return;
        }
        // Weekday flags go in Monday-to-Sunday order, followed by the two times and the four
        // window minutes. For the flexible type the times and windows are sent even if they were
        // never set, in which case they are 0.
        presenter.addGroupSettings(name,clockType,weekDays.get(0).isCheck(),weekDays.get(1).isCheck(),
                weekDays.get(2).isCheck(), weekDays.get(3).isCheck(),weekDays.get(4).isCheck(),
                weekDays.get(5).isCheck(),weekDays.get(6).isCheck(),goToWorkMillis,offWorkMillis,
                goToWorkStartPro,goToWorkEndPro,offWorkStartPro,offWorkEndPro);
    }

    @OnClick
    void clClockAddress(){
        // addressList stays null until SELECT_LOCATION_RETURN has arrived, and is otherwise the
        // ArrayList built by select_location_return; the page tag identifies this screen to the
        // child.
        startActivity(new Intent(this,ClockLocationManagementActivity.class)
                .putExtra("addressList", (Serializable) addressList)
                .putExtra("pageTags","ClockSettingActivity"));
    }

    @OnClick
    void clGetOffWorkTime(){
        // Any dialog still showing is dismissed before the field is overwritten, so an earlier
        // instance is not left on screen with nothing referencing it.
        if (timeDialog != null)
            if (timeDialog.isShowing())
                timeDialog.dismiss();
        // Seeded with the current off-work time and its window. The extra true argument separates
        // this call from the go-to-work one below, and the title is set only after the dialog is
        // shown.
        timeDialog = new WorkTimeRangeDialog(this,offWorkMillis,offWorkStartPro,offWorkEndPro,true);
        timeDialog.showDialog();
        timeDialog.setTitle("下班打卡时段设置");
    }

    @OnClick
    void clGoToWorkTime(){
        if (timeDialog != null)
            if (timeDialog.isShowing())
                timeDialog.dismiss();
        timeDialog = new WorkTimeRangeDialog(this,goToWorkMillis,goToWorkStartPro,goToWorkEndPro);
        timeDialog.showDialog();
    }

    @OnClick
    void clNum(){
        // Same handoff as the address screen: personList is null until CLOCK_NURSE_ADMIN_1 has
        // arrived.
        startActivity(new Intent(this,ClockOfficerActivity.class)
                .putExtra("personList", (Serializable) personList)
                .putExtra("pageTags","ClockSettingActivity"));
    }
    @OnClick
    void clType(){
        if (typeDialog != null)
            if (typeDialog.isShowing())
                typeDialog.dismiss();
        typeDialog = new ClockTypeDialog(this);
        typeDialog.showDialog();
    }

    @OnClick
    void clWorkTime(){
        if (workTimeDialog != null)
            if (workTimeDialog.isShowing())
                workTimeDialog.dismiss();
        // Seeded with the current start and end; both are 0 before the first choice.
        workTimeDialog = new ClockTimeRangeDialog(this,goToWorkMillis,offWorkMillis);
        workTimeDialog.showDialog();
    }
    /**
     * Type 1 hides the work-hours row and type 2 shows it. Any other value leaves clockType and
     * the row unchanged but still runs the visibility check below.
     */
    @Subscriber(tag = "CLOCK_TYPE")
             void clock_type(int type) {
        if (type == 1) {
            tvType.setText("不固定上下班打卡");
            clWorkTime.setVisibility(View.GONE);
            clockType = 1;
        } else if (type == 2) {
            tvType.setText("固定上下班打卡");
            clWorkTime.setVisibility(View.VISIBLE);
            clockType = 2;
        }
        // With the row hidden the clock-window block is hidden too. Otherwise showWorkTime
        // decides, and it only reveals the block when both times are set.
        if (clWorkTime.getVisibility() == View.GONE) {
            clClock.setVisibility(View.GONE);
        } else {
            showWorkTime();
        }
    }
    @Subscriber(tag = "START_FINISH_WORK_TIME")
    void start_finish_work_time(JsonMap jsonMap){
        // Choosing new work hours resets every window to 180 minutes, three hours either side,
        // which discards any windows set earlier.
        goToWorkStartPro = 180;
        goToWorkEndPro = 180;
        offWorkStartPro = 180;
        offWorkEndPro = 180;
        goToWorkMillis = jsonMap.getLong("gotoWorkTime");
        offWorkMillis = jsonMap.getLong("afterWorkTime");
        showWorkTime();
    }
    @Subscriber(tag = "START_WORK_TIME_FINISH")
    void start_work_time_finish(JsonMap jsonMap){
        // Redraws only the go-to-work window. It relies on workStartText having been filled in by
        // showWorkTime for the late label.
        goToWorkStartPro = jsonMap.getInteger("startPro");
        goToWorkEndPro = jsonMap.getInteger("endPro");
        showGoToWorkRange(workStartText,goToWorkStartPro,goToWorkEndPro);
    }
    @Subscriber(tag = "END_WORK_TIME_FINISH")
    void end_work_time_finish(JsonMap jsonMap){
        // Off-work counterpart; it uses workEndText from showWorkTime as the end of the
        // early-leave range.
        offWorkStartPro = jsonMap.getInteger("startPro");
        offWorkEndPro = jsonMap.getInteger("endPro");
        showOffWorkRange(workEndText,offWorkStartPro, offWorkEndPro);
    }
    @Subscriber(tag = "CLOCK_NURSE_ADMIN_1")
    void clock_nurse_admin_1(List<PersonList> personList){
        // The incoming list is copied into this activity's own list, which is created lazily and
        // cleared first, so each event replaces the previous members instead of appending. The
        // label shows the count with the people suffix.
        if (this.personList == null)  this.personList = new ArrayList<>();
        this.personList.clear();
        this.personList.addAll(personList);
        tvNum.setText(personList.size()+"人");
        tvNum.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }
    @Subscriber(tag = "SELECT_LOCATION_RETURN")
    void select_location_return(List<AddressList> addressList) {
        // Same replace-by-copy as the member list, with the count shown using the place suffix.
        if (this.addressList == null)  this.addressList = new ArrayList<>();
        this.addressList.clear();
        this.addressList.addAll(addressList);
        tvClockAddress.setText(this.addressList.size()+"处");
        tvClockAddress.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view from the presenter and balances the EventBus registration from
        // initView, so no subscriber keeps updating views of a destroyed screen.
        if (presenter != null) presenter.clearView(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading() {
        // This callback and the three after it forward straight to BaseViewHelper with this
        // activity.
        BaseViewHelper.clearData(this);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this,message);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void onRetry() {
        // From here to the end, each callback hands its data to the matching PunchCardActions
        // method with this activity, except onPunchTeamAdded.
        PunchCardActions.loadPunchCard(this);
    }

    @Override
    public void onLoadMore() {
        PunchCardActions.clearAttendance(this);
    }

    @Override
    public void onPersonListLoaded(List<PersonList> personList) {
        PunchCardActions.showPunchList(this, personList);
    }

    @Override
    public void onAddressListLoaded(List<AddressList> addressList) {
        PunchCardActions.showPunchRecords(this, addressList);
    }

    @Override
    public void onSummaryLoaded(AttendanceSummary attendanceSummary) {
        PunchCardActions.showAttendanceSummary(this, attendanceSummary);
    }

    @Override
    public void onClockGroupsLoaded(ClockGroupList clockGroupList) {
        PunchCardActions.showClockGroup(this, clockGroupList);
    }

    @Override
    public void onStatisticDetailLoaded(ClockStatisticDetailBean clockStatisticDetailBean) {
        PunchCardActions.showClockStatisticBean(this, clockStatisticDetailBean);
    }

    @Override
    public void onStatisticDetailTwoLoaded(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) {
        PunchCardActions.showClockStatisticTwo(this, clockStatisticDetailBeanTwo);
    }

    @Override
    public void onRefreshDone() {
        PunchCardActions.refreshAttendance(this);
    }

    @Override
    public void onLoadStart() {
        PunchCardActions.submitAttendance(this);
    }

    @Override
    public void onLoadFailed() {
        PunchCardActions.onPunchCardStart(this);
    }

    @Override
    public void onListEmpty() {
        PunchCardActions.onPunchCardReset(this);
    }

    @Override
    public void onSaveSuccess() {
        PunchCardActions.deleteAttendance(this);
    }

    @Override
    public void onSettingsEmpty() {
        PunchCardActions.onPunchCardStop(this);
    }

    @Override
    public void onPunchCardSettingsLoaded(PunchCardSettings punchCardSettings) {
        PunchCardActions.updatePunchCardSettings(this, punchCardSettings);
    }

    @Override
    public void onPersonListSaved(List<PersonList> personList) {
        PunchCardActions.showPunchSummaryList(this, personList);
    }

    @Override
    public void onPersonListUpdated(List<PersonList> personList) {
        PunchCardActions.showPunchCards(this, personList);
    }

    @Override
    public void onStatisticDetailUpdated(ClockStatisticDetailBean clockStatisticDetailBean) {
        PunchCardActions.showClockStatisticDetail(this, clockStatisticDetailBean);
    }

    @Override
    public void onPunchCardSettingsSaved(PunchCardSettings punchCardSettings) {
        PunchCardActions.savePunchCardSettings(this, punchCardSettings);
    }

    @Override
    public void onStatisticDetailTwoUpdated(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) {
        PunchCardActions.showClockSummary(this, clockStatisticDetailBeanTwo);
    }

    @Override
    public void onStatisticDetailDeleted(ClockStatisticDetailBean clockStatisticDetailBean) {
        PunchCardActions.removeClockStatisticDetail(this, clockStatisticDetailBean);
    }

    @Override
    public void onStatisticDetailTwoSaved(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) {
        PunchCardActions.showClockStatisticTwoDetail(this, clockStatisticDetailBeanTwo);
    }

    @Override
    public void onStatisticDetailSynced(ClockStatisticDetailBean clockStatisticDetailBean) {
        PunchCardActions.showClockStatisticCard(this, clockStatisticDetailBean);
    }

    @Override
    public void onPunchTeamAdded() {
        PunchCardActions.loadAttendance(this);
        // Posts an empty object under ADD_PUNCH_TEAM_RETURN to notify any subscriber of that tag,
        // then closes the screen.
        EventBus.getDefault().post(new Object(),"ADD_PUNCH_TEAM_RETURN");
        finish();
    }

    @Override
    public void onPunchRecordUpdated(PunchRecordBean punchRecordBean) {
        PunchCardActions.showPunchRecordDetail(this, punchRecordBean);
    }

    @Override
    public void onPunchRecordAdded(PunchRecordBean punchRecordBean) {
        PunchCardActions.showPunchRecord(this, punchRecordBean);
    }

    @Override
    public void onPunchRecordDeleted(PunchRecordBean punchRecordBean) {
        PunchCardActions.deletePunchRecord(this, punchRecordBean);
    }
}
