/*
 * Manages patrol items of one type, where itemType 0 is staff feedback and 1 is patient condition,
 * each with its own tab. contentLoader fetches the items for the current itemType and replaces
 * itemList on success. It runs on start, on a tab switch, on pull to refresh and on the
 * REFRESH_HOUSE_PATROL_PROJECT event. Tapping a row's child view stores the row in selectedIndex
 * and opens a confirm dialog that runs deleteTask, which drops that row locally when the server
 * reports success. The toolbar menu opens PatrolItemDialog for the current type. Both tasks are
 * built in initData and must exist before initView runs them.
 */
package com.tormedex.manager.activitys.housePatrol;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener;
import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.task.Task;
import common.event.bus.EventBusHelper;
import common.event.bus.annotation.OnEvent;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.housepatrol.ItemAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.housePatrol.ContentBean;
import com.tormedex.manager.model.housePatrol.ItemList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.patrol.PatrolItemDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巡房项目
 */
@ContentView(2131493147)
public class RoomPatrolWarehouseActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    /**
     * Tab indicator for type 0; llYg and llHz keep exactly one of viewYg and viewHz visible,
     * matching itemType.
     */
    @BindView
    View viewYg;

    @BindView
    View viewHz;

    @BindView
    SwipeRefreshLayout mRefreshLayout;

    @BindView
    RecyclerView mRecyclerView;

    private List<ItemList> itemList = new ArrayList<>();

    private ItemAdapter itemAdapter;

    /**
     * One loader serves every reload trigger. compute reads itemType when it runs, so it fetches
     * whichever tab is selected at that moment.
     */
    private Task<ContentBean> contentLoader;

    private Task<BaseResponse> deleteTask;

    // 0--员工反馈，1--病人情况
    private int itemType = 0;

    private PatrolItemDialog itemDialog;

    private ConfirmDialog2 confirmDialog;

    /**
     * This is the row chosen for deletion. deleteTask reads it in both compute and
     * deliverResult, so it must not change, and itemList must not be reloaded, between those two
     * calls.
     */
    private int selectedIndex;


    private void setDeleteClickListener() {
        itemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectedIndex = position;
                // An earlier dialog that is still showing is dismissed, so only one confirm dialog
                // is on screen at a time.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = new ConfirmDialog2(RoomPatrolWarehouseActivity.this, "是否是删除此项？");
                confirmDialog.initView();
                confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                    @Override
                    public void onCancel() {
                        // deleteTask's deliverResult dismisses this loading message.
                        showLoadingMessage("");
                        executeTasks(deleteTask);
                        new EscortSession("1qltc3").initTask();
                    }

                    @Override
                    public void onConfirm() {

                    }
                });
            }
        });
    }


    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // Same rule as the confirm dialog: any open item dialog is closed before a new one is
        // created.
        if (itemDialog != null && itemDialog.isShowing()) {
            itemDialog.dismiss();
        }
        // The dialog gets the itemType of the tab currently on screen.
        itemDialog = new PatrolItemDialog(RoomPatrolWarehouseActivity.this, itemType);
        itemDialog.display();
        new EscortSession("jmtuve").initTask();
    }

    @Override
    protected void initData() {
        contentLoader = new Task<ContentBean>() {

            @Override
            public ContentBean compute() {
                if (TextUtils.isEmpty("http://api.example")) {
                    return ModelUtils.buildModel(ContentBean.class);
                }
                Map<String, Object> params = new HashMap<>();
                // itemType selects which tab's items the server returns.
                params.put("itemType", itemType);
                SecureRequest<ContentBean> request = new SecureRequest<>(ContentBean.class);
                return request.execute("http://api.example/api/escort/diary/room/patrol/item/list", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(ContentBean result) {
                // Both the loading message and the swipe spinner are stopped whatever the result,
                // because each trigger may have started either one.
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // The list is cleared only after a successful load, so a failed load keeps the
                // current rows.
                if (result.isSuccess()) {
                    itemList.clear();
                    List<ItemList> list = result.getItemList();
                    if (!list.isEmpty()) {
                        itemList.addAll(list);
                    }
                    // itemAdapter wraps this same list, so setNewData just redraws it; a
                    // successful empty reply leaves the tab empty.
                    itemAdapter.setNewData(itemList);
                }
            }
        };

        deleteTask = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                if (TextUtils.isEmpty("http://api.example")) {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                    return baseResponse;
                }
                Map<String, Object> params = new HashMap<>();
                // The item id comes from the row at selectedIndex in the current itemList.
                params.put("itemId", itemList.get(selectedIndex).getItemId());
                SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                return request.execute("http://api.example/api/escort/diary/del/room/patrol/item", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Removes the row by index and redraws the whole list rather than animating a
                    // single removal.
                    itemList.remove(selectedIndex);
                    itemAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    protected void initView() {
        // Registers for REFRESH_HOUSE_PATROL_PROJECT so that refresh_house_patrol_project can
        // reload the list.
        EventBusHelper.register(this);

        mSimpleToolBar.setListeners(this, this);
        mRefreshLayout.setColorSchemeResources(2131100372, 2131100013);
        mRefreshLayout.setOnRefreshListener(this);
        itemAdapter = new ItemAdapter(itemList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(itemAdapter);
        showLoadingMessage("");
        // First load shows tab 0, the default itemType.
        executeTasks(contentLoader);
        setDeleteClickListener();
    }

    @OnClick
    void llYg() {
        // Switches to type 0 and its indicator. The previous tab's rows stay visible until the new
        // load returns.
        itemType = 0;
        viewYg.setVisibility(View.VISIBLE);
        viewHz.setVisibility(View.INVISIBLE);
        showLoadingMessage("");
        executeTasks(contentLoader);
    }

    @OnClick
    void llHz() {
        // Switches to type 1 and its indicator, then reloads.
        itemType = 1;
        viewYg.setVisibility(View.INVISIBLE);
        viewHz.setVisibility(View.VISIBLE);
        showLoadingMessage("");
        executeTasks(contentLoader);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters under the same tag that refresh_house_patrol_project listens on.
        EventBusHelper.unregister(this, "REFRESH_HOUSE_PATROL_PROJECT");
    }

    @OnEvent("REFRESH_HOUSE_PATROL_PROJECT")
    void refresh_house_patrol_project() {
        showLoadingMessage("");
        executeTasks(contentLoader);
    }

    @Override
    public void onRefresh() {
        // A pull to refresh also shows the loading message; deliverResult stops both.
        showLoadingMessage("");
        executeTasks(contentLoader);
    }
}
