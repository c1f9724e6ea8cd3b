/*
 * Lists the nurses bound to one department, page by page, with pull-to-refresh, load-more and
 * removal of single rows. nursesLoader requests the page held in pageNumber and adds the rows to
 * nurses, the list that backs the adapter. When the department has no nurses, nursesLoader opens
 * AddNurseActivity and closes this screen instead. unbindLoader removes the nurse chosen in the
 * delete dialog and then reloads from page 1. A BIND_NURSES_DEPARTMENT event, subscribed from
 * initView to onDestroy, also reloads from page 1.
 */
package com.tormedex.manager.activitys.nurse;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.task.Task;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.boundDepartment.BoundDepartmentItem;
import com.tormedex.manager.model.nurses.NursesBoundDepartmentBean;
import com.tormedex.manager.model.nurses.NursesBoundDepartmentList;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_nurse_management)
public class NurseManagementActivity extends BaseActivity implements ToolBarBackListener,
        ToolBarMenuListener, BoundDepartmentItem.OnDeleteListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SmartRefreshLayout refreshLayout;
    @BindView
    ListView mNurseList;
    /**
     * Wraps the nurses list directly, so changes to that list appear once notifyDataSetChanged is
     * called.
     */
    BaseAdapter nurseAdapter;
    List<NursesBoundDepartmentList> nurses = new ArrayList<>();
    Task<NursesBoundDepartmentBean> nursesLoader;
    Task<BaseResponse> unbindLoader;
    @Extra("departmentId")
    String departmentId;
    private ConfirmDialog2 deleteDialog;
    /**
     * Set by the delete dialog just before unbindLoader runs; its compute reads this field rather
     * than taking a parameter.
     */
    private String selectedNurseId;
    /**
     * Total from the last successful response; a value of zero or less sends the user to the
     * add-nurse screen.
     */
    private int rollCount = 1;
    /**
     * The next page to request, starting at 1 and raised after each load that leaves the list
     * non-empty. Example: the first load requests page 1 and pageNumber becomes 2, so the next
     * pull-up appends page 2; a refresh sets it back to 1.
     */
    private int pageNumber = 1;

    private void initRefresh() {
        // Load-more fires only on an explicit pull-up, not when scrolling reaches the end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after 200 ms whatever the request does. Resetting pageNumber
                // to 1 makes the delivered page replace the list instead of being appended.
                refreshlayout.finishRefresh(200);
                pageNumber = 1;
                showLoadingDialog();
                executeTasks(nursesLoader);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNumber is left as it is, so the delivered rows are appended after the ones
                // already shown.
                refreshLayout.finishLoadMore(200);
                showLoadingDialog();
                executeTasks(nursesLoader);
            }
        });
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initData() {
        nursesLoader = new Task<NursesBoundDepartmentBean>() {
            @Override
            public NursesBoundDepartmentBean compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("departmentId", departmentId);
                params.put("pageNumber", pageNumber);
                return new SecureRequest<>(NursesBoundDepartmentBean.class)
                        .execute("http://server.example/api/buz/escort/department/nurse/list", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(NursesBoundDepartmentBean result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    rollCount = result.getRollCount();
                    if (rollCount > 0) {
                        // Only a page-1 response clears the list, so refreshes replace the rows
                        // while load-more appends to them.
                        if (1 == pageNumber) {
                            nurses.clear();
                        }
                        nurses.addAll(result.getList());
                        // A list still empty after merging means nothing can be shown, so the add
                        // screen opens. A later page that comes back empty leaves the earlier rows
                        // in place and still raises pageNumber.
                        if (!nurses.isEmpty()) {
                            pageNumber++;
                            nurseAdapter.notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent(NurseManagementActivity.this, AddNurseActivity.class);
                            intent.putExtra("departmentId", departmentId);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // rollCount of zero or less means the department has no bound nurses. The
                        // add screen gets the same departmentId, and finish removes this screen
                        // from the back stack.
                        Intent intent = new Intent(NurseManagementActivity.this, AddNurseActivity.class);
                        intent.putExtra("departmentId", departmentId);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };
        // Removes the nurse in selectedNurseId from this department; the appFunctionCode value is
        // sent as given.
        unbindLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "008001");
                params.put("departmentId", departmentId);
                params.put("nurseId", selectedNurseId);
                return new SecureRequest<>(BaseResponse.class)
                        .execute("http://server.example/api/buz/del/department/auth/nurse", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // On success the list reloads from page 1, so the removed nurse's row is
                    // replaced.
                    pageNumber = 1;
                    showLoadingDialog();
                    executeTasks(nursesLoader);
                    // A size of 1 means the loaded list held only the nurse just removed; in that
                    // case REMOVE_NURSE_REFRESH is posted with true.
                    if (nurses.size() == 1) {
                        EventBus.getDefault().post(true, "REMOVE_NURSE_REFRESH");
                    }
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @Override
    public void onDeleteClick(final NursesBoundDepartmentList nurse) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        // The prompt shows the nurse's phone number. Removal is started from the onCancel
        // callback, and onConfirm is empty.
        deleteDialog = new ConfirmDialog2(this, "您确定要删除" + nurse.getTel() + "？");
        deleteDialog.initView();
        deleteDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onCancel() {
                selectedNurseId = nurse.getNurseId();
                showLoadingDialog();
                executeTasks(unbindLoader);
            }

            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * Opens the add screen without finishing this one; a later BIND_NURSES_DEPARTMENT event
     * reloads the list.
     */
    @Override
    public void MenuClick(View v) {
        Intent intent = new Intent(this, AddNurseActivity.class);
        intent.putExtra("departmentId", departmentId);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // The activity acts as both the menu and back listener; the back listener is set again
        // right after.
        mSimpleToolBar.setListeners(this, this);
        mSimpleToolBar.setBackListener(this);
        // HolderAdapter builds a BoundDepartmentItem row for each entry of nurses, and the
        // activity is also passed in as the delete listener.
        nurseAdapter = new HolderAdapter<>(nurses, BoundDepartmentItem.class, this);
        mNurseList.setAdapter(nurseAdapter);
        // The first load of page 1 starts before the refresh listeners are attached.
        showLoadingDialog();
        executeTasks(nursesLoader);
        initRefresh();
    }

    @Subscriber(tag = "BIND_NURSES_DEPARTMENT")
    void bind_nurses_department(Object obj) {
        pageNumber = 1;
        showLoadingDialog();
        executeTasks(nursesLoader);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick
    void rlTutorial() {
        new TutorialLoader(this, "022").loadTutorialList();
    }
}
