/*
 * Lists care prices for a hospital chosen from a drop-down popup and lets the user open, edit or
 * delete an entry. Choosing a hospital runs listRequest. Tapping a row records selectedPrice,
 * marks it and opens an options dialog; its buttons go to the detail screen, the edit screen, or a
 * delete confirmation that runs deleteRequest. Both tasks read the shared hospital and
 * selectedPrice fields, and the list also reloads when an ADD_EDIT_PRICING event arrives on the
 * event bus.
 */
package com.tormedex.manager.activitys.form;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.adapter.item.PriceHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.Price;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.PricesRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmPopup;
import com.tormedex.manager.view.DiaryOptionsDialog;
import com.tormedex.manager.view.HospitalPopup;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 价格管理
 */
@ContentView(R.layout.activity_pricing_manage)
public class PricingManageActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, OnItemClickListener,
        HospitalPopup.OnHospitalSelectedListener, View.OnClickListener, PopupWindow.OnDismissListener {


    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    LinearLayout mChoseLay;
    @BindView
    ImageView mCoin;
    @BindView
    TextView mHospitalName;
    @BindView
    ListView mPriceList;
    BaseAdapter adapter;
    List<Price> prices = new ArrayList<>();
    HospitalPopup hospitalPopup;
    DiaryOptionsDialog operationPopup;
    ConfirmPopup confirmPopup;
    /**
     * Row chosen by onItemClick. The option buttons, the delete request and onDismiss all act on
     * it.
     */
    Price selectedPrice;
    Task<PricesRes> listRequest;
    Task<BaseResponse> deleteRequest;
    /**
     * Null until the popup reports a choice. listRequest and deleteRequest read its id, so no list
     * is loaded before a hospital is picked.
     */
    Hospital hospital;


    @Override
    public void onHospitalSelected(Hospital data) {
        this.hospital = data;
        mHospitalName.setText(data.getName());
        showLoadingDialog();
        executeTasks(listRequest);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // The add screen is opened with isEdit false and no hospital or id, unlike the edit
        // option.
        Intent intent = new Intent(this, AddEditPricingActivity.class);
        intent.putExtra("isEdit", false);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        adapter = new HolderAdapter<>(prices, PriceHolder.class, this);
        mPriceList.setAdapter(adapter);


        //选择医院的弹出框
        hospitalPopup = new HospitalPopup(this, this, true, ApiUrls.hospitalList);
        //医院弹出框 消失时监听
        hospitalPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns the arrow back when the hospital popup closes; mChoseLay rotates it by 180
                // degrees when the popup opens.
                mCoin.setRotation(0);
            }
        });


        operationPopup = new DiaryOptionsDialog(this, this, this);
        // The cancel button just closes this popup. The ok button runs deleteRequest, and the
        // popup then closes only after a successful delete.
        confirmPopup = new ConfirmPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_cancel:
                        confirmPopup.dismiss();
                        break;
                    case R.id.tv_ok:
                        showLoadingDialog();
                        executeTasks(deleteRequest);
                        break;
                }
            }
        });
        // Registered here and unregistered in onDestroy, so refresh receives list-change events
        // for as long as the screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        listRequest = new Task<PricesRes>() {
            @Override
            public PricesRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("cId", hospital.getcId());
                return (PricesRes) new SecureRequest(PricesRes.class).execute(ApiUrls.escortPriceManagerList, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(PricesRes result) {
                dismissLoadingSafe();
                // A failed load keeps the previous rows on screen.
                if (result.isSuccess()) {
                    prices.clear();
                    prices.addAll(result.getEscortTypes());
                    adapter.notifyDataSetChanged();
                }

            }
        };

        deleteRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("cId", hospital.getcId());
                //删除对应那条数据
                params.put("escortId", selectedPrice.getcId());
                return new SecureRequest(BaseResponse.class).execute(ApiUrls.deleteEscortPriceManager, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // The deleted row is removed locally instead of reloading the list. On
                    // failure, both the list and the confirm popup stay as they are.
                    prices.remove(selectedPrice);
                    adapter.notifyDataSetChanged();
                    if (confirmPopup != null) {
                        confirmPopup.dismiss();
                    }
                }
            }
        };
    }

    @Override
    public void onItemClick(int position) {
        selectedPrice = prices.get(position);
        // The select flag lets the row holder highlight the row while the options are open;
        // onDismiss clears it.
        selectedPrice.setSelect(true);
        adapter.notifyDataSetChanged();

        if (operationPopup != null) {
            operationPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @OnClick
    void mChoseLay() {
        if (hospitalPopup != null) {
            hospitalPopup.showAsDropDown(mChoseLay, 0, 0);
            mCoin.setRotation(180f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diary_details:
                Intent detailIntent = new Intent(this, PricingDetailActivity.class);
                // The hospital and escortId extras match the fields PricingDetailActivity reads to
                // build its request.
                detailIntent.putExtra("hospital",hospital);
                detailIntent.putExtra("escortId", selectedPrice.getcId());
                startActivity(detailIntent);
                break;
            case R.id.diary_edit:
                //修改编辑
                Intent editIntent = new Intent(this, AddEditPricingActivity.class);
                editIntent.putExtra("isEdit", true);
                editIntent.putExtra("escortId", selectedPrice.getcId());
                editIntent.putExtra("hospital", hospital);
                startActivity(editIntent);
                break;
            case R.id.diary_delete:
                if (confirmPopup != null) {
                    confirmPopup.showDeleteConfirm();
                    confirmPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                break;
        }
        // The options dialog closes after any button, including ids the switch does not handle.
        operationPopup.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss() {
        // Clears the highlight set in onItemClick and redraws the list.
        selectedPrice.setSelect(false);
        adapter.notifyDataSetChanged();

    }

    @Subscriber(tag = "ADD_EDIT_PRICING")
    void refresh(Object data) {
        showLoadingDialog();
        executeTasks(listRequest);
    }

}
