/*
 * Loads the list of hospitals with their rating rates once, shows it in a list, and opens
 * NursingInformationActivity for a tapped hospital. initView starts the load, and initData builds
 * the task it runs. The request sends no parameters and uses the stored token.
 */
package com.tormedex.manager.activitys.report;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.accounts.NursingInformationActivity;
import com.tormedex.manager.adapter.evaluation.HospitalNursingRateAdapter;
import com.tormedex.manager.model.evaluation.HospitalNursingRateBean;
import com.tormedex.manager.model.evaluation.HospitalNursingRateList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院满意度
 */
@ContentView(R.layout.activity_nursing_rate_layout)
public class HospitalNursingRateActivity extends BaseActivity implements ToolBarBackListener{


    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    RecyclerView mRecyclerView;
    private HospitalNursingRateAdapter adapter;
    /**
     * Final and shared with the adapter and the click handler; deliverResult appends to it.
     */
    private final List<HospitalNursingRateList> rateList= new ArrayList<>();

    Task<HospitalNursingRateBean> statisticLoader;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HospitalNursingRateAdapter(rateList);
        mRecyclerView.setAdapter(adapter);

        // Shows the loading dialog before the task starts; deliverResult dismisses it whether or
        // not the load succeeds.
        showLoadingMessage("");
        executeTasks(statisticLoader);
        initItemClick();
    }

    private void initItemClick() {
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // Passes the tapped row's hospital id and name under the keys "hospitalId" and
            // "hospitalName1".
            startActivity(new Intent(HospitalNursingRateActivity.this, NursingInformationActivity.class)
                    .putExtra("hospitalId", rateList.get(position).getHospitalId())
                    .putExtra("hospitalName1", rateList.get(position).getHospitalName()));
        });

        // Runs once when the listener is set up, not on each tap.
        new EscortSession("mw8uwr").initTask();
    }

    @Override
    protected void initData() {
        statisticLoader = new Task<HospitalNursingRateBean>() {
            @Override
            public HospitalNursingRateBean compute() {
                HospitalNursingRateBean result;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    result = ModelUtils.buildModel(HospitalNursingRateBean.class);

                } else {
                    result = new SecureRequest<HospitalNursingRateBean>(HospitalNursingRateBean.class)
                            .execute("http://api.example/api/buz/get/hospital/escorter/good/judge/rate", null, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(HospitalNursingRateBean evaluationBean) {
                dismissLoadingSafe();
                if (evaluationBean.isSuccess()){
                    if (!evaluationBean.getList().isEmpty()){
                        // Appends without clearing; initView is the only caller of this task here,
                        // so the list is filled once.
                        rateList.addAll(evaluationBean.getList());
                    }
                    // Refreshes the adapter even when the list is empty, so the empty state is
                    // shown.
                    adapter.setNewData(rateList);
                }else {
                    showMessage(evaluationBean.getMessage());
                }
            }
        };
    }
}
