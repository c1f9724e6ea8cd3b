/*
 * Lets the user pick attendance records from the grouped list in the "showAttendModels" extra and
 * delete them in one request. Each OrderInfo2's completed flag serves as its check state: rows set
 * it through onItemCheck, the toolbar menu sets it for all, and mBatchDelete reads it to build one
 * DeleteAttend per group. mSelectedCount and mTotalCount track how many are checked. This lets the
 * delete be refused when none are, and lets the toolbar label switch between "全选" and "取消". After
 * the request, "BATCH_ATTEND_DELETE" is posted and the screen closes.
 */
package com.tormedex.manager.activitys.order;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import app.network.HolderAdapter;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.FilterParcel;
import com.tormedex.manager.adapter.OnItemCheckListener;
import com.tormedex.manager.adapter.OrderInfo2;
import com.tormedex.manager.adapter.item.SimpleDayScheduleHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.DeleteAttend;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_batch_edit_attendance_management)
public class BatchEditAttendanceActivity extends BaseActivity implements
        ToolBarBackListener, ToolBarMenuListener, OnItemCheckListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView mYear;
    @BindView
    TextView mMonth;
    @BindView
    TextView mPrice;
    @BindView
    TextView mIncome;
    @BindView
    LinearLayout mBatchDelete;
    @BindView
    ListView mAttendList;
    /**
     * Injected intent extra, sent as "orderId" with the delete request.
     */
    @Extra
    String orderId;
    BaseAdapter mAdapter;
    Task<BaseResponse> mDeleteTask;
    /**
     * Set from the first record's start time in initView; only its year and month are shown.
     */
    Calendar mCalendar = Calendar.getInstance();
    List<FilterParcel> mAttendGroups;
    List<DeleteAttend> mDeleteAttends = new ArrayList<>();
    /**
     * Number of records across all groups, summed once in initView.
     */
    int mTotalCount;
    /**
     * Number of records currently checked; kept in step with the flags by onItemCheck and
     * MenuClick.
     */
    int mSelectedCount;

    /**
     * Calendar.MONTH counts from 0, so 1 is added: a start time in March gives 2 and shows "3".
     */
    private void updateDateText() {
        mYear.setText(mCalendar.get(Calendar.YEAR) + "");
        mMonth.setText(mCalendar.get(Calendar.MONTH) + 1 + "");
    }

    /**
     * Collects checked records group by group. A group with no checked record produces nothing.
     * Otherwise its DeleteAttend takes cId from the title of its first checked record and gets the
     * start time of each checked record. Example: a group with records A (checked), B and C
     * (checked) yields one entry with A's title and the times of A and C.
     */
    @OnClick
    void mBatchDelete() {
        if (mSelectedCount == 0) {
            showMessage("请选择要删除的考勤记录");
            return;
        }
        mDeleteAttends.clear();
        DeleteAttend attend;
        for (FilterParcel group : mAttendGroups) {
            attend = null;
            for (OrderInfo2 info : group.getItems()) {
                if (info.isCompleted()) {
                    if (attend == null) {
                        attend = new DeleteAttend();
                        attend.setcId(info.getTitle());
                    }
                    attend.getTime().add(info.getStartTime());
                }
            }
            if (attend != null) {
                mDeleteAttends.add(attend);
            }
        }
        showLoadingDialog();
        executeTasks(mDeleteTask);
    }

    /**
     * Each label's first two characters are drawn at sp18 and the bracketed unit after them at
     * sp14, e.g. "单价" large and "(元/天)" smaller.
     */
    private void updatePriceLabels() {
        SpannableString ss = new SpannableString("单价(元/天)");
        ss.setSpan(new AbsoluteSizeSpan(getResources()
                        .getDimensionPixelSize(R.dimen.sp18)), 0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                        R.dimen.sp14)), 2, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrice.setText(ss, BufferType.SPANNABLE);

        ss = new SpannableString("收入(元)");
        ss.setSpan(new AbsoluteSizeSpan(getResources()
                        .getDimensionPixelSize(R.dimen.sp18)), 0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                        R.dimen.sp14)), 2, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mIncome.setText(ss, BufferType.SPANNABLE);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * The toolbar label holds the mode. "全选" checks every record and sets the count to the total;
     * any other label clears every record and resets the count to 0. The label is then flipped.
     */
    @Override
    public void MenuClick(View v) {
        if (mSimpleToolBar.getMoreText().equals("全选")) {
            for (FilterParcel group : mAttendGroups) {
                for (OrderInfo2 info : group.getItems()) {
                    info.setCompleted(true);
                }
            }
            mSelectedCount = mTotalCount;
            mSimpleToolBar.setMoreText("取消");
        } else {
            for (FilterParcel group : mAttendGroups) {
                for (OrderInfo2 info : group.getItems()) {
                    info.setCompleted(false);
                }
            }
            mSimpleToolBar.setMoreText("全选");
            mSelectedCount = 0;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        mAttendGroups = getIntent().getParcelableArrayListExtra(
                "showAttendModels");
        mSimpleToolBar.setListeners(this, this);
        // Without the extra the screen cannot be built, so it shows an error and closes before
        // touching the list.
        if (mAttendGroups == null) {
            showMessage("数据异常,请重新操作");
            finish();
            return;
        }
        for (FilterParcel group : mAttendGroups) {
            mTotalCount += group.getItems().size();
        }
        // Assumes the first group has at least one record.
        mCalendar.setTimeInMillis((mAttendGroups.get(0).getItems().get(0))
                .getStartTime());
        updatePriceLabels();
        updateDateText();
        // A blank 60dp footer, added as not selectable, pads the end of the list.
        View footer = new View(this);
        footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp60)));
        mAttendList.addFooterView(footer, null, false);
        mAdapter = new HolderAdapter<>(
                mAttendGroups, SimpleDayScheduleHolder.class, this);
        mAttendList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mDeleteTask = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                Map params = new HashMap();
                params.put("datas", mDeleteAttends);
                params.put("orderId", orderId);
                SecureRequest request = new SecureRequest(BaseResponse.class);
                return (BaseResponse) request.execute(
                        ApiUrls.deleteEscortOrderServiceList, params,
                        UserPrefs.getDesToken());
            }

            // Both outcomes post "BATCH_ATTEND_DELETE" and finish; a failure first shows the
            // server message.
            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    EventBus.getDefault().post(new Object(), "BATCH_ATTEND_DELETE");
                    finish();
                } else {
                    showMessage(result.getMessage());
                    EventBus.getDefault().post(new Object(), "BATCH_ATTEND_DELETE");
                    finish();
                }
            }
        };
    }

    /**
     * The indexes are positions in mAttendGroups and in that group's items. When the count reaches
     * the total the label becomes "取消", so the next menu tap clears all.
     */
    @Override
    public void onItemCheck(boolean checked, int groupIndex, int itemIndex) {
        FilterParcel group = mAttendGroups.get(groupIndex);
        (group.getItems().get(itemIndex)).setCompleted(checked);
        if (checked) {
            mSelectedCount++;
        } else {
            mSelectedCount--;
        }
        if (mSelectedCount == mTotalCount) {
            mSimpleToolBar.setMoreText("取消");
        } else {
            mSimpleToolBar.setMoreText("全选");
        }
    }
}
