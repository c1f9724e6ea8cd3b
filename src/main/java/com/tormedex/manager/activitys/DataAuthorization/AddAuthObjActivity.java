/*
 * Builds the list of nurses to be given data authorization, then opens OneClickAuthDataActivity
 * with them. The list is filled from a "SEL_AUTH_OBJ" EventBus post sent after SelAuthObjActivity,
 * which this screen opens with the current list. Rows can be removed or given a remark through
 * RemarkDialog. The next step needs a non-empty list and picks the data bean from the function
 * code saved in UserPrefs.
 */
package com.tormedex.manager.activitys.DataAuthorization;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.dataAuthorization.NurseInfoAdapter;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationBean;
import com.tormedex.manager.model.DataAuthorization.NurseInfo;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.AuthorizationMenuData;
import com.tormedex.manager.view.dialog.remark.RemarkDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_a_add_auth_object)
public class AddAuthObjActivity extends BaseActivity implements ToolBarBackListener {
    /**
     * Comes from the intent; "数据授权" makes tvNext send the full bean list instead of a single bean.
     */
    @Extra("pageType")
    String pageType = "";
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    private NurseInfoAdapter adapter;
    /**
     * The same instance is handed to the adapter and is always changed in place, so the adapter
     * and this field never point at different lists.
     */
    private List<NurseInfo> nurseList = new ArrayList<>();
    private DataAuthorizationBean dataAuthorizationBean;
    private RemarkDialog remarkDialog;
    /**
     * Read once at setup; tvNext maps codes "001" to "010" to one AuthorizationMenuData factory
     * each.
     */
    private String functionCode;

    @Override
    protected void initView() {
        // Registration lets getNurseInfo receive tagged posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NurseInfoAdapter(nurseList);
        mRecyclerView.setAdapter(adapter);
        functionCode = UserPrefs.getString("dataAuthorization_functionCode", "");
        setItemClickListener();
    }

    private void setItemClickListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_del:
                        // Removes the row, then resets the adapter with the same list so the view
                        // refreshes.
                        nurseList.remove(position);
                        quickAdapter.setNewData(nurseList);
                        break;
                    case R.id.ll_remark:
                        String nurseName = nurseList.get(position).getNurseName();
                        String remark = nurseList.get(position).getRemark();
                        // The dialog is prefilled with the existing remark when there is one,
                        // otherwise with the nurse's name.
                        if (!TextUtils.isEmpty(remark)) {
                            nurseName = remark;
                        }
                        // Closes any dialog that is still showing before the field is pointed at a
                        // new one.
                        if (remarkDialog != null) {
                            if (remarkDialog.isShowing()){
                                remarkDialog.dismiss();
                            }
                        }
                        remarkDialog = new RemarkDialog(AddAuthObjActivity.this, nurseName);
                        remarkDialog.setupView();
                        remarkDialog.setListener(new RemarkDialog.OnRemarkListener() {
                            @Override
                            public void onSubmit(String remark) {
                                // Writes the remark to the row index captured when the remark
                                // button was clicked.
                                nurseList.get(position).setRemark(remark);
                                quickAdapter.setNewData(nurseList);
                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initData() {

    }

    @OnClick
    void clClickAdd() {
        startActivity(new Intent(this, SelAuthObjActivity.class).putExtra("nurseInfo", (Serializable) nurseList));
    }

    /**
     * Copies the posted list into the existing instance instead of replacing the field, which
     * keeps the adapter's reference valid.
     */
    @Subscriber(tag = "SEL_AUTH_OBJ")
    void getNurseInfo(List<NurseInfo> nurseList) {
        this.nurseList.clear();
        this.nurseList.addAll(nurseList);
        adapter.setNewData(this.nurseList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick
    void tvNext() {
        // At least one nurse is required before moving on.
        if (nurseList.isEmpty()) {
            showMessage("请选择授权对象！");
            return;
        }
        //处理跳入数据项数据
        switch (functionCode) {
            case "001":
                dataAuthorizationBean = AuthorizationMenuData.createBusinessDataBean();
                break;
            case "002":
                dataAuthorizationBean = AuthorizationMenuData.createOrderBean();
                break;
            case "003":
                dataAuthorizationBean = AuthorizationMenuData.createWorkerProfileBean();
                break;
            case "004":
                dataAuthorizationBean = AuthorizationMenuData.createCertificateBean();
                break;
            case "005":
                dataAuthorizationBean = AuthorizationMenuData.createInsuranceRateBean();
                break;
            case "006":
                dataAuthorizationBean = AuthorizationMenuData.createRealNameRateBean();
                break;
            case "007":
                dataAuthorizationBean = AuthorizationMenuData.createChurnRateBean();
                break;
            case "008":
                dataAuthorizationBean = AuthorizationMenuData.createWorkerRatingBean();
                break;
            case "009":
                dataAuthorizationBean = AuthorizationMenuData.createServiceRatingBean();
                break;
            case "010":
                dataAuthorizationBean = AuthorizationMenuData.createSurveyBean();
                break;
        }
        //跳入数据详情页
        if (pageType.equals("数据授权")) {
            List<DataAuthorizationBean> beans = new AuthorizationMenuData().getBeans();
            startActivity(new Intent(this, OneClickAuthDataActivity.class)
                    .putExtra("pageType", "数据授权")
                    .putExtra("dataAuthorizationBean", (Serializable) beans)
                    .putExtra("mNurseList", (Serializable) nurseList));
        } else {
            startActivity(new Intent(this, OneClickAuthDataActivity.class)
                    .putExtra("DataAuthorizationBean", dataAuthorizationBean)
                    .putExtra("mNurseList", (Serializable) nurseList));
        }
    }
}
