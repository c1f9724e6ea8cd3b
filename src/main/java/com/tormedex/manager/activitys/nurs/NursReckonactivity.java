/*
 * Lets the user pick a start and end time, to the hour, for the caregiver in nurId and asks
 * escorterAchievementByTime for a performance estimate shown in an EstimationPopup. Both pickers
 * report to the shared onTimeSelect, which uses the picker that is showing to decide which bound
 * to change. A choice that would put the start at or after the end, or make the span over 30 days
 * by DateUtil2.daysBetween, is refused with a message. mReckon checks nurId and the order again
 * before running estimationLoader.
 */
package com.tormedex.manager.activitys.nurs;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.EstimationRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.EstimationPopup;
import com.tormedex.widget.pickerview.TimePickerView;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_reckon)
public class NursReckonactivity extends BaseActivity implements ToolBarBackListener, TimePickerView.OnTimeSelectListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ImageView mChoseStart;
    @BindView
    ImageView mChoseEnd;
    @BindView
    TextView mStartTime;
    @BindView
    TextView mEndTime;
    @BindView
    Button mReckon;

    @Extra
    String nurId;
    /**
     * Both are always truncated to the hour at start and only replaced by selections that pass
     * onTimeSelect's checks.
     */
    Date startDate;
    Date endDate;
    TimePickerView startPicker;
    TimePickerView endPicker;
    Task<EstimationRes> estimationLoader;
    EstimationPopup estimationDialog;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void onTimeSelect(Date date) {

        // The range is checked against the other stored bound before assignment, so a refused date
        // leaves the old value and the text unchanged.
        if (startPicker.isShowing()) {
            if (date.getTime() >= endDate.getTime()) {
                showMessage("开始时间必须小于结束时间");
                return;
            } else if (DateUtil2.daysBetween(endDate.getTime(), date.getTime()) > 30) {
                showMessage("只支持查询一个月以内的业绩估算");
                return;
            }
            startDate = date;
        }
        if (endPicker.isShowing()) {
            if (startDate.getTime() >= date.getTime()) {
                showMessage("开始时间必须小于结束时间");
                return;
            } else if (DateUtil2.daysBetween(date.getTime(), startDate.getTime()) > 30) {
                showMessage("只支持查询一个月以内的业绩估算");
                return;
            }
            endDate = date;
        }
        updateTimeText();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // Both bounds start at the same hour, so an immediate calculation is refused in mReckon
        // until the end is moved past the start. For example, start and end both at 10:00 make
        // endTime <= startTime true.
        startDate = endDate = DateUtil2.truncateToHour(new Date());
        updateTimeText();
        startPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY_HOURS);
        endPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY_HOURS);
        startPicker.setDate(startDate);
        endPicker.setDate(endDate);
        startPicker.setOnTimeSelectListener( this);
        endPicker.setOnTimeSelectListener( this);
        updateTimeText();
    }

    @Override
    protected void initData() {
        estimationLoader = new Task<EstimationRes>() {
            @Override
            public EstimationRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("cId", nurId);
                // Times are sent as epoch milliseconds and read when the task computes, so the
                // latest accepted selection is used.
                params.put("startTime", startDate.getTime());
                params.put("endTime", endDate.getTime());
                return new SecureRequest<>(EstimationRes.class).execute(ApiUrls.escorterAchievementByTime, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(EstimationRes result) {
                dismissLoadingSafe();
                // On failure the loading dialog closes with no popup and no message.
                if (result.isSuccess()) {
                    estimationDialog = new EstimationPopup(NursReckonactivity.this, result);
                    estimationDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }
        };
    }

    public void updateTimeText() {
        mStartTime.setText(DateUtil2.formatDateValue(startDate, DateUtil2.chineseMinutePattern));
        mEndTime.setText(DateUtil2.formatDateValue(endDate, DateUtil2.chineseMinutePattern));
    }

    @OnClick
    void mChoseEnd() {
        endPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    @OnClick
    void mChoseStart() {
        startPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    @OnClick
    void mReckon() {
        if (TextUtils.isEmpty(nurId)) {
            showMessage("数据异常");
            return;
        }
        // Repeats only the order check. The 30-day limit is enforced when dates are picked.
        if (endDate.getTime() <= startDate.getTime()) {
            showMessage("开始时间必须小于结束时间");
            return;
        }
        showLoadingDialog();
        this.executeTasks(estimationLoader);
    }
}
