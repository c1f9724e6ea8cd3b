/*
 * Lets the user assign an executor to each care plan item received through the intent, then
 * submits the assignments. mCarePlanList is the single list every step works on. The adapter is
 * built over it, and the toolbar menu toggles multi-select flags on its items. Swipe actions
 * select, delete or pick a row, and the role popup opens the administrator or hospital chooser
 * with that list. A list posted under the "EXECUTOR" tag replaces its contents. The save button
 * then serializes each item's executor to JSON and runs mSubmitTask, which calls one of two
 * endpoints depending on the submit_care_plan_status extra.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.AdapterUtils;
import com.tormedex.manager.adapter.DragSwipeListener;
import com.tormedex.manager.adapter.item.CarePlanHolder2;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.CarePlanList;
import com.tormedex.manager.model.ChangeProjectExecutor;
import com.tormedex.manager.model.SaveCarePlanBean;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.ConfirmPopup;
import com.tormedex.manager.view.RoleSelectPopup;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressWarnings("unchecked")
@ContentView(R.layout.activity_assign_a_plan_executor)
public class AssignAPlanExecutorActivity extends BaseActivity implements ToolBarBackListener,
        OnRefreshListener, DragSwipeListener, OnClickListener, OnDismissListener, ToolBarMenuListener {

    /**
     * Built once in initData and reads mExecutorJson, so tv_save must fill that field before
     * executing the task.
     */
    Task<BaseResponse> mSubmitTask;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    ListView lv_care_plan;
    @BindView
    TextView tv_save;
    /**
     * Backing list of the adapter, taken from the "SelectCarePlanList" extra; rows are changed in
     * place and then redrawn through notifyDataSetChanged.
     */
    private ArrayList<CarePlanList> mCarePlanList;
    private ConfirmPopup mDeletePopup;
    RoleSelectPopup mSelectPopup;
    BaseAdapter mAdapter;
    /**
     * Order number from the "orderNum" extra; sent as "cid" when creating a scheme and passed back
     * to CarePlanManagementActivity after success.
     */
    private String mOrderNum;
    /**
     * From the "submit_care_plan_status" extra, default false. True sends ChangeProjectExecutor
     * entries keyed by order item id to updateItemExecutor; false sends SaveCarePlanBean entries
     * keyed by item id to setSchemeToEscortOrder.
     */
    private boolean mSubmitCarePlanStatus;
    /**
     * Row index recorded by onItemMove action 1 and removed when the delete popup's positive
     * button is pressed.
     */
    private int mPendingDeletePosition;
    /**
     * True while the toolbar is in multi-select mode; decides whether tv_save opens the role popup
     * or submits, and whether the chooser receives all selections or just one row.
     */
    private boolean mMultiSelect;
    /**
     * Row recorded by onItemMove action 0; in single mode the popup buttons mark only this row as
     * selected.
     */
    private int mSelectedIndex;
    /**
     * Rebuilt on every save; only one of mSaveBeans and mChangeExecutors is filled, according to
     * mSubmitCarePlanStatus.
     */
    private List<SaveCarePlanBean> mSaveBeans = new ArrayList<>();
    private List<ChangeProjectExecutor> mChangeExecutors = new ArrayList<>();
    /**
     * JSON array built by tv_save from whichever bean list applies, sent as the "item" parameter.
     */
    private String mExecutorJson;

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * Toggles multi-select mode. Both directions set every item's multiple flag to the new mode
     * and clear its selection, so no row stays selected across a switch. The toolbar label and the
     * save button text flip together: "多选"/"保存" in single mode, "取消"/"派遣人员" in multi mode.
     */
    @Override
    public void MenuClick(View v) {
        if (mMultiSelect) {
            mSimpleToolBar.setMoreText("多选");
            mMultiSelect = false;
            for (CarePlanList item : mCarePlanList) {
                item.setMultiple(false);
                item.setSelected(false);
            }
            tv_save.setText("保存");
        } else {
            mSimpleToolBar.setMoreText("取消");
            mMultiSelect = true;
            for (CarePlanList item : mCarePlanList) {
                item.setMultiple(true);
                item.setSelected(false);
            }
            tv_save.setText("派遣人员");
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the updated list from an "EXECUTOR" event and always returns the screen to single
     * mode. The cast assumes the posted object is an ArrayList of CarePlanList; flags on the
     * incoming items are reset before they are copied in.
     */
    @Subscriber(tag = "EXECUTOR")
    void executor(Object carePlans) {
        mMultiSelect = false;
        mSimpleToolBar.setMoreText("多选");
        tv_save.setText("保存");
        ArrayList<CarePlanList> list = (ArrayList<CarePlanList>) carePlans;
        for (CarePlanList item : list) {
            item.setSelected(false);
            item.setMultiple(false);
        }
        // clear and addAll keep the same list object that was handed to the adapter, rather than
        // pointing the field at the incoming list.
        mCarePlanList.clear();
        mCarePlanList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        mRefreshLayout.setColorSchemeResources(R.color.accent,
                R.color.PRIMARY_LIGHT);
        mRefreshLayout.setOnRefreshListener(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        mOrderNum = intent.getStringExtra("orderNum");
        // The extra must be present: the adapter and every handler below dereference this list.
        mCarePlanList = (ArrayList<CarePlanList>) intent.getSerializableExtra("SelectCarePlanList");
        mSubmitCarePlanStatus = intent.getBooleanExtra("submit_care_plan_status", false);
        mAdapter = new HolderAdapter<>(
                mCarePlanList, CarePlanHolder2.class, this);
        lv_care_plan.setAdapter(mAdapter);
        // The activity is both the click listener for the popup's buttons, handled in onClick, and
        // its dismiss listener.
        mSelectPopup = new RoleSelectPopup(this, this, this);

        // Confirmation for onItemMove action 1; the positive button removes the row stored in
        // mPendingDeletePosition.
        mDeletePopup = new ConfirmPopup(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_positive:
                        if (mDeletePopup != null) {
                            mDeletePopup.dismiss();
                        }
                        mCarePlanList.remove(mPendingDeletePosition);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case R.id.btn_negative:
                        if (mDeletePopup != null) {
                            mDeletePopup.dismiss();
                        }
                    default:
                        break;
                }
            }
        });

    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void initData() {
        mSubmitTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse br;
                if (TextUtils.isEmpty("http://eoms.example")) {
                    br = new BaseResponse();
                    br.setSuccess(true);
                    return br;
                }
                Map params;
                // Both branches send appFunctionCode "004002" and the JSON items; only the scheme
                // endpoint also takes the order number as "cid".
                if (mSubmitCarePlanStatus) {
                    params = new HashMap();
                    params.put("appFunctionCode", "004002");
                    params.put("item", mExecutorJson);
                    SecureRequest request = new SecureRequest(BaseResponse.class);
                    br = (BaseResponse) request.execute(ApiUrls.updateItemExecutor,
                            params, UserPrefs.getDesToken());
                } else {
                    params = new HashMap();
                    params.put("appFunctionCode", "004002");
                    params.put("cid", mOrderNum);
                    params.put("item", mExecutorJson);
                    SecureRequest request = new SecureRequest(BaseResponse.class);
                    br = (BaseResponse) request.execute(ApiUrls.setSchemeToEscortOrder,
                            params, UserPrefs.getDesToken());
                }
                return br;
            }

            // On success, posts "COMMIT_SUCCESS", starts CarePlanManagementActivity with CLEAR_TOP
            // so activities above an existing instance are closed, then finishes. On failure,
            // shows the server message in a dialog and stays open so the user can retry.
            @Override
            public void deliverResult(BaseResponse result) {

                dismissLoadingSafe();
                if (result.isSuccess()) {
                    EventBus.getDefault().post(new Object(), "COMMIT_SUCCESS");
                    Intent intent = new Intent(AssignAPlanExecutorActivity.this, CarePlanManagementActivity.class);
                    intent.putExtra("orderNum", mOrderNum);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    ConfirmDialog3.create(AssignAPlanExecutorActivity.this,
                            result.getMessage(), "我知道了", null);
                }
            }
        };
    }

    /**
     * Pull-to-refresh fetches nothing; it only stops the spinner and redraws the rows from the
     * current list.
     */
    @Override
    public void onRefresh() {

        showLoadingDialog();
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mAdapter.notifyDataSetChanged();

        dismissLoadingSafe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * In multi mode, counts selected rows and opens the role popup only when at least one is
     * selected. Otherwise it builds one bean per row and submits them all. Example: with three
     * rows where the second has no executor, the first bean is added, then the loop returns with
     * "执行人不能为空" and nothing is sent; the lists are cleared on the next tap.
     */
    @OnClick
    void tv_save() { // 保存 or 派遣人员
        if (mMultiSelect) {
            int selectCount = 0;
            for (CarePlanList item : mCarePlanList) {
                if (item.isSelected()) {
                    selectCount++;
                }
            }
            if (selectCount != 0) {
                mSelectPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
                        0, 0);
            } else {
                showMessage("请选择要指派的项目！");
            }
        } else {
            // Clearing first keeps repeated taps from sending duplicate entries.
            mSaveBeans.clear();
            mChangeExecutors.clear();
            if (mCarePlanList.size() > 0) {
                for (int i = 0; i < mCarePlanList.size(); i++) {
                    if (TextUtils.isEmpty(mCarePlanList.get(i).getExecutor())) {
                        showMessage("执行人不能为空");
                        return;
                    }
                    if (!mSubmitCarePlanStatus) {
                        SaveCarePlanBean saveBean = new SaveCarePlanBean();
                        saveBean.setId(mCarePlanList.get(i).getId());
                        saveBean.setExecutorCid(mCarePlanList.get(i).getExecutorCid());
                        saveBean.setExecutorType(mCarePlanList.get(i).getExecutorType());
                        mSaveBeans.add(saveBean);
                    } else {
                        ChangeProjectExecutor executor = new ChangeProjectExecutor();//更改项目执行人集合
                        executor.setOrderItemId(mCarePlanList.get(i).getOrderItemId());
                        executor.setExecutorCid(mCarePlanList.get(i).getExecutorCid());
                        executor.setExecutorType(mCarePlanList.get(i).getExecutorType());
                        mChangeExecutors.add(executor);
                    }
                }
                Gson gson = new Gson();
                if (!mSubmitCarePlanStatus) {
                    mExecutorJson = gson.toJson(mSaveBeans);
                } else {
                    mExecutorJson = gson.toJson(mChangeExecutors);
                }
                Log.i("alex", "MenuClick: " + mExecutorJson);
                showLoadingDialog();
                executeTasks(mSubmitTask);
            } else {
                showMessage("项目不能为空！");
            }
        }
    }

    /**
     * position indexes mCarePlanList directly, so it must match the adapter's current row order.
     */
    @Override
    public void onItemMove(int position, int action) {
        // Action 2 toggles selection, 1 asks to delete, 0 picks an executor; any other value does
        // nothing.
        switch (action) {
            case 2:
                // toggle the item's selection
                if (mCarePlanList.get(position).isSelected()) {
                    mCarePlanList.get(position).setSelected(false);
                } else {
                    mCarePlanList.get(position).setSelected(true);
                }
                mAdapter.notifyDataSetChanged();

                break;
            case 1:
                // ask before deleting the item
                mPendingDeletePosition = position;
                if (mDeletePopup != null) {
                    mDeletePopup.setContentText("是否删除该项目！");
                    mDeletePopup.showAtLocation(getWindow().getDecorView(),
                            Gravity.CENTER, 0, 0);
                }

                break;
            case 0:
                // choose an executor for the item
                mSelectPopup.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
                // Read later in onClick when a popup button is tapped, by which time this
                // assignment has run.
                mSelectedIndex = position;

                break;
        }

    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onItemSwipe(int position) {
        AdapterUtils.setupDrag(this, position);
    }

    /**
     * Handles the role popup's two buttons. In multi mode the chooser gets the list with the
     * user's own selections. In single mode all selections are cleared and only mSelectedIndex is
     * marked, so the chooser sees exactly one selected row. The hospital chooser also gets
     * "change" = 3, and the popup is dismissed after the activity starts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_choose_an_administrator: {
                Intent intent = new Intent(AssignAPlanExecutorActivity.this,
                        ChooseAnAdministratorActivity.class);
                if (mMultiSelect) {
                    intent.putExtra("CarePlanList", mCarePlanList);
                } else {
                    for (CarePlanList item : mCarePlanList) {
                        item.setSelected(false);
                    }
                    mCarePlanList.get(mSelectedIndex).setSelected(true);
                    intent.putExtra("CarePlanList", mCarePlanList);
                }
                startActivity(intent);
                mSelectPopup.dismiss();
            }
            break;

            case R.id.btn_choose_a_hospital: {
                Intent intent = new Intent(AssignAPlanExecutorActivity.this,
                        ChoseHospitalActivity.class);
                if (mMultiSelect) {
                    intent.putExtra("CarePlanList", mCarePlanList);
                    intent.putExtra("change", 3);
                } else {
                    for (CarePlanList item : mCarePlanList) {
                        item.setSelected(false);
                    }
                    mCarePlanList.get(mSelectedIndex).setSelected(true);
                    intent.putExtra("CarePlanList", mCarePlanList);
                    intent.putExtra("change", 3);
                }
                startActivity(intent);
                mSelectPopup.dismiss();
            }
            break;
            default:
                break;
        }

    }

}
