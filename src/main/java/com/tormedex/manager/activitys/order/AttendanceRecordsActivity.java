/*
 * Shows one order's attendance for a single month as day groups. The user can page between months,
 * act on one day item, or delete several items in batch. attendancesRequest loads the month held
 * in viewCalendar; its result resets nowCalendar to the server time, and buildAttendanceGroups
 * splits each attendance into one OrderInfo2 per day, collected in itemsByDay and flattened into
 * dayGroups, the list the adapter shows. Tapping an item stores it in currentItem, which the
 * delete, billing and caregiver tasks read when they run. The caregiver and billing tasks always
 * reload the month when they finish; the delete task reloads on success or on code 206. initView
 * starts the first load, so the tasks built in initData must already exist, and EventBus tags
 * posted by other screens trigger reloads or confirmations.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import common.kit.core.listener.TaskListener;
import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.ProtocolManagement.AttendancePreAllocationActivity;
import com.tormedex.manager.adapter.OrderInfo2;
import com.tormedex.manager.adapter.OnItemSwapListener;
import com.tormedex.manager.adapter.item.DayScheduleHolder;
import com.tormedex.manager.adapter.FilterParcel;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.AttendanceActionListener;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.ChainRateActions;
import com.tormedex.manager.contract.ChainRateView;
import com.tormedex.manager.contract.PreDispatchHelper;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.PreDispatchPresenter;
import com.tormedex.manager.presenter.ReportPresenter;
import com.tormedex.manager.model.Attendance;
import com.tormedex.manager.model.ChainReactionRateBean;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordBean;
import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordList;
import com.tormedex.manager.model.TransactionDetailList;
import com.tormedex.manager.res.AttendancesRes;
import com.tormedex.manager.res.NurIncomsRes;
import com.tormedex.manager.utils.DrawableUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ActionMenuDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.ConfirmPopup2;
import com.tormedex.manager.view.ItemActionPopup;
import com.tormedex.manager.view.NurIncomeDialog;
import com.tormedex.manager.view.dialogs.order.PreDispatchDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as the listener for everything it hosts: swipe refresh, item taps forwarded by
 * DayScheduleHolder through onItemSwap, task cancellation, action popup dismissal and choice, the
 * pre-dispatch dialog, and the presenter view callbacks.
 */
@ContentView(R.layout.activity_attendance)
public class AttendanceRecordsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnItemSwapListener, TaskListener, PopupWindow.OnDismissListener, ItemActionPopup.OnActionClickListener, AttendanceActionListener, PreDispatchDialog.OnRecordCancelListener,ChainRateView {

    /**
     * Built in the constructor and handed to gestureDetector in initView, so horizontal flings on
     * the list page between months.
     */
    private GestureDetector.OnGestureListener gestureListener;
    BaseAdapter adapter;
    /**
     * deletePopup confirms a single-item delete, nursePopup confirms a caregiver change, and
     * billingPopup confirms starting or stopping billing for currentItem.
     */
    ConfirmPopup2 deletePopup, nursePopup,billingPopup;
    ItemActionPopup actionPopup;
    NurIncomeDialog incomePopup;

    @BindView
    ListView mAttendList;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    TextView mYear;
    @BindView
    TextView mMonth;
    @BindView
    ImageView mPrevious;
    @BindView
    ImageView mNext;
    @BindView
    ConstraintLayout mAddAttendance;
    @BindView
    ImageView mBack;
    @BindView
    TextView mEditTitle;
    @BindView
    TextView mPrice;
    @BindView
    TextView mIncome;

    /**
     * creatTime is read when the month arrows and footer are updated; firstTime is reset to 0 in
     * onResume after a pending reload runs.
     */
    @Extra
    long firstTime, creatTime;

    @Extra
    String orderNum;

    /**
     * Supplies the order id to both presenters and is passed on to the caregiver, pre-allocation
     * and pre-dispatch screens.
     */
    @Extra("order")
    Order order;

    /**
     * Tapping this label runs incomeRequest and opens the monthly income dialog.
     */
    @BindView
    TextView mGatherLay;
    @BindView
    TextView tvBatchOperation;
    @BindView
    TextView tvOrganizationNurse;
    /**
     * Shown only while the last loaded first pre-dispatch list is non-empty (see
     * onPreDispatchLoaded).
     */
    @BindView
    ImageView ivYuPai;

    /**
     * Passed to every DayScheduleHolder through the adapter; initView puts the isOver flag here.
     */
    Map adapterParams = new HashMap<>();
    /**
     * Holds the server's current time after each successful load, not the device clock; it decides
     * which item counts as today and how far an open attendance extends.
     */
    Calendar nowCalendar = Calendar.getInstance();
    /**
     * Set to the first day of the shown month at 00:00:00 and moved one month at a time; its
     * millis are sent as the "time" parameter of the attendance and income requests.
     */
    Calendar viewCalendar = Calendar.getInstance();
    /**
     * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000, which still fits in an int before
     * widening.
     */
    long dayMillis = 1000 * 60 * 60 * 24;
    /**
     * A TreeMap keyed by day-start millis, so iterating keySet yields the days in ascending order
     * when dayGroups is rebuilt.
     */
    Map<Long, List<OrderInfo2>> itemsByDay = new TreeMap<>(); //封装数据
    /**
     * The adapter's backing list; it is cleared and refilled in place rather than replaced, so the
     * adapter keeps seeing the same object.
     */
    ArrayList<FilterParcel> dayGroups = new ArrayList<>();
    /**
     * True between choosing the batch menu's primary action and toggling back; while set, taps
     * toggle selection and both month arrows are blocked.
     */
    boolean batchMode;
    @Extra
    boolean isOver ;
    /**
     * Copies (label, start, end) of the items chosen for batch delete. They let the selection be
     * found again after a reload replaces every OrderInfo2.
     */
    private List<OrderInfo2> selectedItems = new ArrayList<>();
    private GestureDetector gestureDetector;
    /**
     * Set by the ADD_EDIT_ATTENDANCE event and checked in onResume.
     */
    private boolean needRefresh; //onresume时处理是否需要更新
    private ActionMenuDialog batchDialog;
    private ConfirmDialog2 clearConfirmDialog;
    private Nur currentNur;
    private PreDispatchPresenter preDispatchPresenter;
    private PreDispatchDialog preDispatchDialog;

/**
 * Only the fling callback is overridden; the detector is fed from the list's touch listener.
 */
public AttendanceRecordsActivity(){
    gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Either event can be absent when the detector did not see the whole gesture, and the
            // distances below need both.
            if (e1 == null || e2 == null) {
                return false;
            }

            // 计算滑动的水平距离和垂直距离
            float xDistance = e2.getX() - e1.getX();
            float yDistance = e2.getY() - e1.getY();

            // 判断是否为左右滑动，且垂直方向的影响较小
            if (Math.abs(yDistance) < 50) {
                if (xDistance > 50) {
                    // 右滑切换到上一个月
                    switchMonth(0);
                } else if (xDistance < -50) {
                    // 左滑切换到下一个月
                    switchMonth(1);
                }
            }
            // Always returns false, so the touch listener leaves the event unconsumed and the list
            // still scrolls and handles taps.
            return false;
        }
    };
}


    /**
     * The next arrow is enabled only when the shown month differs from the current server month,
     * so paging forward stops at the current month. Enabled uses the arrow icon turned 180
     * degrees; disabled uses the disabled icon unturned.
     */
    private void updateNextButton() {
        if (viewCalendar.get(Calendar.MONTH) != nowCalendar.get(Calendar.MONTH) || viewCalendar.get(Calendar.YEAR) != nowCalendar.get(Calendar.YEAR)) {
            mNext.setClickable(true);
            mNext.setImageResource(R.mipmap.ic_next_month);
            mNext.setRotation(180);
        } else {
            mNext.setClickable(false);
            mNext.setImageResource(R.mipmap.ic_next_month_disenble);
            mNext.setRotation(0);
        }
    }

    /**
     * Applies the same next-arrow rule as updateNextButton; it is called after every month change
     * and at startup.
     */
    private void updateMonthNavigation() {
        if (viewCalendar.get(Calendar.MONTH) != nowCalendar.get(Calendar.MONTH) || viewCalendar.get(Calendar.YEAR) != nowCalendar.get(Calendar.YEAR)) {
            mNext.setClickable(true);
            mNext.setImageResource(R.mipmap.ic_next_month);
            mNext.setRotation(180);
        } else {
            mNext.setClickable(false);
            mNext.setImageResource(R.mipmap.ic_next_month_disenble);
            mNext.setRotation(0);
        }
        Calendar calendarToShow = Calendar.getInstance();
        calendarToShow.setTimeInMillis(creatTime);
    }

    private void updateMonthLabels() {
        // Calendar.MONTH is zero-based, hence the +1: MONTH 0 is shown as "1".
        mYear.setText("" + viewCalendar.get(Calendar.YEAR));
        mMonth.setText("" + (viewCalendar.get(Calendar.MONTH) + 1));

    }

    private void setPriceLabels() {
        // Gives the first two characters a larger size than the unit in brackets: "单价(元/天)" has 7
        // chars, so 0-2 covers "单价" and 2-7 covers "(元/天)".
        SpannableString ssIncomeUnit = new SpannableString("单价(元/天)");
        ssIncomeUnit.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.assist_text_24)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssIncomeUnit.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.assist_text_22)), 2, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrice.setText(ssIncomeUnit, TextView.BufferType.SPANNABLE);
        // Same split for "业绩(元)": 5 chars, 0-2 for "业绩" and 2-5 for "(元)".
        SpannableString ssprice = new SpannableString("业绩(元)");
        ssprice.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.assist_text_24)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssprice.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.assist_text_22)), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mIncome.setText(ssprice, TextView.BufferType.SPANNABLE);

    }

    private void showBatchMenu() {
        // Dismisses any earlier menu before building a new one, so taps never stack dialogs.
        if (batchDialog != null && batchDialog.isShowing()) {
            batchDialog.dismiss();
        }
        batchDialog = new ActionMenuDialog(this, 8);
        batchDialog.buildView();
        batchDialog.setActionListener(new ActionMenuDialog.ActionListener() {
            @Override
            public void onPrimaryAction() {
                tvBatchOperation.setCompoundDrawables(null, null, null, null);
                tvBatchOperation.setText("取消");
                tvBatchOperation.setTextColor(ContextCompat.getColor(AttendanceRecordsActivity.this, R.color.colorPrimary));
                tvBatchOperation.setTextSize(18);
                tvOrganizationNurse.setCompoundDrawables(null,null,null,null);
                tvOrganizationNurse.setText("确认删除");
                // Marking every item expanded is what makes onItemClick toggle selection instead
                // of opening the action popup.
                for (FilterParcel filterParcel : dayGroups) {
                    for (OrderInfo2 orderInfo2 : filterParcel.getItems()) {
                        orderInfo2.setExpanded(true);
                    }
                }
                adapter.notifyDataSetChanged();
                batchMode = true;
                // Both arrows are disabled so viewCalendar cannot change while a selection is
                // held; mNext and mPrevious also check batchMode.
                mPrevious.setClickable(false);
                mPrevious.setImageResource(R.mipmap.ic_next_month_disenble);
                mPrevious.setRotation(180);

                mNext.setClickable(false);
                mNext.setImageResource(R.mipmap.ic_next_month_disenble);
                mNext.setRotation(0);
            }

            public void deleteAttendanceRecords() {
                // Asks ReportPresenter to remove all attendance for the order; the result comes
                // back through onAttendanceRecordsDeleted.
                ReportPresenter.getInstance().deleteAttendanceRecords(order.getOrderId());
            }

            @Override
            public void onSecondaryAction() {
                if (clearConfirmDialog != null && clearConfirmDialog.isShowing()) {
                    clearConfirmDialog.dismiss();
                }
                clearConfirmDialog = new ConfirmDialog2(AttendanceRecordsActivity.this, "确认清空当前订单的考勤记录？");
                clearConfirmDialog.initView();
                clearConfirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                    @Override
                    public void onCancel() {
                        deleteAttendanceRecords();
                    }
                });
            }
        });
    }

    private void openArrangeCaregiver() {
        Intent intent = new Intent(this, ArrangeCaregiverActivity.class);
        // multipleChoice true lets several caregivers be chosen; the "更换护工" action opens the same
        // screen with false.
        intent.putExtra("orders",order);
        intent.putExtra("multipleChoice", true);
        startActivity(intent);
        new EscortSession("dydv8j").initTask();
    }

    /**
     * Leaving batch mode restores the button icons and texts, collapses all items and re-enables
     * the arrows. updateNextButton reapplies the current-month rule instead of simply enabling
     * next. Entering only shows the menu; batchMode turns on when its primary action is picked.
     */
    private void toggleBatchMode() {
        if (batchMode) {
            DrawableUtils.setCompoundDrawable(this, tvBatchOperation, 4, "top", R.mipmap.ic_bath_hand);
            tvBatchOperation.setText("批量操作");
            tvBatchOperation.setTextColor(ContextCompat.getColor(this, R.color.write_8));
            tvBatchOperation.setTextSize(14);

            DrawableUtils.setCompoundDrawable(this, tvOrganizationNurse, 5, "left", R.mipmap.ic_secttting);
            tvOrganizationNurse.setText("安排护工");

            for (FilterParcel filterParcel : dayGroups) {
                for (OrderInfo2 orderInfo2 : filterParcel.getItems()) {
                    orderInfo2.setExpanded(false);
                }
            }
            adapter.notifyDataSetChanged();
            batchMode = false;
            updateNextButton();
            mPrevious.setClickable(true);
            mPrevious.setImageResource(R.mipmap.ic_next_month);
            mPrevious.setRotation(0);

        } else {
            showBatchMenu();
        }
    }

    /**
     * Assigned in initData; each compute() runs off the values current when executeTasks is
     * called.
     */
    Task<AttendancesRes> attendancesRequest;
    Task<BaseResponse> deleteRequest;
    Task<NurIncomsRes> incomeRequest;
    Task<BaseResponse> changeNurseRequest;
    Task<BaseResponse> stopBillingRequest;
    Task<BaseResponse> startBillingRequest;
    /**
     * The last tapped item. The delete, billing and caregiver tasks read its title and times as
     * request parameters, and batch delete overwrites those fields with the next target.
     */
    OrderInfo2 currentItem;

    /**
     * position indexes dayGroups and index indexes that day's items. In batch mode the tap flips
     * isVisible, used as the selection flag; otherwise the item is marked completed (highlighted)
     * and the action popup opens with it and the server time. onDismiss, onCancelled and
     * deletePopup's dismiss clear that highlight.
     */
    private void onItemClick(int position, int index) {
        currentItem = dayGroups.get(position).getItems().get(index);
        if (currentItem.isExpanded()) {
            currentItem.setVisible(!currentItem.isVisible());
        } else {
            currentItem.setCompleted(true);
            actionPopup.bindItem(currentItem, nowCalendar.getTimeInMillis());
            actionPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        adapter.notifyDataSetChanged();
        new EscortSession("z81njq").initTask();
    }


    /**
     * Rebuilds itemsByDay and dayGroups from scratch for each response. Times that are not
     * normalized are normalized first; an end time already on a half-day boundary is kept so the
     * half-day price below can apply.
     */
    private void buildAttendanceGroups(AttendancesRes res) {
        itemsByDay.clear();
        for (Attendance attendance : res.getAttendances()) {
            if (!UiUtils.isNormalizedTime(attendance.getStartTime()))
                attendance.setStartTime(DateUtil2.normalizeTime(attendance.getStartTime()));

            if (!UiUtils.isNormalizedTime(attendance.getEndTime())) {
                if (attendance.getEndTime() != DateUtil2.roundToHalfDay(attendance.getEndTime())) {
                    attendance.setEndTime(DateUtil2.normalizeTime(attendance.getEndTime()));
                }
            }
            double totalTime;
            // An open attendance (end 0) runs up to the server's now when it started in the
            // current month, else to the last day of its start month; a closed one uses its own
            // end. Example: start at a day start with end 2.5 days later gives totalTime 2.5.
            if (attendance.getEndTime() == 0) {
                if (DateUtil2.isSameMonth(nowCalendar.getTimeInMillis(), attendance.getStartTime())) {
                    totalTime = (double) (nowCalendar.getTimeInMillis() - attendance.getStartTime()) / dayMillis;
                } else {
                    totalTime = (double) (DateUtil2.getMonthLastDay(attendance.getStartTime()).getTime() - attendance.getStartTime()) / dayMillis;
                }
            } else {
                totalTime = (double) (attendance.getEndTime() - attendance.getStartTime()) / dayMillis;
            }

            // One item per counted day. Item i starts at start + (i-1) days; every item but the
            // last of a closed attendance gets the full day price and ends one day later.
            int totalCount = NumberFormats.toInteger(totalTime, 0);
            for (int i = 1; i <= totalCount; i++) {
                OrderInfo2 item = new OrderInfo2();
                item.setTitle(attendance.getcId());
                item.setRemark(attendance.getNurName());
                item.setLabel(attendance.getEscorterId());
                if (attendance.isSelfEscorter()) {
                    item.setEnabled(true);
                }
                item.setStartTime(attendance.getStartTime() + (i - 1) * dayMillis);
                if (attendance.getEndTime() == 0 || i != totalCount) {
                    item.setRate(attendance.getDayPrice() * 1.0f);
                    item.setEndTime(attendance.getStartTime() + i * dayMillis);
                } else {
                    // The last day of a closed attendance ending on a half-day boundary costs half
                    // and ends at the real end. Example: dayPrice 200 over three items gives rates
                    // 200, 200 and 100.
                    if (attendance.getEndTime() == DateUtil2.roundToHalfDay(attendance.getEndTime())) {
                        item.setRate(attendance.getDayPrice() * 0.5f);
                        item.setEndTime(attendance.getEndTime());
                    } else {
                        item.setRate(attendance.getDayPrice() * 1.0f);
                        item.setEndTime(attendance.getStartTime() + i * dayMillis);
                    }
                }

                // For the item on today's date, count records whether billing is still running: 1
                // when the attendance is open, 0 when closed. billingPopup uses count to choose
                // between the start and stop requests.
                if (DateUtil2.isSameDay(item.getStartTime(), nowCalendar.getTimeInMillis()) && attendance.getEndTime() == 0) {
                    item.setSelected(true);
                }
                if (DateUtil2.isSameDay(item.getStartTime(), nowCalendar.getTimeInMillis())) {
                    if (attendance.getEndTime() == 0) {
                        item.setCount(1);
                    } else {
                        item.setCount(0);
                    }
                }

                // The last item of an attendance that falls in the current month is marked
                // checked. For an open attendance with priceType 0 whose today flags were not set,
                // the running-billing flags move onto this last item.
                if (i == totalCount && DateUtil2.isSameMonth(item.getStartTime(), nowCalendar.getTimeInMillis())) {
                    item.setChecked(true);
                    if (attendance.getEndTime() == 0 && attendance.getPriceType() == 0 && !item.getSelected() && item.getCount() == 0) {
                        item.setSelected(true);
                        item.setCount(1);
                    }
                }

                // Items are grouped by the start of their day, so several caregivers on one date
                // share one group.
                long key = DateUtil2.getDayStart(item.getStartTime());
                if (itemsByDay.containsKey(key)) {
                    itemsByDay.get(key).add(item);
                } else {
                    List<OrderInfo2> items = new ArrayList<>();
                    items.add(item);
                    itemsByDay.put(key, items);
                }
            }
        }
        // Flattening the sorted map gives day groups in ascending date order, each with its id set
        // to the day-start millis.
        dayGroups.clear();
        for (long key : itemsByDay.keySet()) {
            FilterParcel dayGroup = new FilterParcel();
            dayGroup.setId(key);
            dayGroup.setItems(itemsByDay.get(key));
            dayGroups.add(dayGroup);
        }
        // After a batch delete reloads the month, snapshot entries in selectedItems are matched by
        // label, start and end to the new items, which are marked selected again. If any match,
        // the first one is deleted next, so batch delete removes one item per request-and-reload
        // round until nothing in the snapshot matches.
        int count = 0;
        if (batchMode) {
            for (FilterParcel dayGroup : dayGroups) {
                for (OrderInfo2 item : dayGroup.getItems()) {
                    for (OrderInfo2 selected : selectedItems) {
                        if (item.getLabel().equals(selected.getLabel()) && item.getStartTime() ==
                                selected.getStartTime() && item.getEndTime() == selected.getEndTime() && selected.isVisible()) {
                            item.setVisible(true);
                            count++;
                        }
                        // Keeps items in selection mode after the reload; this runs once for each
                        // snapshot entry compared.
                        item.setExpanded(true);
                    }
                }
            }
            if (count > 0) {
                //调用确认删除按钮方法
                for (FilterParcel dayGroup : dayGroups) {
                    for (OrderInfo2 item : dayGroup.getItems()) {
                        if (item.isVisible()) {
                            // deleteRequest reads currentItem, so its fields are overwritten with
                            // the target's; this relies on currentItem already pointing at an item
                            // from an earlier tap.
                            currentItem.setTitle(item.getTitle());
                            currentItem.setStartTime(item.getStartTime());
                            currentItem.setEndTime(item.getEndTime());
                            showLoadingMessage("正在删除数据");
                            executeTasks(deleteRequest);
                            // Returns before updateFooterVisibility; the reload that follows the
                            // delete reaches it once no match remains.
                            return;
                        }
                    }
                }
            }
        }

        updateFooterVisibility();
    }

    /**
     * Footer visibility depends only on isOver: hidden when the order is over, shown otherwise.
     */
    private void updateFooterVisibility() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(creatTime);
        if (!UiUtils.isCurrentMonth(calendar.getTimeInMillis())) {
            calendar.add(Calendar.MONTH, -1);
        }

        if (isOver) {
            setFooterHidden(true);
        } else {
            setFooterHidden(false);
        }
    }

    /**
     * Shows or hides the add-attendance area and the edit title together.
     */
    private void setFooterHidden(boolean hidden) {
        if (hidden) {
            mAddAttendance.setVisibility(View.GONE);
            mEditTitle.setVisibility(View.GONE);
        } else {
            mAddAttendance.setVisibility(View.VISIBLE);
            mEditTitle.setVisibility(View.VISIBLE);
        }
    }

    @Subscriber(tag = "ATTENDANCE_PRE_DISPATCH_CONFIRM_DISPATCH")
    void ATTENDANCE_PRE_DISPATCH_CONFIRM_DISPATCH(Object o) {
        // The record id is read from UserPrefs under this fixed key; TextUtils.isEmpty also covers
        // null, so nothing is confirmed without an id.
        String recordId = UserPrefs.getString("OrderPreDispatchDialog-recordId");
        if (!TextUtils.isEmpty(recordId)) {
            preDispatchPresenter.confirmRecord(recordId);
        }
    }

    @Override
    public void onRecordCancel(String recordId) {
        preDispatchPresenter.cancelRecord(recordId);
    }

    @Override
    public void onItemSwap(int position, int index) {

        // The same code is sent as appFunctionCode by the item tasks; without it a notice dialog
        // is shown instead of the action.
        if (PermissionUtils.isPermissionGranted("004001")) {
            onItemClick(position, index);
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    /**
     * After all records are cleared: refresh the chain rate, tell other screens through
     * DELETE_ATTENDANCE, then close this screen.
     */
    @Override
    public void onAttendanceRecordsDeleted() {
        ChainRateActions.loadChainRate(this);
        EventBus.getDefault().post(new Object(), "DELETE_ATTENDANCE");
        finish();
    }

    /**
     * Requires attendancesRequest to be assigned already, since it is executed below. Builds the
     * labels, footer, month view and adapter, then the popups, event bus, gestures and presenters.
     */
    @Override
    protected void initView() {
        setPriceLabels();
        setFooterHidden(isOver);
        mRefreshLayout.setColorSchemeResources(R.color.warn, R.color.primary_dark);
        mRefreshLayout.setOnRefreshListener(this);
        Calendar calendarInstance = Calendar.getInstance();
        int year = calendarInstance.get(Calendar.YEAR);
        int month = calendarInstance.get(Calendar.MONTH);
        // Starts on the first day of the device's current month at 00:00:00; nowCalendar is
        // replaced by server time after the first load.
        viewCalendar.set(year, month, 1, 0, 0, 0);
        updateMonthLabels();
        updateMonthNavigation();
        // A blank, non-selectable footer of height assist_margin_88 adds space under the last row.
        View footer = new View(this);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.assist_margin_88)));
        mAttendList.addFooterView(footer, null, false);

        // Put before the adapter is built so every holder sees the flag from its first bind.
        adapterParams.put("isOver", isOver);
        adapter = new HolderAdapter<>(dayGroups, DayScheduleHolder.class, adapterParams, this);
        mAttendList.setAdapter(adapter);
        showLoadingDialog();
        executeTasks(attendancesRequest);

        actionPopup = new ItemActionPopup(this, this, this);
        deletePopup = new ConfirmPopup2(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog();
                executeTasks(deleteRequest);
                new EscortSession("8dpxhf").initTask();
            }
        });
        // Clears the tap highlight whenever the delete confirmation closes, whether confirmed or
        // not.
        deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                currentItem.setCompleted(false);
                adapter.notifyDataSetChanged();
            }
        });
        nursePopup = new ConfirmPopup2(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog();
                executeTasks(changeNurseRequest);
                new EscortSession("p19a66").initTask();
            }
        });

        billingPopup = new ConfirmPopup2(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog();
                // count 0 means billing is not running for this item, so the confirm starts it;
                // otherwise it stops it. The flag comes from buildAttendanceGroups.
                if (currentItem.getCount()==0){
                    executeTasks(startBillingRequest);
                }else {
                    executeTasks(stopBillingRequest);
                }

            }
        });

        incomePopup = new NurIncomeDialog(this);
        // Registered here and unregistered in onDestroy; the @Subscriber methods below receive
        // tagged events only between the two.
        EventBus.getDefault().register(this);
        gestureDetector = new GestureDetector(this, gestureListener);
        // Hands every list touch to the fling detector; its return value decides whether the list
        // still handles the event.
        mAttendList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        new EscortSession("f544ff").initTask();
        // Both presenters get this activity as their view; onDestroy removes it again.
        preDispatchPresenter = new PreDispatchPresenter();
        preDispatchPresenter.addView(this);
        ReportPresenter.getInstance().addView(this);
    }

    @Override
    protected void initData() {

        // Sends currentItem's id and start time plus the caregiver chosen through the
        // ATTENDANCE_CHANGE_NUR event, so currentNur must be set before this runs.
        changeNurseRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "004001");
                params.put("cId", currentItem.getTitle());
                params.put("time", currentItem.getStartTime());
                params.put("nursId", currentNur.getcId());
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.changeEscorterServiceOrder, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse r) {
                dismissLoadingSafe();
                if (nursePopup != null && nursePopup.isShowing()) {
                    nursePopup.dismiss();
                }
                // The month is reloaded on success and on failure alike; failure also shows the
                // server message.
                if (r.isSuccess()) {
                    showLoadingDialog();
                    executeTasks(attendancesRequest);
                } else {
                    showLoadingDialog();
                    executeTasks(attendancesRequest);
                    showMessage(r.getMessage());
                }
            }
        };
        // Sends only currentItem's id and start time. The result path matches the caregiver task:
        // close the popup, reload, and show the message on failure.
        stopBillingRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "004001");
                params.put("cId", currentItem.getTitle());
                params.put("time", currentItem.getStartTime());
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.stopEscortOrderService, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse r) {
                dismissLoadingSafe();
                if (billingPopup != null && billingPopup.isShowing()) {
                    billingPopup.dismiss();
                }
                if (r.isSuccess()) {
                    showLoadingDialog();
                    executeTasks(attendancesRequest);
                } else {
                    showLoadingDialog();
                    executeTasks(attendancesRequest);
                    showMessage(r.getMessage());
                }
            }
        };
        // Same parameters as the stop request but a different endpoint; chosen by billingPopup
        // when the item's count is 0.
        startBillingRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "004001");
                params.put("cId", currentItem.getTitle());
                params.put("time", currentItem.getStartTime());
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.startEscortOrderService, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse r) {
                dismissLoadingSafe();
                if (billingPopup != null && billingPopup.isShowing()) {
                    billingPopup.dismiss();
                }
                if (r.isSuccess()) {
                    showLoadingDialog();
                    executeTasks(attendancesRequest);
                } else {
                    showLoadingDialog();
                    executeTasks(attendancesRequest);
                    showMessage(r.getMessage());
                }
            }
        };
        // Loads the month named by viewCalendar for this order. Every reload in the screen goes
        // through this task.
        attendancesRequest = new Task<AttendancesRes>() {
            @Override
            public AttendancesRes compute() {
                Map<String, Object> attendsParams = new HashMap<>();
                attendsParams.put("orderId", orderNum);
                attendsParams.put("time", viewCalendar.getTimeInMillis());
                return new SecureRequest<>(AttendancesRes.class).execute(ApiUrls.checkworkList12, attendsParams, UserPrefs.getDesToken());

            }

            @Override
            public void deliverResult(AttendancesRes r) {
                dismissLoadingSafe();
                // The swipe spinner is stopped for failed loads too, so a pull-to-refresh never
                // stays spinning.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (r.isSuccess()) {
                    // nowCalendar is set from the server timestamp before building, because
                    // buildAttendanceGroups uses it for today checks and open-ended durations. On
                    // failure the list stays as it was and no message is shown.
                    nowCalendar.setTimeInMillis(r.getTimeStamp());
                    buildAttendanceGroups(r);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // Deletes currentItem's span from start to end. On success it notifies other screens and
        // reloads; in batch mode that reload starts the next delete.
        deleteRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "004001");
                params.put("cId", currentItem.getTitle());
                params.put("startTime", currentItem.getStartTime());
                params.put("endTime", currentItem.getEndTime());
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.deleteCheckworkRecord12,
                        params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse r) {
                dismissLoadingSafe();
                if (deletePopup != null && deletePopup.isShowing()) {
                    deletePopup.dismiss();
                }
                if (r.isSuccess()) {
                    showMessage("删除成功");
                    EventBus.getDefault().post(new Object(), "DELETE_ATTENDANCE");
                    showLoadingDialog();
                    executeTasks(attendancesRequest);
                } else if (r.getCode().equals("206")) {
                    showMessage("当前数据已经过期");
                    showLoadingDialog();
                    executeTasks(attendancesRequest);
                } else {
                    showToast(r.getMessage());
                }
            }
        };
        // Fetches each caregiver's income for the shown order and month.
        incomeRequest = new Task<NurIncomsRes>() {
            @Override
            public NurIncomsRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", orderNum);
                params.put("time", viewCalendar.getTimeInMillis());
                return new SecureRequest<>(NurIncomsRes.class).execute(ApiUrls.checkworkEscorterPriceList12, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(NurIncomsRes r) {
                dismissLoadingSafe();
                if (r.isSuccess()) {
                    // The dialog is shown at once and filled 300 ms later with the totals and the
                    // 1-based month number.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            incomePopup.updateIncomes(r.getNurincomSun(), viewCalendar.get(Calendar.MONTH) + 1);
                        }
                    }, 300);
                    incomePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }
        };

    }

    /**
     * After the helper handles the add, the first pre-dispatch list is reloaded so the icon and
     * dialog match.
     */
    @Override
    public void onPreDispatchAdd() {
        //预派
        PreDispatchHelper.handleAdd(this);
        preDispatchPresenter.loadFirstList(order.getOrderId());
    }

    @Override
    public void onPreDispatchLoaded(PreDispatchRecordBean r) {
        PreDispatchHelper.handleLoaded(this, r);

        // The pre-dispatch icon is shown only when the loaded list has entries.
        List<PreDispatchRecordList> list = r.getList();
        ivYuPai.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActionSelected(String action) {
        // Each choice dismisses the action popup. "更换护工" opens single-choice caregiver selection,
        // "修改收入" opens the editor with currentItem, "删除" asks for confirmation, and the two
        // billing entries open billingPopup with different messages.
        switch (action) {
            case "更换护工":
                startActivity(new Intent(this, ArrangeCaregiverActivity.class).putExtra("orders",order)
                        .putExtra("multipleChoice", false));
                actionPopup.dismiss();
                new EscortSession("qfj39b").initTask();
                break;
            case "修改收入":
                actionPopup.dismiss();
                Intent intent = new Intent(this, EditAttendanceActivity.class);
                // The cast requires currentItem to be Serializable at runtime, or a
                // ClassCastException is thrown here.
                intent.putExtra("model", (Serializable) currentItem);
                startActivity(intent);
                break;
            case "删除":
                // The delete popup is shown before actionPopup is dismissed, so onDismiss sees it
                // showing and keeps the highlight until the delete popup closes.
                deletePopup.showFireMessage(6);
                deletePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                actionPopup.dismiss();
                break;
            case "停止计费":
                billingPopup.showFireMessage(8);
                billingPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                actionPopup.dismiss();
                break;
            case "自动计费":
                billingPopup.showFireMessage(9);
                billingPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                actionPopup.dismiss();
                break;

        }
    }

    @Subscriber(tag = "BATCH_ATTEND_DELETE")
    void batchReturn(Object o) {
        showLoadingDialog();
        executeTasks(attendancesRequest);
    }

    @Subscriber(tag = "ATTENDANCE_CHANGE_NUR")
    void choseNur(Nur nur) {
        currentNur = nur;
        nursePopup.showFireMessage(7);
        nursePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @OnClick
    void clOrganizationNurse() {
        // The button text picks the mode: "安排护工" opens caregiver assignment (needs permission
        // "004007"); any other text means batch mode's confirm-delete.
        if (tvOrganizationNurse.getText().equals("安排护工")) {
            if (PermissionUtils.isPermissionGranted("004007")) {
                openArrangeCaregiver();
            }else {
                ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
            }
        } else {
            int count = 0;
            // Selected items are copied, not referenced, because the reload after each delete
            // replaces every OrderInfo2 in dayGroups.
            selectedItems = new ArrayList<>();
            for (FilterParcel filterParcel : dayGroups) {
                for (OrderInfo2 item : filterParcel.getItems()) {
                    if (item.isVisible()) {
                        count++;
                        OrderInfo2 orderInfo2 = new OrderInfo2();
                        orderInfo2.setLabel(item.getLabel());
                        orderInfo2.setStartTime(item.getStartTime());
                        orderInfo2.setEndTime(item.getEndTime());
                        orderInfo2.setVisible(true);
                        selectedItems.add(orderInfo2);
                    }
                }
            }
            // Only the first selected item is deleted here; buildAttendanceGroups picks up the
            // rest after each reload. With nothing selected, a prompt is shown and no request is
            // sent.
            if (count != 0) {
                //调用确认删除按钮方法
                for (FilterParcel dayGroup : dayGroups) {
                    for (OrderInfo2 item : dayGroup.getItems()) {
                        if (item.isVisible()) {
                            currentItem.setTitle(item.getTitle());
                            currentItem.setStartTime(item.getStartTime());
                            currentItem.setEndTime(item.getEndTime());
                            showLoadingMessage("正在删除数据");
                            executeTasks(deleteRequest);
                            return;
                        }
                    }
                }
            } else {
                showMessage("请选择数据！");
            }
        }
    }

    @Override
    public void onCancelled(Object any) {
        // currentItem is null until the first tap, so the highlight is cleared only when there is
        // one.
        if (currentItem != null) {
            currentItem.setCompleted(false);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick
    void ivYuPai() {

        startActivity(new Intent(this,AttendancePreAllocationActivity.class).putExtra("order", order));
    }

    @Override
    public void onPreDispatchCancel() {
        PreDispatchHelper.handleCancel(this);
        // After the helper handles the cancel, the first pre-dispatch list is reloaded.
        preDispatchPresenter.loadFirstList(order.getOrderId());
    }

    @Subscriber(tag = "LOST_ATTENDANCE")
    void lostAttend(Object o) {
        // Another screen reported a change; reload as a pull-to-refresh would.
        onRefresh();
    }

    @OnClick
    void mBack() {
        finish();
    }

    @OnClick
    void mBatch() {
        Intent intent = new Intent(this, BatchEditAttendanceActivity.class);
        // Hands the current day groups to the batch editor as parcelables, together with the order
        // number.
        intent.putParcelableArrayListExtra("showAttendModels", dayGroups);
        intent.putExtra("orderId", orderNum);
        startActivity(intent);
    }

    @OnClick
    void mGatherLay() {
        showLoadingDialog();
        executeTasks(incomeRequest);
    }

    @OnClick
    void mNext() {
        // Ignored in batch mode. The arrows are refreshed before the load, and the request reads
        // viewCalendar when it runs.
        if (!batchMode) {
            viewCalendar.add(Calendar.MONTH, 1);
            updateMonthNavigation();
            updateMonthLabels();
            showLoadingDialog();
            executeTasks(attendancesRequest);
        }
    }

    @OnClick
    void mPrevious() {
        // Same sequence as mNext, one month back. The arrow has no lower limit.
        if (!batchMode) {
            viewCalendar.add(Calendar.MONTH, -1);
            updateMonthNavigation();
            updateMonthLabels();
            showLoadingDialog();
            executeTasks(attendancesRequest);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (preDispatchPresenter != null) {
            preDispatchPresenter.removeView(this);
        }
        ReportPresenter.getInstance().removeView(this);
    }

    @Override
    public void onDismiss() {
        // Called when actionPopup closes. The highlight stays while the delete confirmation is up,
        // because "删除" shows that popup first; its own dismiss listener clears it later.
        if (!deletePopup.isShowing()) {
            currentItem.setCompleted(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // No loading dialog here, since the swipe spinner already shows progress; deliverResult
        // stops it.
        executeTasks(attendancesRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needRefresh is not cleared here, so every resume reloads until an ADD_EDIT_ATTENDANCE
        // event sets it false. Both pre-dispatch lists are reloaded on every resume.
        if (needRefresh) {
            showLoadingDialog();
            executeTasks(attendancesRequest);

            firstTime = 0;
        }
        preDispatchPresenter.loadSecondList(order.getOrderId());
        preDispatchPresenter.loadFirstList(order.getOrderId());
    }

    @Subscriber(tag = "ADD_EDIT_ATTENDANCE")
    void refreshServices(boolean arg) {
        // The event's boolean decides whether the next onResume reloads the month.
        needRefresh = arg;
    }

    @OnClick
    void rlTutorial() {
        new TutorialLoader(this, "002").loadTutorialList();
    }

    /**
     * @param direction: [0,上一个月; 1,下一个月;]
     */
    public void switchMonth(int direction) {
        // A fling honours the arrows' clickable state, so it cannot pass the current month or
        // change month in batch mode. Example: viewing March (MONTH 2), a right fling loads
        // February and shows "切换到2月".
        switch (direction) {
            case 0:  // 上一个月
                if (mPrevious.isClickable()) {
                    mPrevious();
                    Toast.makeText(this, "切换到" + (viewCalendar.get(Calendar.MONTH) + 1) + "月", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:  // 下一个月
                if (mNext.isClickable()) {
                    mNext();
                    Toast.makeText(this, "切换到" + (viewCalendar.get(Calendar.MONTH) + 1) + "月", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @OnClick
    void tvBatchOperation() {
        // Batch mode needs permission "004008"; without it only the notice dialog is shown.
        if (PermissionUtils.isPermissionGranted("004008")) {
            toggleBatchMode();
        }else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @Override
    public void showPreDispatchRecords(PreDispatchRecordBean recordBean) {
        // With no roll count and an empty list, any existing dialog is dismissed. Otherwise a
        // fresh dialog replaces the old one and reports cancellations back through onRecordCancel.
        if (recordBean.getRollCount() <= 0 && recordBean.getList().isEmpty()) {
            if (preDispatchDialog != null) preDispatchDialog.dismiss();
        } else {
            if (preDispatchDialog != null && preDispatchDialog.isShowing()) {
                preDispatchDialog.dismiss();
            }

            preDispatchDialog = new PreDispatchDialog(this, recordBean.getList(), order);
            preDispatchDialog.initView();
            preDispatchDialog.setListener(this);
        }
    }

    /**
     * The view callbacks from here down forward to BaseViewHelper or ChainRateActions with this
     * activity.
     */
    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void showChainRate(ChainReactionRateBean res) {
        ChainRateActions.saveChainRate(this, res);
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
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }

    @Override
    public void showTransactionDetails(List<TransactionDetailList> list) {
        ChainRateActions.loadTransactionDetails(this, list);
    }

    /**
     * Receives the confirmation of an attendance-records dialog (AttendanceRecordsCallback).
     */
    public interface AttendanceRecordsTarget {
        void onConfirm();
    }
}
