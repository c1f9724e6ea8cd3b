/*
 * Lists the caregivers of one order from the "insuranceOrderNurse" extra and lets the user swap
 * one. Tapping an item's replace button stores its position and opens SelectPolicyholderActivity.
 * The chosen nurse comes back through the "INSURE_REPLACING_CAREGIVERS" event, which stores nurse
 * and newEscorterId and runs replaceTask. On success the task overwrites the list entry at the
 * stored position, refreshes the adapter and posts "SUCCESSFULLY_REFRESHED_REPLACEMENT". The
 * click, the event and the task share position, nurse and newEscorterId, so an item must be tapped
 * before a pick arrives.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderNurse;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 介绍：顺位人替换
 */
@ContentView(R.layout.activity_substitution)
public class SubstitutionActivity extends BaseActivity implements ToolBarBackListener {

    /**
     * Runs the same replaceTask as the selection event, so position, newEscorterId and nurse come
     * from an earlier pick; before any pick it does nothing.
     */
    @OnClick
    void btnSave() {
        if (nurse == null) {
            return;
        }
        showLoadingMessage("处理中请耐心等待...");
        executeTasks(replaceTask);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    RecyclerView mRecyclerView;

    @Extra("insuranceOrderNurse")
    List<InsuranceOrderNurse> insuranceOrderNurse;

    private BaseQuickAdapter<InsuranceOrderNurse, BaseViewHolder> adapter;
    private int position;

    @Extra("orderId")
    String orderId;

    @Override
    protected void initView() {
        // Registration must happen before the selection screen posts its event; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is built on the extra list, so that list must be non-null and its order
        // defines item positions.
        adapter = new BaseQuickAdapter<InsuranceOrderNurse, BaseViewHolder>(R.layout.item_change_caregiver,
                insuranceOrderNurse) {
            @Override
            protected void convert(BaseViewHolder helper, final InsuranceOrderNurse item) {
                helper.setText(R.id.item_name, "姓名：" + item.getEscorterName());
                helper.setText(R.id.item_id_card, "身份证号：" + item.getIdCardNum());
                // Only the replace button is clickable; its taps reach the child-click listener
                // set in setupItemClick.
                helper.addOnClickListener(R.id.img_btn_replacement);
            }
        };
        mRecyclerView.setAdapter(adapter);
        setupItemClick();
        new EscortSession("lqbe65").initTask();
    }

    @Override
    protected void initData() {
        // compute builds and sends the request, and deliverResult applies the outcome to the UI;
        // both read the position, nurse and newEscorterId fields as they stand when the task runs.
        replaceTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (TextUtils.isEmpty("http://service.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("appFunctionCode", "030002");
                    map.put("newEscorterId", newEscorterId);
                    // The order detail id comes from the entry being replaced, while newEscorterId
                    // identifies the incoming caregiver.
                    map.put("orderDetailId", insuranceOrderNurse.get(position).getOrderDetailId());
                    response = new SecureRequest<>(BaseResponse.class)
                            .execute("http://service.example/api/escorter/insure/change/escorter", map, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // Loading is dismissed before either branch, so a failure still clears the "处理中"
                // message.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    //替换孔原有位置的护工信息为新的护工 刷新更新数据源
                    insuranceOrderNurse.set(position, nurse);
                    // Hands the mutated list back to the adapter so the replaced row is redrawn.
                    adapter.setNewData(insuranceOrderNurse);
                    // The payload is an empty Object; only the tag matters to subscribers.
                    EventBus.getDefault().post(new Object(), "SUCCESSFULLY_REFRESHED_REPLACEMENT");
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    private void setupItemClick() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The field is qualified because the lambda parameter of the same name shadows it; the
            // stored index is read later by replaceTask.
            SubstitutionActivity.this.position = position;
            // Opens the picker with an empty "saveNurseList" and the "更换保障护工" page type; the
            // result returns via the event bus, not an activity result.
            startActivity(new Intent(SubstitutionActivity.this, SelectPolicyholderActivity.class)
                    .putExtra("saveNurseList", new ArrayList<>())
                    .putExtra("pageType", "更换保障护工"));
            new EscortSession("hyd31p").initTask();
        });
    }

    private Task<BaseResponse> replaceTask;
    private String newEscorterId;
    private InsuranceOrderNurse nurse;

    @Subscriber(tag = "INSURE_REPLACING_CAREGIVERS")
    void replacingCaregivers(InsuranceOrderNurse item) {
        nurse = item;
        // Example: if the item at position 2 is tapped and a nurse with escorter id X is picked,
        // the request pairs X with entry 2's orderDetailId.
        newEscorterId = item.getEscorterId();
        showLoadingMessage("处理中请耐心等待...");
        // The task runs at once, so btnSave only repeats the last pick.
        executeTasks(replaceTask);
        new EscortSession("yxjbjo").initTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
