/*
 * Shows the orders one escort is serving, using the escortId and name passed in as extras.
 * initData builds loader, which fetches the list of orders. initView sets the title, fills a
 * vertical RecyclerView from services, runs the loader and wires up row clicks. deliverResult
 * replaces services with the fetched orders, and tapping a row opens OrderDetailActivity with that
 * order's id.
 */
package com.tormedex.manager.activitys.nurse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nurses.NurseServiceBean;
import com.tormedex.manager.model.nurses.NurseServiceList;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_nurse_service)
public class NurseServiceActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    /**
     * Backs both the adapter and the click lookup, so row position i is services.get(i).
     */
    private List<NurseServiceList> services = new ArrayList<>();
    private BaseQuickAdapter adapter;
    private Activity activity;
    /**
     * Used as the prefix of the toolbar title; with no value supplied, the title is just the fixed
     * suffix.
     */
    @Extra("name")
    String name = "";
    @Extra("escortId")
    String escortId = "";
    /**
     * Built in initData and run in initView, so it must exist before initView executes it.
     */
    Task<NurseServiceBean> loader;

    @Override
    protected void initData() {
        loader = new Task<NurseServiceBean>() {
            @Override
            public NurseServiceBean compute() {
                NurseServiceBean nurseServiceBean;
                if (TextUtils.isEmpty("http://server.example")) {
                    nurseServiceBean = ModelUtils.buildModel(NurseServiceBean.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("escortId", escortId);
                    nurseServiceBean = new SecureRequest<>(NurseServiceBean.class)
                            .execute("http://server.example/api/order/service/ing/list/of/escorter", map, UserPrefs.getDesToken());
                }
                return nurseServiceBean;
            }

            @Override
            public void deliverResult(NurseServiceBean result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // The list is cleared first so every load replaces the rows; an empty result
                    // leaves services empty. setNewData gets the same list object the adapter
                    // already holds.
                    services.clear();
                    if (!result.getList().isEmpty()) {
                        services.addAll(result.getList());
                    }
                    adapter.setNewData(services);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        activity = this;
        mSimpleToolBar.setBackListener(this);
        mSimpleToolBar.setTitleText(name + "服务中的订单");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Each row uses item_order_manage, and convert fills in the head image, name and address
        // from that row's item.
        adapter = new BaseQuickAdapter<NurseServiceList, BaseViewHolder>(R.layout.item_order_manage, services) {
            @Override
            protected void convert(BaseViewHolder helper, NurseServiceList item) {
                RequestOptions options = new RequestOptions();
                // The default round head image shows while the URL loads.
                options.placeholder(R.drawable.head_default_circle);
                // Uses the activity field as Glide's context, since this inside the adapter is the
                // adapter.
                Glide.with(activity).load(item.getHeadUrl()).apply(options).into((ImageView) helper.getView(R.id.ivHead));
                helper.setText(R.id.tvNurseName, item.getName());
                helper.setText(R.id.tvServiceAddress, item.getAddress());
            }
        };
        mRecyclerView.setAdapter(adapter);
        showLoadingDialog();
        executeTasks(loader);
        initItemClick();
    }

    private void initItemClick() {
        // The tapped row's order id is sent to the detail screen under the key orderNum.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            intent.putExtra("orderNum", services.get(position).getOrderId());
            startActivity(intent);
        });
    }
}
