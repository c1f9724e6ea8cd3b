/*
 * Lists the additional fee items and lets staff add, edit or delete them. initView attaches
 * AdditionalFeeAdapter to the shared feeList and asks OrderPresenter for the items, and
 * showAdditionalFees refills feeList in place. Adding and editing open SurchargeItemDialog.
 * Deleting opens a confirm dialog whose action gets this activity and the row position, and
 * deleteItem is the public method that sends that request. Each of these paths first checks the
 * same permission code. After a deleted item or a cancelled order, a posted
 * REFRESH_SURCHARGE_ITEM_LIST event brings this screen back to loadFeeList.
 */
package com.tormedex.manager.activitys.surcharge;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.surcharge.AdditionalFeeAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.SurchargeDetailActions;
import com.tormedex.manager.contract.SurchargeListView;
import com.tormedex.manager.presenter.OrderPresenter;
import com.tormedex.manager.model.surcharge.AdditionalFeeList;
import com.tormedex.manager.model.surcharge.SurchargeList;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.dialog2.SurchargeItemDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_surcharge_list)
public class SurchargeListActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, SurchargeListView {
    @BindView
    RecyclerView         mRecyclerView;
    @BindView
    SimpleToolBar        mSimpleToolBar;
    private OrderPresenter        presenter;
    private AdditionalFeeAdapter  adapter;
    /**
     * This list is handed to the adapter once and refilled in place by showAdditionalFees; adapter
     * positions index it directly.
     */
    private List<AdditionalFeeList> feeList = new ArrayList<>();
    private ConfirmDialog2 deleteDialog;
    private SurchargeItemDialog  editDialog;
    @Override
    protected void initData() {
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        // Passing null opens the item dialog without an existing row; the permission check in
        // showEditDialog still applies.
        showEditDialog(null);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        mSimpleToolBar.setListeners(this, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdditionalFeeAdapter(feeList);
        adapter.setSourceActivity("SurchargeListActivity");
        // The adapter is attached straight away, so the empty list shows until loadFeeList
        // answers.
        mRecyclerView.setAdapter(adapter);

        presenter = new OrderPresenter();
        presenter.addView(this);
        presenter.loadFeeList();

        setupItemClicks();
    }

    private void setupItemClicks() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.button_action_1:
                    showEditDialog(feeList.get(position));
                    break;
                case R.id.button_action_2:
                    // Delete checks the permission here, before its dialog, while edit checks it
                    // inside showEditDialog; without the permission, only a notice dialog appears.
                    if (PermissionUtils.isPermissionGranted("031")){
                        showDeleteDialog(position);
                    }else{
                        ConfirmDialog3.create(this,"暂无权限，请联系本公司管理员授权","我知道了",null);
                    }
                    break;
            }
        });
    }

    private void showEditDialog(AdditionalFeeList bean) {
        if (PermissionUtils.isPermissionGranted("031")){
            // Dismisses a still-showing item dialog before building the new one, so at most one
            // stays open.
            if (editDialog != null && editDialog.isShowing()) {
                editDialog.dismiss();
            }
            editDialog = new SurchargeItemDialog(this, bean);
            editDialog.initView();
        }else{
            ConfirmDialog3.create(this,"暂无权限，请联系本公司管理员授权","我知道了",null);
        }
    }


    public void deleteItem(int position){
        // The item is looked up when this runs, so position must still be inside feeList at
        // confirm time.
        presenter.deleteFeeItem(this,feeList.get(position).getItemId());
    }

    private void showDeleteDialog(int position) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog = new ConfirmDialog2(this, "确定要删除该选项吗？");
        deleteDialog.initView();
        deleteDialog.setOnConfirmListener(new SurchargeListSelectAction(this,position));
    }

    @Override
    public void onFeeItemDeleted() {
        SurchargeDetailActions.saveSurcharge(this);
        // an item deleted: this list and the picking screen load the items again
        EventBus.getDefault().post(new Object(), "REFRESH_SURCHARGE_ITEM_LIST");
    }

    @Override
    public void onSurchargeRefunded() {
        SurchargeDetailActions.resetSurcharge(this);
    }

    @Override
    public void onSurchargeOrderCancelled() {
        SurchargeDetailActions.submitSurcharge(this);
        // This is the same post as in onFeeItemDeleted; it reaches surcharge_item_list in this
        // activity and any other subscriber registered for the tag.
        EventBus.getDefault().post(new Object(), "REFRESH_SURCHARGE_ITEM_LIST");
    }

    /**
     * The tag must match the post in onSurchargeOrderCancelled exactly.
     */
    @Subscriber(tag = "REFRESH_SURCHARGE_ITEM_LIST")
    void surcharge_item_list(Object o) {
        presenter.loadFeeList();
    }

    @Override
    public void showSurcharges(List<SurchargeList> surchargeList) {
        SurchargeDetailActions.showSurchargeDetails(this, surchargeList);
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
    public void onCashRefundRemarked() {
        SurchargeDetailActions.deleteSurcharge(this);
    }

    @Override
    public void onPaidInCash() {
        SurchargeDetailActions.refreshSurcharge(this);
    }

    @Override
    public void onSurchargeOrderCreated() {
        SurchargeDetailActions.clearSurcharge(this);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void onFeeItemSaved() {
        SurchargeDetailActions.loadSurcharge(this);
    }

    @Override
    public void showAdditionalFees(List<AdditionalFeeList> fees) {
        SurchargeDetailActions.loadSurchargeList(this, fees);
        // feeList is refilled in place and passed back to setNewData, so later position lookups
        // read the contents the adapter was just given.
        feeList.clear();
        feeList.addAll(fees);
        adapter.setNewData(feeList);
        Log.i("aaaaa", "刷新了2: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter exists only after initView ran; the unregister pairs with the register in
        // initView.
        if (presenter != null) {
            presenter.removeView(this);
        }
        EventBus.getDefault().unregister(this);
    }
}
