/*
 * Lists the escorts serving the order given in the orderId extra, and hands back the one the user
 * taps. escortLoader sends orderId to the server and replaces escortList on success; it runs when
 * the screen opens and on pull to refresh. A tap posts the chosen EscortList on EventBus under
 * "SELECTING_STAFF_FOR_TOUR" and closes the screen, so the choice reaches only a subscriber
 * registered for that tag.
 */
package com.tormedex.manager.activitys.housePatrol;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.housepatrol.EscortAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.housePatrol.EscortBean;
import com.tormedex.manager.model.housePatrol.EscortList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 巡视员工（陪护）
 */
@ContentView(2131493229)
public class VisitingEmployeesActivity extends BaseActivity implements ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    SwipeRefreshLayout mRefreshLayout;

    @BindView
    RecyclerView mRecyclerView;

    /**
     * Backing list of escortAdapter, replaced in place by escortLoader.
     */
    private List<EscortList> escortList = new ArrayList<>();

    private EscortAdapter escortAdapter;

    /**
     * Built in initData and run from initView and onRefresh, so initData must come first.
     */
    Task<EscortBean> escortLoader;

    /**
     * The order whose in-service escorts are listed; it is sent as the orderId request parameter.
     */
    @Extra("orderId")
    String orderId;

    private void setEscorterClickListener() {
        escortAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Posted before finish so the subscriber gets the chosen item as this screen
                // closes. The position indexes escortList, the list the adapter shows.
                EventBus.getDefault().post(escortList.get(position), "SELECTING_STAFF_FOR_TOUR");
                finish();
            }
        });
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initData() {
        escortLoader = new Task<EscortBean>() {

            @Override
            public EscortBean compute() {
                if (TextUtils.isEmpty("http://api.example")) {
                    return ModelUtils.buildModel(EscortBean.class);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", orderId);
                SecureRequest<EscortBean> request = new SecureRequest<>(EscortBean.class);
                // The request carries the user's token from UserPrefs.
                return request.execute("http://api.example/api/order/get/service/ing/escorter/list", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(EscortBean result) {
                // Both the loading dialog and the swipe spinner are stopped whatever the result.
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // On failure the old rows stay; on success an empty escorter list empties the
                // screen.
                if (result.isSuccess()) {
                    escortList.clear();
                    List<EscortList> list = result.getEscorterList();
                    if (!list.isEmpty()) {
                        escortList.addAll(list);
                    }
                    // The adapter already wraps escortList, so this call redraws it.
                    escortAdapter.setNewData(escortList);
                }
            }
        };
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mRefreshLayout.setColorSchemeResources(2131100372, 2131100013);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        escortAdapter = new EscortAdapter(escortList);
        mRecyclerView.setAdapter(escortAdapter);
        showLoadingDialog();
        executeTasks(escortLoader);
        // Set after escortAdapter is created in this method, since the listener is attached to it.
        setEscorterClickListener();
    }

    @Override
    public void onRefresh() {
        // A pull to refresh also shows the loading dialog alongside the spinner; deliverResult
        // stops both.
        showLoadingDialog();
        executeTasks(escortLoader);
    }
}
