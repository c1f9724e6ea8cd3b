/*
 * Shows a refreshable list of the tasks for one order on today's date. initData builds taskLoader,
 * which posts orderCid and the start-of-today timestamp to the task-list endpoint. initView wires
 * the list, toolbar and event bus, then runs the loader once. The same loader runs again on a
 * swipe refresh or a COMMIT_SUCCESS event, and a successful result replaces the contents of
 * taskList, the list given to the adapter. Tapping an item opens its title, description and type
 * in SpecificProjectActivity.
 */
package com.tormedex.manager.activitys.nurs;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.task.Task;
import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.SpecificProjectActivity;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.adapter.item.TaskSummaryHolder;
import com.tormedex.manager.model.ProjectTaskBean;
import com.tormedex.manager.model.ProjectTaskList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_nurse_care_tasks)
public class NurseCareTasksActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener,
        ToolBarBackListener {

    @Extra("orderCid")
    String orderCid;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    ListView mProjectList;
    private BaseAdapter adapter;
    private long timestamp;

    /**
     * The adapter created in initView is given this list. deliverResult clears and refills this
     * same instance instead of assigning a new list, then notifies that adapter.
     */
    private List<ProjectTaskList> taskList = new ArrayList<>();

    Task<ProjectTaskBean> taskLoader;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {

        // Registration lets commit_success receive COMMIT_SUCCESS posts, and onDestroy removes it
        // again.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);

        mRefreshLayout.setColorSchemeResources(R.color.titleBackground,
                R.color.green);
        mRefreshLayout.setOnRefreshListener(this);

        // A blank header of normal_space_height adds space above the first row; passing false to
        // addHeaderView makes it non-selectable.
        View header = new View(this);
        header.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.normal_space_height)));
        mProjectList.addHeaderView(header, null, false);
        adapter = new HolderAdapter<>(taskList, TaskSummaryHolder.class, this);
        mProjectList.setAdapter(adapter);

        // The timestamp is fixed only here, so every later refresh asks for the same day, even if
        // the screen stays open past midnight.
        timestamp = DateUtil2.getTodayStart();
        Log.i("debug", "时间: " + timestamp);
        showLoadingDialog();
        // taskLoader is created in initData, so initData must run before this call or a null task
        // is passed.
        executeTasks(taskLoader);
    }

    @Override
    protected void initData() {
        taskLoader = new Task<ProjectTaskBean>() {

            @Override
            public ProjectTaskBean compute() {
                if (TextUtils.isEmpty("http://api.example")) {
                    return ModelUtils.buildModel(ProjectTaskBean.class);
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("orderCid", orderCid);
                params.put("date", timestamp);
                SecureRequest<ProjectTaskBean> request = new SecureRequest<>(ProjectTaskBean.class);
                return request.execute("http://api.example/api/escortor/order/task/list", params,
                        UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(ProjectTaskBean result) {
                // Both the loading dialog and the swipe spinner are stopped before the result is
                // checked, so a failed load leaves no indicator running.
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // On failure taskList is left as it was, and the previous rows stay on screen.
                if (result.isSuccess()) {
                    taskList.clear();
                    taskList.addAll(result.getList());
                    adapter.notifyDataSetChanged();
                }
            }

        };
    }

    @Subscriber(tag = "COMMIT_SUCCESS")
    void commit_success(Object tag) {
        // Any commit reported on the bus reloads the list through the same path as a swipe.
        onRefresh();
    }

    @Override
    public void openProjectDetail(int position) {
        Intent intent = new Intent(this, SpecificProjectActivity.class);
        intent.putExtra("title", taskList.get(position).getTitle());
        intent.putExtra("description", taskList.get(position).getDescription());
        intent.putExtra("type", taskList.get(position).getType());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // The dialog is shown on top of the swipe spinner, and deliverResult dismisses both.
        showLoadingDialog();
        executeTasks(taskLoader);
    }
}
