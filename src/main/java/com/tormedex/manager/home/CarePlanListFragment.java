/*
 * Displays the items of one care plan passed in through arguments and hands them on to the
 * executor-assignment screen. newInstance packs the plan, order number and submitted flag into a
 * bundle. initData unpacks them into fields and fills the list. tv_usage_plan forwards the items
 * and the other two values in an Intent under the same keys. Pull to refresh does not reload
 * anything here; it posts a "CHOOSE_A_CARE_PLAN" event and closes the indicator after a second.
 */
package com.tormedex.manager.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.activitys.order.AssignAPlanExecutorActivity;
import com.tormedex.manager.adapter.item.CarePlanHolder3;
import com.tormedex.manager.model.CarePlanList;
import com.tormedex.manager.model.SelectCarePlanList;

import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@ContentLayout(R.layout.fragment_care_plan_list)
public class CarePlanListFragment extends BaseFragment {
    @BindView
    TextView tv_title;
    @BindView
    ListView lv_program;

    @BindView
    SmartRefreshLayout refreshLayout;

    /**
     * These keys must match the ones read in initData and forwarded by tv_usage_plan.
     */
    public static CarePlanListFragment newInstance(SelectCarePlanList selectCarePlanList, String orderNum, boolean submitStatus) {
        CarePlanListFragment carePlanListFragment = new CarePlanListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SelectCarePlanList", selectCarePlanList);
        bundle.putString("orderNum", orderNum);
        bundle.putBoolean("submit_care_plan_status", submitStatus);
        carePlanListFragment.setArguments(bundle);
        return carePlanListFragment;
    }

    private SelectCarePlanList selectedPlan;//被选中的护理计划
    private String orderNumber;//订单编号
    private boolean submitted;//是否已经提交了护理计划
    BaseAdapter adapter;
    private List<CarePlanList> plans = new ArrayList<>();

    @Override
    protected void initData() {
        if (getArguments() != null) {
            selectedPlan = (SelectCarePlanList) getArguments().getSerializable("SelectCarePlanList");
            // The plan is dereferenced directly, so arguments must carry a non-null plan; without
            // any arguments selectedPlan stays null and tv_usage_plan would fail.
            tv_title.setText(selectedPlan.getDescription());
            // Clearing first means the list holds only this plan's items even if initData runs
            // again.
            plans.clear();
            plans.addAll(selectedPlan.getItem());
            orderNumber = getArguments().getString("orderNum");
            submitted = getArguments().getBoolean("submit_care_plan_status");
        }
        lv_program.setAdapter(adapter = new HolderAdapter<>(plans, CarePlanHolder3.class));
        if (refreshLayout != null) {
            // Only pull-down is used; there is no paging here.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // The indicator closes after 1000 ms whatever happens with the posted event.
                    refreshLayout.finishRefresh(1000);
                    EventBus.getDefault().post(new Object(), "CHOOSE_A_CARE_PLAN");
                }
            });
        }
    }


    @Override
    protected void initViews() {
    }

    @OnClick
    void tv_usage_plan() {
        Intent intent = new Intent(getActivity(), AssignAPlanExecutorActivity.class);
        // Only the plan's item list is sent, under the plan's key, and the cast requires that list
        // to be Serializable.
        intent.putExtra("SelectCarePlanList", (Serializable) selectedPlan.getItem());
        intent.putExtra("orderNum", orderNumber);
        intent.putExtra("submit_care_plan_status", submitted);
        getActivity().startActivity(intent);
    }

}
