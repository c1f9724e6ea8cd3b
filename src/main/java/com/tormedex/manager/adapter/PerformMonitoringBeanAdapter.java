package com.tormedex.manager.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.model.PerformMonitoringBean;
import com.tormedex.manager.model.PerformMonitoringList;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer list of patients. Each row hosts a nested list of that patient's care items.
 */
public class PerformMonitoringBeanAdapter extends b_2<PerformMonitoringBean,c_2> {


    /**
     * These three fields are overwritten on every bind, so they only refer to the most recently
     * bound row.
     */
    private List<PerformMonitoringList> visibleList;
    private PerformMonitoringAdapter childAdapter;
    private List<PerformMonitoringList> fullList;

    public PerformMonitoringBeanAdapter(@Nullable List<PerformMonitoringBean> data) {
        super(R.layout.item_performmonitoring_bean,data);

    }

    @Override
    public void Z(@Nullable List<PerformMonitoringBean> data) {
        super.Z(data);

    }

    @Override
    protected void q(c_2 helper, PerformMonitoringBean item) {
        int position=helper.getAdapterPosition();
        helper.n(R.id.patient_name,item.getPatientName());
        String place  = item.getPlace();
        helper.n(R.id.place,item.getDepartmentName()+place);

        helper.n(R.id.item_state,item.isFinishedCondition()?"已完成":"未完成");
        helper.o(R.id.item_state,item.isFinishedCondition()?Z.getResources().getColor(R.color.finished):Z.getResources().getColor(R.color.wathet));

        helper.j(R.id.expand_more,item.isExpand());

        fullList=item.getList();
        visibleList=new ArrayList<>();

        if (item.isExpanded()){
            bindChildList(helper, fullList,true);
        }else{
            // Collapsed rows show only the first child, so getList() must hold at least one entry.
            visibleList.add(fullList.get(0));
            bindChildList(helper, visibleList,false);

        }

        helper.c(R.id.expand_more);

    }

    /**
     * The fullList parameter shadows the field. The click handler below indexes the list this
     * child adapter was built with, so positions stay correct per row.
     */
    private void bindChildList(c_2 helper, List<PerformMonitoringList> fullList, boolean isVisible) {
        RecyclerView rvItems=helper.e(R.id.rv_items);
        rvItems.setLayoutManager(new LinearLayoutManager(Z, LinearLayoutManager.VERTICAL, false));
         // isVisible becomes the child adapter's expanded flag.
         childAdapter = new PerformMonitoringAdapter(fullList,isVisible);
        rvItems.setAdapter(childAdapter);

        // 子 item 添加监听
        childAdapter.c0((adapter, view, position) -> {
            Intent intent=new Intent(Z, OrderDetailActivity.class);
            intent.putExtra("orderNum",fullList.get(position).getOrderId());
            Z.startActivity(intent);
        });
    }
}
