/*
 * Binds one order row showing the patient, location, completion state, an expand control and a
 * nested list of its care tasks. Each bind builds a new PerformMonitoringAdapter for the row's
 * inner RecyclerView. Collapsed rows get only the first task, expanded rows get all of them.
 * Expand taps are only registered as a child click, so the host must toggle the item's state and
 * rebind the row.
 */
package com.tormedex.manager.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.model.PerformMonitoringBean;
import com.tormedex.manager.model.PerformMonitoringList;

import java.util.ArrayList;
import java.util.List;

public class PerformMonitoringBeanAdapter extends BaseQuickAdapter<PerformMonitoringBean,BaseViewHolder> {


    /**
     * These three fields are overwritten on every bind, so they always refer to the last bound
     * row, not to any particular row.
     */
    private List<PerformMonitoringList> visibleList;
    private PerformMonitoringAdapter childAdapter;
    private List<PerformMonitoringList> fullList;

    public PerformMonitoringBeanAdapter(@Nullable List<PerformMonitoringBean> data) {
        super(R.layout.item_performmonitoring_bean,data);

    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void setNewData(@Nullable List<PerformMonitoringBean> data) {
        super.setNewData(data);

    }

    @Override
    protected void convert(BaseViewHolder helper, PerformMonitoringBean item) {
        int position=helper.getAdapterPosition();
        helper.setText(R.id.patient_name,item.getPatientName());
        String place  = item.getPlace();
        helper.setText(R.id.place,item.getDepartmentName()+place);

        helper.setText(R.id.item_state,item.isFinishedCondition()?"已完成":"未完成");
        // Finished rows use the finished color, and others use the wathet color.
        helper.setTextColor(R.id.item_state,item.isFinishedCondition()?mContext.getResources().getColor(R.color.finished):mContext.getResources().getColor(R.color.wathet));

        // setGone shows the expand control when isExpand is true and hides it otherwise. This is a
        // different flag from isExpanded, which chooses how many tasks are listed.
        helper.setGone(R.id.expand_more,item.isExpand());

        fullList=item.getList();
        visibleList=new ArrayList<>();

        // A collapsed row lists only the first task, so a row's list must contain at least one
        // item.
        if (item.isExpanded()){
            bindChildList(helper, fullList,true);
        }else{
            visibleList.add(fullList.get(0));
            bindChildList(helper, visibleList,false);

        }

        // Expand taps go to the adapter's item-child click listener, which must change the item
        // and refresh the row.
        helper.addOnClickListener(R.id.expand_more);

    }

    /**
     * The click handler below indexes the list this child adapter was built with, so positions
     * stay correct per row.
     */
    private void bindChildList(BaseViewHolder helper, List<PerformMonitoringList> items, boolean expanded) {
        RecyclerView rvItems=helper.getView(R.id.rv_items);
        // A new vertical layout manager is set on each bind, replacing whatever a recycled row
        // had.
        rvItems.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
         // The expanded flag is passed to each child row and ends up in the completion screen's
         // intent.
         childAdapter = new PerformMonitoringAdapter(items,expanded);
        rvItems.setAdapter(childAdapter);

        // 子 item 添加监听
        childAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent=new Intent(mContext, OrderDetailActivity.class);
            intent.putExtra("orderNum",items.get(position).getOrderId());
            mContext.startActivity(intent);
        });
    }
}
