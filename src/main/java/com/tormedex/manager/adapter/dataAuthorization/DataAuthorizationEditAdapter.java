/*
 * Edit form for grouped authorization entries: each group row gets a vertical inner list whose
 * rows show check icons, an optional sub-permission line, and counts of chosen departments and
 * questionnaires. Taps on a row's clickable parts go through onItemChildClick, which stores the
 * group and row positions in shared fields and then either calls the matching
 * AuthorizationActionListener method or opens a CalendarDialog. The chosen date arrives later
 * through onDateSelected, which reports whichever positions were stored last, so a date tap must
 * come before the selection it belongs to.
 */
package com.tormedex.manager.adapter.dataAuthorization;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationBean;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationList;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.view.CalendarDialog;

import java.util.List;

public class DataAuthorizationEditAdapter extends BaseQuickAdapter<DataAuthorizationBean, BaseViewHolder> implements CalendarDialog.OnDateSelectedListener {

    /**
     * Shared by all rows: written by convert on each bind and by each child tap, and read by
     * onDateSelected.
     */
    private int parentPosition, childPosition;
    private AuthorizationActionListener actionListener;
    /**
     * At most one picker is held; opening a new one first dismisses the one being shown.
     */
    private CalendarDialog datePicker;//日期选择器

    /**
     * 展示日期选择器
     *
     * @param context 上下文
     */
    private void showDatePicker(Context context, long selectedDate) {
        if (datePicker != null && datePicker.isShowing()) {
            datePicker.dismiss();
        }
        // Passes this adapter as the date listener, so the chosen date comes back through
        // onDateSelected; a new dialog is built for each tap and initView is called right after.
        datePicker = new CalendarDialog(context, selectedDate, this,false);
        datePicker.initView();
    }

    public DataAuthorizationEditAdapter(@Nullable List<DataAuthorizationBean> data) {
        super(R.layout.data_authorization_rv, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, DataAuthorizationBean item) {
        parentPosition = helper.getAdapterPosition();
        helper.setText(R.id.tv_title, item.getTitle());
        List<DataAuthorizationList> list = item.getList();
        RecyclerView recyclerView = helper.getView(R.id.rv);
        // As in the read-only adapter, a new inner adapter is built on every bind, so recycled
        // rows take the current group's list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        BaseQuickAdapter<DataAuthorizationList, BaseViewHolder> adapter = new BaseQuickAdapter<DataAuthorizationList, BaseViewHolder>(R.layout.data_authorization_byed_rv_item, list) {
            @Override
            protected void convert(BaseViewHolder helper, DataAuthorizationList item) {
                helper.setText(R.id.tv_item_name, item.getTitle());
                helper.setImageResource(R.id.iv_power_by, item.isParentChecked() ? R.mipmap.icon_selected : R.mipmap.icon_unselected);

                // A null or empty sonTitle hides the whole ll_authorization block with GONE, which
                // also removes that tap target for the row.
                if (TextUtils.isEmpty(item.getSonTitle())) {
                    helper.getView(R.id.ll_authorization).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.ll_authorization).setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.tv_son_title, item.getSonTitle()); //权限的标题
                helper.setImageResource(R.id.iv_authorization, item.isSonChecked() ? R.mipmap.icon_selected : R.mipmap.icon_unselected);

                // The date entry and the question entry are toggled independently by their own
                // flags; both, one or neither can be shown.
                if (item.isIsisAuthDeptStartDate()) {
                    helper.getView(R.id.tv_data_day).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tv_data_day).setVisibility(View.GONE);
                }
                if (item.isAuthQues()) {
                    helper.getView(R.id.tv_select_question).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tv_select_question).setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(item.getDepartmentIds())) {
                    helper.getView(R.id.tv_already).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_already).setVisibility(View.VISIBLE);
                }
                // The count is the number of comma-separated parts, e.g. "12,15,20" gives
                // "已授权3个科室"; split drops trailing empty parts, so "12,15," gives 2; an empty
                // string gives 0 while the view is hidden.
                helper.setText(R.id.tv_already, "已授权"
                        + (TextUtils.isEmpty(item.getDepartmentIds()) ? 0 : item.getDepartmentIds().split(",").length)
                        + "个科室");

                // A start date of 0 hides the view; its text is still set on the next line.
                if (item.getAuthDeptStartDate() == 0) {
                    helper.getView(R.id.tv_data_time).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_data_time).setVisibility(View.VISIBLE);

                }
                helper.setText(R.id.tv_data_time, DateUtil2.formatDateOrZeros(item.getAuthDeptStartDate(), DateUtil2.datePattern));

                if (TextUtils.isEmpty(item.getQuestionIds())) {
                    helper.getView(R.id.tv_select).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_select).setVisibility(View.VISIBLE);
                }

                // Questionnaire ids are counted the same way, e.g. "7,9" gives "已选择2份问卷".
                helper.setText(R.id.tv_select, "已选择"
                        + (TextUtils.isEmpty(item.getQuestionIds()) ? 0 : item.getQuestionIds().split(",").length)
                        + "份问卷");

                // Registers these five ids so taps on them reach onItemChildClick below, where the
                // switch picks the action by view id.
                helper.addOnClickListener(R.id.cl_power_by, R.id.cl_data_day, R.id.tv_select_question, R.id.cl_authorization, R.id.ll_authorization);
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions are stored before any dispatch so that a later onDateSelected can
                // report them; helper.getAdapterPosition() gives the group's position at tap time.
                childPosition = position;
                parentPosition = helper.getAdapterPosition();
                switch (view.getId()) {
                    case R.id.cl_authorization:
                        if (actionListener != null) {
                            actionListener.onAuthDepartmentClick(helper.getAdapterPosition(), position);
                        }
                        break;
                    case R.id.cl_power_by:
                        if (actionListener != null) {
                            actionListener.onParentCheckClick(helper.getAdapterPosition(), position);
                        }
                        break;
                    case R.id.tv_select_question:
                        if (actionListener != null) {
                            actionListener.onAuthQuestionClick(helper.getAdapterPosition(), position);
                        }
                        break;
                    // The picker starts at ClockTimer's current time, not at the row's stored
                    // date; the listener is called only once a date is selected.
                    case R.id.cl_data_day://选择时间
                        showDatePicker(mContext, ClockTimer.getInstance().getTime());
                        break;
                    case R.id.ll_authorization:
                        if (actionListener != null) {
                            actionListener.onSonTitleClick(helper.getAdapterPosition(), position);
                        }
                        break;
                }
            }
        });

    }

    public void setActionListener(AuthorizationActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface AuthorizationActionListener {
        void onDateChosen(int parentPosition, int childPosition, long date);//日期选择

        void onAuthQuestionClick(int parentPosition, int childPosition);

        /**
         * By default, parent-check taps are forwarded to onSelectQuestionClick, whose default does
         * nothing, so an implementer that overrides neither method sees no reaction to
         * cl_power_by.
         */
        default void onParentCheckClick(int parentPosition, int childPosition) { onSelectQuestionClick(parentPosition, childPosition); }

        default void onSelectQuestionClick(int parentPosition, int childPosition) { }

        void onAuthDepartmentClick(int parentPosition, int childPosition);

        void onSonTitleClick(int parentPosition, int childPosition);
    }

    /**
     * Reports the chosen date with the positions stored by the last child tap or bind; ignored
     * when no listener is set.
     */
    @Override
    public void onDateSelected(long date) {
        if (actionListener != null) {
            actionListener.onDateChosen(parentPosition, childPosition, date);
        }
    }
}
