/*
 * Manages the advertisement images for ad position 1. It loads them from the server, adds one
 * after the user picks and uploads an image, deletes one through a confirm dialog, and reorders
 * them by dragging. Four Task objects built in initData make the requests, and each successful
 * add, delete or sort ends by running loadTask again, so the screen finally shows the server's
 * list. adSettingList is shared by the adapter and the tasks. selectedPosition and sortJson carry
 * the user's choice from the UI callbacks into the task that reads them.
 */
package com.tormedex.manager.activitys;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.adapter.AdSettingAdapter;
import com.tormedex.manager.adapter.studyplan.DragStarter;
import com.tormedex.manager.adapter.studyplan.ItemTouchCallback;
import com.tormedex.manager.contract.KeyValueView;
import com.tormedex.manager.model.AdSettingBean;
import com.tormedex.manager.model.AdSettingList;
import com.tormedex.manager.model.AdvertisingOrderBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.ImagePresenter;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.ad_setting_activity)
public class AdSettingActivity extends BaseActivity
        implements KeyValueView,
        ToolBarMenuListener,
        ToolBarBackListener,
        DragStarter,
        AdSettingAdapter.ItemEventListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    RelativeLayout rlAdd;
    private AdSettingAdapter adapter;
    /**
     * This list is passed to the adapter. The tasks clear, refill and remove from it and then
     * notify the adapter, and the add and sort requests take their numbers from its size and
     * order.
     */
    private ArrayList<AdSettingList> adSettingList = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    /**
     * Set by onImageUploaded just before addTask runs, and sent by that task as the cover.
     */
    private String coverUrl = "";
    Task<AdSettingBean> loadTask;
    Task<BaseResponse> deleteTask;
    Task<BaseResponse> addTask;
    Task<BaseResponse> sortTask;
    private ConfirmDialog2 dialog;//自定义的dialog
    /**
     * Index into adSettingList, set by onItemClick and by onStartDrag. deleteTask reads it both to
     * build its request and to remove the row on success.
     */
    private int selectedPosition;
    /**
     * Built in onSortChanged and read by sortTask.
     */
    private String sortJson;
    private ImagePresenter imagePicker;

    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * Called by ImagePresenter once the picked image is uploaded. Only the Advertisement type,
     * which tvAddImage asks for, triggers an add.
     */
    @Override
    public void onImageUploaded(String url, String type) {
        if (type.equals("Advertisement")) {
            this.coverUrl = url;
            showLoadingMessage("");
            executeTasks(addTask);
        }
    }

    @Override
    public void MenuClick(View v) {
        startActivity(new Intent(AdSettingActivity.this, DisplayLocationActivity.class));
        new EscortSession("n5wf01").initTask();
    }

    @Override
    public void onSortChanged(int index) {
        // The index argument is not used; the whole current order is sent. For example, ads A, B,
        // C dragged into C, A, B give the pairs (C,1), (A,2), (B,3), with orderIndex counted from
        // 1.
        List<AdvertisingOrderBean> orders = new ArrayList<>();
        for (int i = 0; i < adSettingList.size(); i++) {
            AdvertisingOrderBean order = new AdvertisingOrderBean();
            order.setAdvertisementId(adSettingList.get(i).getAdvertisementId());
            order.setOrderIndex(i + 1);
            orders.add(order);
        }
        sortJson = new Gson().toJson(orders);
        showLoadingMessage("");
        executeTasks(sortTask);
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        adapter = new AdSettingAdapter(adSettingList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        //设置拖动时背景色
        callback.setDragColor(R.color.item_bg_selected);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener(this);
        // loadTask is assigned only in initData, so this call needs initData to have run first.
        // The loading message stays until deliverResult dismisses it.
        showLoadingMessage("");
        executeTasks(loadTask);
    }

    @Override
    protected void initData() {
        loadTask = new Task<AdSettingBean>() {
            @Override
            public AdSettingBean compute() {
                AdSettingBean result;
                // When the base-address check reports blank, ModelUtils builds the result locally.
                // Otherwise the list for adPosition 1 is fetched with the token from
                // UserPrefs.getDesToken(). The other three tasks follow the same pattern and
                // return a successful BaseResponse in the blank case.
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    result = ModelUtils.buildModel(AdSettingBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("adPosition", 1);
                    result = new SecureRequest<>(AdSettingBean.class).execute("http://api.service.example/api/company/advertisement/get/list", params, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(AdSettingBean result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // The list is cleared and refilled in place, keeping the same object that was
                    // passed to the adapter, and then the adapter is told that everything changed.
                    adSettingList.clear();
                    if (!result.getList().isEmpty()) {
                        adSettingList.addAll(result.getList());
                    }
                    adapter.notifyDataSetChanged();
                    // At five or more ads the add row is hidden: with four ads it stays visible,
                    // and with five it is gone.
                    if (adSettingList.size() >= 5) {
                        rlAdd.setVisibility(View.GONE);
                    } else {
                        rlAdd.setVisibility(View.VISIBLE);
                    }
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
        deleteTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse result;
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    result = new BaseResponse();
                    result.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "025");
                    // Reads selectedPosition when the request is built, so it must still point at
                    // the row chosen before the dialog.
                    params.put("advertisementId", adSettingList.get(selectedPosition).getAdvertisementId());
                    params.put("adPosition", 1);
                    result = new SecureRequest<>(BaseResponse.class).execute("http://api.service.example/api/company/advertisement/del", params, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // The row is removed locally and animated out, then loadTask refreshes from
                    // the server, which also updates the add row's visibility.
                    adSettingList.remove(selectedPosition);
                    adapter.notifyItemRemoved(selectedPosition);
                    showLoadingMessage("");
                    executeTasks(loadTask);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
        addTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse result;
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    result = new BaseResponse();
                    result.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "025");
                    params.put("cover", coverUrl);
                    params.put("adPosition", 1);
                    // New ads go to the end: with three ads loaded, orderIndex is 4.
                    params.put("orderIndex", adSettingList.size() + 1);
                    result = new SecureRequest<>(BaseResponse.class).execute("http://api.service.example/api/company/advertisement/add", params, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    showLoadingMessage("");
                    executeTasks(loadTask);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
        sortTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse result;
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    result = new BaseResponse();
                    result.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "025");
                    // sortJson must already hold the JSON built in onSortChanged, which assigns it
                    // right before running this task.
                    params.put("data", sortJson);
                    result = new SecureRequest<>(BaseResponse.class).execute("http://api.service.example/api/company/advertisement/sort", params, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    showLoadingMessage("");
                    executeTasks(loadTask);
                } else {
                    // On failure the list is reloaded as well, so the rows go back to the order
                    // the server kept instead of the dragged order.
                    showMessage(result.getMessage());
                    showLoadingMessage("");
                    executeTasks(loadTask);
                }
            }
        };
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
        // selectedPosition is also updated here, so a drag changes the index that deleteTask would
        // use.
        selectedPosition = viewHolder.getAdapterPosition();
    }

    /**
     * The KeyValueView loading, empty and error callbacks are left empty. Progress is shown with
     * showLoadingMessage and dismissLoadingSafe around each task instead.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void onItemClick(int position) {
        selectedPosition = position;
        // Any dialog still showing is dismissed first, so only the newest delete dialog stays
        // open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new ConfirmDialog2(this, "是否删除该广告？");
        dialog.initView();
        // The delete task and its EscortSession key are started from the listener's onCancel
        // callback; onConfirm does nothing.
        dialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onCancel() {
                // The delete runs only on 确定 (the dialog's first button); 取消 leaves the list unchanged.
                showLoadingMessage("");
                executeTasks(deleteTask);
                new EscortSession("hk0zx8").initTask();
            }

            @Override
            public void onConfirm() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the picker only after tvAddImage has created one; until then imagePicker
        // is null and the call is skipped.
        if (imagePicker != null) imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick
    void tvAddImage() {
        // Each tap makes a new ImagePresenter with the Advertisement type that onImageUploaded
        // checks for, and this activity gets its callback.
        imagePicker = new ImagePresenter(this, true, "Advertisement");
        imagePicker.setCallback(this);
        imagePicker.pickImage();
        new EscortSession("5l9dkf").initTask();
    }
}
