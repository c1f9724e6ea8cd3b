/*
 * Shows the service records of one order and lets the user cancel, finish, reschedule or reassign
 * each record. A background task posts the order id to an admin or escorter endpoint, chosen by
 * account type, and fills the shared records list. Row buttons hand the tapped record's id to a
 * ServiceOrderPresenter. The presenter answers through the ChoiceView callbacks, and each callback
 * reloads the list and posts refresh events on the event bus. initView executes loadTask, so
 * initData must already have created it by then.
 */
package com.tormedex.manager.activitys.instantService;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.instantservice.ServiceRecordAdapter;
import com.tormedex.manager.api.OrderStatus;
import com.tormedex.manager.api.ProgressStatus;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.ChoiceView;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.ServiceOrderPresenter;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.instantService.OrderList;
import com.tormedex.manager.model.instantService.ServiceRecordList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 服务记录
 */
@ContentView(R.layout.activity_instant_service_order_record)
public class ServiceRecordActivity extends BaseActivity implements ToolBarBackListener, ChoiceView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SmartRefreshLayout refreshLayout;

    @BindView
    RecyclerView mRecyclerView;

    @Extra("orderId")
    String orderId;

    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place
     * rather than reassigned; position indexes into it.
     */
    private List<ServiceRecordList> records = new ArrayList<>();
    private ServiceRecordAdapter adapter;
    /**
     * One task object is reused for the first load, pull-to-refresh and every presenter callback,
     * so each reload sends the same orderId.
     */
    private Task<OrderList> loadTask;
    /**
     * Index of the last tapped row; replacing_caregivers reads it later, after the caregiver page
     * has returned.
     */
    private int position;
    private ServiceOrderPresenter presenter;


    /**
     * 初始化点击监听
     */
    private void initListeners() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The pull animation stops after 200 ms while the loading dialog covers the real
            // reload.
            refreshlayout.finishRefresh(200);
            showLoadingDialog();
            executeTasks(loadTask);
        });


        adapter.setOnItemChildClickListener((adapter, view, position) -> {

            // Stored before the switch because the caregiver replacement finishes asynchronously
            // in replacing_caregivers, which has no position of its own.
            this.position = position;

            switch (view.getId()) {
                //删除服务记录
                case R.id.img_remove:
                    presenter.cancelRecord(records.get(this.position).getRecordId());
                    break;

                //修改开始时间
                case R.id.txt_addmoney:
                    editRecord();
                    break;
                //修改服务结束时间
                case R.id.txt_service_action:
                    presenter.finishRecord(records.get(this.position).getRecordId());

                    break;
                //替换护理员
                case R.id.img_fire:
                    // Opens the caregiver arrangement page; the stored position ties any later
                    // REPLACING_CAREGIVERS event to this row.
                    startActivity(new Intent(this, ArrangeCaregiverActivity.class).putExtra("pageType", 32));
                    new EscortSession("ygzokm").initTask();
                    break;

            }

        });
    }

    /**
     * 修改记录
     */
    private void editRecord() {

        // The presenter receives both the record id and its current start time; the reload follows
        // in onStartTimeSet.
        presenter.setNeedTime(records.get(this.position).getRecordId(),records.get(this.position).getStartTime());
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * Reloads the records, tells the order detail page to refresh, and posts the status labels
     * whose lists should refresh. Nurse accounts post ProgressStatus labels and all other accounts
     * post OrderStatus labels.
     */
    @Override
    public void onRecordFinished() {
        showLoadingDialog();
        executeTasks(loadTask);
        EventBus.getDefault().post(new Object(), "REFRESH_REAL_TIME_ORDER_DETAILS");
        int[] type;
        if (UserPrefs.getAccountType() == AccountType.Nurse) {
            type = new int[]{OrderStatus.待接单.getLabel(), ProgressStatus.进行中.getLabel(), ProgressStatus.已完成.getLabel()};
        } else {
            type = new int[]{OrderStatus.待接单.getLabel(), OrderStatus.服务中.getLabel(), OrderStatus.已完成.getLabel()};
        }
        EventBus.getDefault().post(type, "INSTANT_ORDER_LIST_REFRESH");
    }

    @Override
    public void onEscortChanged() {
        showLoadingDialog();
        executeTasks(loadTask);
        EventBus.getDefault().post(new Object(), "REFRESH_REAL_TIME_ORDER_DETAILS");

    }

    @Override
    protected void initView() {

        // Registration lets replacing_caregivers receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        mSimpleToolBar.setBackListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);

        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(manager);

        adapter = new ServiceRecordAdapter(records, "ServiceRecordActivity");

        mRecyclerView.setAdapter(adapter);
        //启动加载动画
        showLoadingDialog();
        // First load, which depends on loadTask having been created in initData.
        executeTasks(loadTask);

        presenter = new ServiceOrderPresenter();
        // The presenter is attached before initListeners so that the first row tap already reaches
        // a presenter with this view.
        presenter.addView(this);
        initListeners();

    }

    @Override
    protected void initData() {
        loadTask = new Task<OrderList>() {

            @Override
            public OrderList compute() {


                OrderList result;
                //测试数据
                if (TextUtils.isEmpty("https://api.example")) {
                    result = ModelUtils.buildModel(OrderList.class);
                    Log.i("dev", "详情: ");
                } else {

                    Map<String, Object> params = new HashMap<>();

                    params.put("orderId", orderId);

                    String url;

                    // Admin accounts use the admin endpoint, and every other account type uses the
                    // escorter endpoint.
                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        url = "https://api.example/api/immediately/service/order/info";
                    } else {
                        url = "https://api.example/api/escorter/immediately/service/order/info";
                    }

                    // Sends orderId with the session token from UserPrefs.getDesToken and casts
                    // the reply to OrderList.
                    result = (OrderList) new SecureRequest(OrderList.class).execute(url, params, UserPrefs.getDesToken());
                }


                return result;
            }

            @Override
            public void deliverResult(OrderList result) {
                // Dismissed before the success check, so the dialog closes on both success and
                // failure.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Rows are replaced only when the response holds at least one record; an empty
                    // list leaves the current rows in place.
                    if (!result.getList().isEmpty()) {
                        records.clear();
                        records.addAll(result.getList());
                    }
                    // Comparator.comparingLong needs API 24, so older devices keep server order.
                    // On newer devices, indexes 3, 1, 2 are shown as 1, 2, 3.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Collections.sort(records, Comparator.comparingLong( ServiceRecordList::getIndex));
                    }
                    adapter.setNewData(records);
                } else {
                    showMessage(result.getMessage());
                }

            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the view keeps the presenter from calling back into a destroyed activity.
        presenter.removeView(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStartTimeSet() {
        showLoadingDialog();
        executeTasks(loadTask);
        EventBus.getDefault().post(new Object(), "REFRESH_REAL_TIME_ORDER_DETAILS");
        // Non-nurse accounts post an empty label array, while nurses post only 进行中.
        int[] state = new int[0];
        if (UserPrefs.getAccountType() == AccountType.Nurse) {
            state = new int[]{ProgressStatus.进行中.getLabel()};
        }
        EventBus.getDefault().post(state, "INSTANT_ORDER_LIST_REFRESH");
    }

    @Override
    public void onRecordCancelled() {
        showLoadingDialog();
        executeTasks(loadTask);
        EventBus.getDefault().post(new Object(), "REFRESH_REAL_TIME_ORDER_DETAILS");
        // Nurse accounts post 进行中, 已完成 and 已取消 without 待接单; other accounts post all four
        // OrderStatus labels.
        int[] type;
        if (UserPrefs.getAccountType() == AccountType.Nurse) {
            // Same as onRecordFinished but each set also includes the cancelled status.
            type = new int[]{ProgressStatus.进行中.getLabel(), ProgressStatus.已完成.getLabel(), ProgressStatus.已取消.getLabel()};
        } else {
            type = new int[]{OrderStatus.待接单.getLabel(), OrderStatus.服务中.getLabel(), OrderStatus.已完成.getLabel(), OrderStatus.已取消.getLabel()};
        }
        EventBus.getDefault().post(type, "INSTANT_ORDER_LIST_REFRESH");


    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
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


    /**
     * Receives the chosen escort id and asks the presenter to reassign the record at the last
     * tapped position.
     */
    @Subscriber(tag = "REPLACING_CAREGIVERS")
    void replacing_caregivers(String escortId) {
        //替换护理员
        presenter.changeEscort(records.get(position).getRecordId(),escortId );

    }
}
