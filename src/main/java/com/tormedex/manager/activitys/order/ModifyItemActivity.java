/*
 * Lets the user review and change the items of one order, named by the orderNum extra, by loading
 * them into a list where a swipe can delete, edit or assign an item, and by toggling a
 * multi-select mode for assigning several at once. The Tasks built in initData do the network
 * calls, and their deliverResult methods change carePlanList in place and refresh the adapter.
 * Assigning goes through other screens, whose results arrive on EventBus tags handled here, which
 * either reload the list or send the new executors to the server. Leaving the screen is refused
 * while any item has no executor.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.AdapterUtils;
import com.tormedex.manager.adapter.DragSwipeListener;
import com.tormedex.manager.adapter.item.CarePlanHolder;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.dialog.PlanEditDialog;
import com.tormedex.manager.model.CarePlanBean;
import com.tormedex.manager.model.CarePlanList;
import com.tormedex.manager.model.ChangeProjectExecutor;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.ConfirmPopup;
import com.tormedex.manager.view.RoleSelectPopup;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.task.Task;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_modifyitem)
public class ModifyItemActivity extends BaseActivity implements ToolBarMenuListener,
        ToolBarBackListener, DragSwipeListener, PopupWindow.OnDismissListener, View.OnClickListener {

    /**
     * Order identifier from the launching intent, sent as cid when the item list is loaded.
     */
    @Extra
    String orderNum;
    /**
     * Backing list of carePlanAdapter; every task and event handler clears or edits this same
     * instance and then notifies, so the adapter keeps seeing the current data.
     */
    private ArrayList<CarePlanList> carePlanList = new ArrayList<>();
    /**
     * Rebuilt from scratch on each EXECUTOR event, one entry per item, then serialized into
     * executorJson.
     */
    private List<ChangeProjectExecutor> executorList = new ArrayList<>();
    @BindView
    SimpleToolBar mSimpleToolBar;
    private BaseAdapter carePlanAdapter;
    @BindView
    ListView lv_care_plan;
    /**
     * True while multi-select is on; it decides what the bottom button and the assign popup act
     * on.
     */
    private boolean multiMode;
    private RoleSelectPopup assignPopup;
    /**
     * Index of the item whose assign popup was opened by a swipe, read by onClick when
     * multi-select is off.
     */
    private int popupPosition;
    private ConfirmPopup actionPopup;
    /**
     * Set when the delete confirmation opens; deleteTask uses the same index to pick the id it
     * sends and the row it removes afterwards.
     */
    private int deletePosition;
    private String executorJson;
    private PlanEditDialog planEditDialog;
    @BindView
    TextView tv_add_project;


    @Override
    public void BackClick(View view) {
        validateAndExit();
    }

    /**
     * Toggles multi-select; both directions clear every item's selection so no earlier pick
     * carries into the new mode, and the bottom button switches between adding items and
     * dispatching staff.
     */
    @Override
    public void MenuClick(View view) {
        if (multiMode) {
            mSimpleToolBar.setMoreText("多选");
            multiMode = false;
            for (CarePlanList careplan : carePlanList) {
                careplan.setMultiple(false);
                careplan.setSelected(false);
            }
            tv_add_project.setText("新增项目");
        } else {
            mSimpleToolBar.setMoreText("取消");
            multiMode = true;
            for (CarePlanList careplan : carePlanList) {
                careplan.setMultiple(true);
                careplan.setSelected(false);
            }
            tv_add_project.setText("派遣人员");
        }
        carePlanAdapter.notifyDataSetChanged();
    }

    /**
     * Registers for EventBus events, wires the adapter and popups, then starts the first load, so
     * carePlanTask must already be built by initData.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        carePlanAdapter = new HolderAdapter<>(carePlanList, CarePlanHolder.class, this);
        lv_care_plan.setAdapter(carePlanAdapter);
        // Confirmation popup for deletes: the delete button dismisses it and runs deleteTask
        // against deletePosition, cancel only dismisses.
        actionPopup = new ConfirmPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.delete:
                        if (actionPopup != null)
                            actionPopup.dismiss();
                        showLoadingDialog();
                        executeTasks(deleteTask);
                        break;
                    case R.id.cancel2:
                        if (actionPopup != null)
                            actionPopup.dismiss();
                        break;
                }

            }
        });
        // This activity is passed as the click listener, so the popup's buttons land in onClick
        // below.
        assignPopup = new RoleSelectPopup(ModifyItemActivity.this, this, this);
        showLoadingDialog();
        executeTasks(carePlanTask);
    }

    Task<CarePlanBean> carePlanTask;

    @Override
    protected void initData() {
        carePlanTask = new Task<CarePlanBean>() {

            @Override
            public CarePlanBean compute() {
                // no server address: answer with a locally built model
                if (TextUtils.isEmpty("http://server.example"))
                    return ModelUtils.buildModel(CarePlanBean.class);

                final Map<String, Object> parm = new HashMap<>();

                parm.put("cid", orderNum);

                return new SecureRequest<>(CarePlanBean.class).execute(ApiUrls.orderItemList, parm, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(CarePlanBean result) {
                dismissLoadingSafe();
                // On failure the current list is left unchanged and no message is shown.
                if (result.isSuccess()) {
                    carePlanList.clear();
                    carePlanList.addAll(result.getList());
                    carePlanAdapter.notifyDataSetChanged();
                }
            }
        };
        // Deletes the item at deletePosition on the server, and removes it locally only after the
        // server reports success.
        deleteTask = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                if (TextUtils.isEmpty("http://server.example")) {
                    BaseResponse mBaseResponse = new BaseResponse();
                    mBaseResponse.setSuccess(true);
                    return mBaseResponse;
                }
                final Map<String, Object> parm = new HashMap<>();
                parm.put("appFunctionCode", "004002");
                parm.put("orderItemId", carePlanList.get(deletePosition).getOrderItemId());
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.deleteItemOfOrder, parm, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Removal is by index, so the list must not be reordered or reloaded between
                    // confirming the delete and this result.
                    carePlanList.remove(deletePosition);
                    carePlanAdapter.notifyDataSetChanged();
                } else {
                    // A failed delete keeps the row and shows the server's message.
                    ConfirmDialog3.create(ModifyItemActivity.this, result.getMessage(), "我知道了", null);
                }
            }
        };
        // Sends the executors of all items as one JSON array; on success nothing changes locally
        // because executor() has already replaced the list.
        executorTask = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {

                if (TextUtils.isEmpty("http://server.example")) {
                    BaseResponse mBaseResponse = new BaseResponse();
                    mBaseResponse.setSuccess(true);
                    return mBaseResponse;
                }
                final Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "004002");
                params.put("item", executorJson);
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.updateItemExecutor, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (!result.isSuccess()) {
                    ConfirmDialog3.create(ModifyItemActivity.this, result.getMessage(), "我知道了", null);
                }
            }
        };
    }

    Task<BaseResponse> deleteTask;

    private Task<BaseResponse> executorTask;


    /**
     * Another screen added items to the order, so the whole list is reloaded from the server.
     */
    @Subscriber(tag = "ADD_ORDER_PLAN_ITEMS")
    void add_order_plan_items(Object object) {
        showLoadingDialog();
        executeTasks(carePlanTask);
    }


    /**
     * Receives the list edited by the assignment screens, expected to be an ArrayList of
     * CarePlanList, leaves multi-select, shows it and then saves every item's executor to the
     * server.
     */
    @Subscriber(tag = "EXECUTOR")
    void executor(Object object) {

        multiMode = false;
        mSimpleToolBar.setMoreText("多选");
        tv_add_project.setText("新增项目");
        ArrayList<CarePlanList> newList = ((ArrayList<CarePlanList>) object);

        for (CarePlanList careList : newList) {
            careList.setSelected(false);
            careList.setMultiple(false);
        }

        // The list is replaced in place rather than reassigned so the adapter keeps pointing at
        // carePlanList.
        carePlanList.clear();
        carePlanList.addAll(newList);
        carePlanAdapter.notifyDataSetChanged();

        executorList.clear();
        // Every item goes into the request, including ones whose executor did not change; for
        // example three items produce a three-element array with orderItemId, executorCid and
        // executorType each.
        for (CarePlanList item : carePlanList) {
            ChangeProjectExecutor executor = new ChangeProjectExecutor();
            executor.setOrderItemId(item.getOrderItemId());
            executor.setExecutorCid(item.getExecutorCid());
            executor.setExecutorType(item.getExecutorType());
            executorList.add(executor);
        }
        Gson gson = new Gson();
        executorJson = gson.toJson(executorList);
        showLoadingDialog();
        executeTasks(executorTask);
    }

    @Override
    public void onBackPressed() {
        validateAndExit();
    }

    /**
     * Counts items with an empty executorCid; for example with three items where one is unassigned
     * the count is 1, a prompt is shown and the screen stays open. With zero unassigned, including
     * an empty list, it posts REFRESH_THE_CARE_PLAN so listeners reload, then finishes.
     */
    private void validateAndExit() {
        int unassignedCount = 0;
        for (CarePlanList item : carePlanList) {
            if (TextUtils.isEmpty(item.getExecutorCid())) {
                unassignedCount++;
            }
        }
        if (unassignedCount == 0) {
            EventBus.getDefault().post(new Object(), "REFRESH_THE_CARE_PLAN");
            finish();
        } else {
            showMessage("请选择执行人！");
        }
    }

    /**
     * Both buttons open an assignment screen with the whole list as an extra; in multi-select the
     * user's own selection goes along, otherwise every selection is cleared and only the swiped
     * item at popupPosition is marked, so the next screen sees exactly one selected item.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.changeRole:
                Intent adminIntent = new Intent(this, ChooseAnAdministratorActivity.class);
                if (multiMode) {
                    adminIntent.putExtra("CarePlanList", carePlanList);
                } else {
                    for (CarePlanList careplan : carePlanList) {
                        careplan.setSelected(false);
                    }
                    carePlanList.get(popupPosition).setSelected(true);
                    adminIntent.putExtra("CarePlanList", carePlanList);
                }
                startActivity(adminIntent);
                assignPopup.dismiss();
                break;
            case R.id.recurringVisit:
                Intent hospitalIntent = new Intent(this, ChoseHospitalActivity.class);
                if (multiMode) {
                    hospitalIntent.putExtra("CarePlanList", carePlanList);
                    hospitalIntent.putExtra("change", 4);
                } else {
                    for (CarePlanList careplan : carePlanList) {
                        careplan.setSelected(false);
                    }
                    carePlanList.get(popupPosition).setSelected(true);
                    hospitalIntent.putExtra("CarePlanList", carePlanList);
                    hospitalIntent.putExtra("change", 4);
                }
                startActivity(hospitalIntent);
                assignPopup.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so events stop reaching this activity after it
        // is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Outside multi-select this opens the item picker; inside it the assign popup opens only if at
     * least one item is selected.
     */
    @OnClick
    void tv_add_project() {
        if (!multiMode) {
            startActivity(new Intent(this, SelectItemActivity.class));
        } else {
            if (multiMode) {
                boolean isSelect = false;
                for (CarePlanList item : carePlanList) {
                    if (item.isSelected()) {
                        isSelect = true;
                    }
                }
                if (isSelect) {
                    assignPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    showMessage("请选择要指派的项目！");
                }
            }
        }
    }

    // position is the item index; action is 0 delete, 1 assign, 2 edit, 3 toggle selection
    @Override
    public void onItemMove(int position, int action) {
        // Swipe actions from the item rows; the assign case records popupPosition for onClick, and
        // the delete case only opens the confirmation.
        switch (action) {
            case 0:
                deletePosition = position;
                if (actionPopup != null) {
                    actionPopup.setContentText("是否删除该项目！");
                    actionPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                break;
            case 1:
                assignPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                popupPosition = position;
                break;
            case 2:
                // Any dialog still showing is closed before the field is replaced, so an earlier
                // one is not left open without a reference.
                if (planEditDialog != null && planEditDialog.isShowing()) {
                    planEditDialog.dismiss();
                }
                planEditDialog = new PlanEditDialog(ModifyItemActivity.this, "", 2, carePlanList.get(position));
                planEditDialog.initAndShow();
                planEditDialog.setCallback(new PlanEditDialog.Callback() {
                    @Override
                    public void onUpdated() {
                        showLoadingDialog();
                        executeTasks(carePlanTask);
                    }

                    @Override
                    public void onCreated() {

                    }

                });
                break;
            case 3:
                // Flips the selection of one item, used in multi-select to build the set that the
                // assign popup acts on.
                if (!carePlanList.get(position).isSelected()) {
                    carePlanList.get(position).setSelected(true);
                } else {
                    carePlanList.get(position).setSelected(false);
                }
                carePlanAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemSwipe(int position) {
        // Drag setup for the swiped row is delegated to AdapterUtils.
        AdapterUtils.setupDrag(this, position);
    }

    /**
     * Nothing is needed when the popup closes.
     */
    @Override
    public void onDismiss() {

    }
}
