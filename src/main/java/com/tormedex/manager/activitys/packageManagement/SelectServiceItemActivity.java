/*
 * Shows the server's grouped list of service items so the user can tick items, and hands the
 * choice back over the event bus. The request task is built in initData and run from initView, so
 * initData must run first. When the list arrives, a selection passed in through the "projectList"
 * extra is laid back onto it, restoring each group's count and each item's tick. Tapping an item
 * flips its tick and recounts its group. The menu button posts the whole list under
 * "SELECT_SERVICE_ITEM" and closes, but only if at least one item is ticked.
 */
package com.tormedex.manager.activitys.packageManagement;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.task.Task;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.packages.ProjectAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.packageManagement.ProjectBean;
import com.tormedex.manager.model.packageManagement.ProjectCategoryBean;
import com.tormedex.manager.model.packageManagement.ProjectList;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 选择服务项目
 */
@ContentView(R.layout.activity_select_service_item)
public class SelectServiceItemActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    /**
     * Built over projectLists itself, so the list is cleared and refilled in place rather than
     * replaced, and the adapter keeps seeing the same instance.
     */
    private ProjectAdapter adapter;
    private List<ProjectList> projectLists = new ArrayList<>();

    /**
     * The earlier selection. It is walked for every item when a non-empty list arrives, so it must
     * be non-null by then.
     */
    @Extra("projectList")
    List<ProjectList> mSelectList;

    Task<ProjectCategoryBean> categoryRequest;

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProjectAdapter(projectLists);
        mRecyclerView.setAdapter(adapter);

        showLoadingMessage("");
        executeTasks(categoryRequest);

        initItemClick();
    }

    private void initItemClick() {
        // The adapter passes the tapped bean t and its group and item indices. The stored item's
        // flag is flipped and then its slot is set to t, so the count below reads t's state.
        // Example: 2 of 5 items ticked in group 1 gives setSelectItem(2), and only row 1 is
        // redrawn.
        adapter.setListener((t, groupNum, itemNum) -> {
            List<ProjectBean> list = projectLists.get(groupNum).getList();
            list.get(itemNum).setChecked(!list.get(itemNum).isChecked());
            list.set(itemNum, t);
            int itemNumber = 0;
            for (ProjectBean p : list) {
                if (p.isChecked()) {
                    itemNumber++;
                }
            }
            projectLists.get(groupNum).setSelectItem(itemNumber);
            adapter.notifyItemChanged(groupNum);
        });
    }

    @Override
    protected void initData() {
        categoryRequest = new Task<ProjectCategoryBean>() {
            @Override
            public ProjectCategoryBean compute() {
                ProjectCategoryBean response;
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    response = ModelUtils.buildModel(ProjectCategoryBean.class);
                } else {
                    SecureRequest request = new SecureRequest(ProjectCategoryBean.class);
                    response = (ProjectCategoryBean) request.execute("http://api.service.example/api/escort/setmeal/nursing/item/list", null, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(ProjectCategoryBean result) {
                dismissLoadingSafe();
                // An empty successful list leaves the old rows in place; a failure only shows the
                // server message.
                if (result.isSuccess()) {
                    if (!result.getList().isEmpty()) {
                        projectLists.clear();
                        projectLists.addAll(result.getList());
                        // For each new item, every earlier group is scanned. A group whose getMap
                        // equals an earlier group's map takes that group's count, and an item
                        // whose itemId matches an earlier item takes its checked flag. Example: an
                        // earlier group "A" with 2 chosen makes the new group "A" show 2.
                        for (ProjectList bean : projectLists) {
                            for (ProjectBean item : bean.getList()) {
                                for (ProjectList list : mSelectList) {
                                    if (bean.getMap().equals(list.getMap())) {
                                        //又选几项
                                        bean.setSelectItem(list.getSelectItem());
                                    }
                                    for (ProjectBean i : list.getList()) {
                                        if (item.getItemId().equals(i.getItemId())) {
                                            item.setChecked(i.isChecked());
                                        }
                                    }
                                }
                            }
                        }
                        // All rows are reported as inserted from position 0, which suits the empty
                        // state the adapter starts from.
                        adapter.notifyItemRangeInserted(0, projectLists.size());
                    }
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
    public void MenuClick(View v) {
        // The break only leaves the inner loop. The outer loop keeps going, but isCheck stays true
        // once it has been set.
        boolean isCheck = false;

        for (ProjectList p : projectLists) {
            for (ProjectBean i : p.getList()) {
                if (i.isChecked()) {
                    isCheck = true;
                    break;
                }
            }
        }

        if (isCheck) {
            // Subscribers receive this activity's own list instance, with both the checked flags
            // and the per-group counts.
            EventBus.getDefault().post(projectLists, "SELECT_SERVICE_ITEM");
            finish();
        } else {
            showMessage("请选择服务项目！");
        }
    }
}
