/*
 * Lets the user pick the hospital that a batch of imported people is assigned to, then uploads
 * them as caregivers. initData builds two tasks, and initView shows the list and runs the
 * hospital-list task, whose result refills the shared hospitals list behind the adapter. Tapping a
 * hospital turns every ReadUserData extra into a CaregiverInformationList carrying that hospital
 * id. It serializes the batch to JSON in caregiverListJson and runs the batch-add task that reads
 * it. A non-empty returned list is passed to TipsActivity and a refresh event is posted; an empty
 * one leads back to NursingInformationActivity.
 */
package com.tormedex.manager.excel;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.task.Task;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.accounts.NursingInformationActivity;
import com.tormedex.manager.adapter.excel.ProjectServerAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.ReadUserData;
import com.tormedex.manager.model.excel.CaregiverInformationBean;
import com.tormedex.manager.model.excel.CaregiverInformationList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.projectServer.ProjectServerList;
import com.tormedex.manager.model.projectServer.ProjectServerListBean;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_selecting_assigned_hospital)
public class SelectingAssignedHospitalActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    private ProjectServerAdapter hospitalAdapter;
    /**
     * Backing list handed to the adapter; the hospital task clears and refills this same instance,
     * and click positions index into it.
     */
    private List<ProjectServerList> hospitals = new ArrayList<>();
    Task<ProjectServerListBean> hospitalRequest;
    Task<CaregiverInformationBean> caregiverRequest;
    /**
     * JSON of the batch built on a hospital tap; it is written before caregiverRequest is executed
     * and read inside that task's compute.
     */
    private String caregiverListJson;
    private String selectedHospitalId;
    /**
     * Imported rows supplied through the intent extra named readUserData; each becomes one
     * caregiver in the upload.
     */
    @Extra("readUserData")
    List<ReadUserData> userData;
    /**
     * Cleared on each hospital tap, so a second tap replaces the earlier batch instead of
     * appending to it.
     */
    private List<CaregiverInformationList> caregivers = new ArrayList<>();

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        hospitalAdapter = new ProjectServerAdapter(hospitals);
        mRecyclerView.setAdapter(hospitalAdapter);
        showLoadingMessage("");
        // hospitalRequest is assigned in initData, so initData must already have run when this
        // executes.
        executeTasks(hospitalRequest);
        bindHospitalClick();
    }

    private void bindHospitalClick() {
        hospitalAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectedHospitalId = hospitals.get(position).getHospitalId();
            caregivers.clear();
            // Example: three imported rows and a tap on the second hospital give three caregivers,
            // all carrying that hospital's id, with fee ratio and guaranteed salary copied into
            // serviceFeeRate and minSalary.
            for (ReadUserData data : userData) {
                CaregiverInformationList caregiver = new CaregiverInformationList();
                caregiver.setHospitalId(selectedHospitalId);
                caregiver.setName(data.getName());
                caregiver.setTel(data.getPhone());
                caregiver.setIdCardNum(data.getIdCard());
                caregiver.setServiceFeeRate(data.getManagementFeeRatio());
                caregiver.setMinSalary(data.getGuaranteedSalary());
                caregivers.add(caregiver);
            }
            // Serialized here on the click, because the task's compute only reads the finished
            // string.
            caregiverListJson = new Gson().toJson(caregivers);
            showLoadingMessage("");
            executeTasks(caregiverRequest);
        });
    }

    @Override
    protected void initData() {
        hospitalRequest = new Task<ProjectServerListBean>() {
            @Override
            public ProjectServerListBean compute() {
                ProjectServerListBean bean;

                // The base address is a literal; when it is blank a model built by ModelUtils is
                // returned instead of calling the server.
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    bean = ModelUtils.buildModel(ProjectServerListBean.class);
                } else {
                    // The hospital list request carries no parameters, only the DES token from
                    // UserPrefs.
                    bean = (ProjectServerListBean) new SecureRequest(ProjectServerListBean.class)
                            .execute("http://server.example/api/buz/get/service/hospital/list", null, UserPrefs.getDesToken());
                }
                return bean;
            }

            @Override
            public void deliverResult(ProjectServerListBean bean) {
                // Closed before branching so the loading indicator goes away on both success and
                // failure.
                dismissLoadingSafe();
                if (bean.isSuccess()) {
                    // Cleared first so a repeat load does not duplicate entries; the same list
                    // object is then passed back to the adapter.
                    hospitals.clear();
                    if (!bean.getList().isEmpty()) {
                        hospitals.addAll(bean.getList());
                    }
                    hospitalAdapter.setNewData(hospitals);
                } else {
                    showMessage(bean.getMessage());
                }
            }
        };

        caregiverRequest = new Task<CaregiverInformationBean>() {
            @Override
            public CaregiverInformationBean compute() {
                CaregiverInformationBean bean;

                if (StringUtils.isNullOrBlank("http://server.example")) {
                    bean = ModelUtils.buildModel(CaregiverInformationBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The server receives the whole batch as a single JSON string under the key
                    // list.
                    params.put("list", caregiverListJson);
                    bean = (CaregiverInformationBean) new SecureRequest(CaregiverInformationBean.class)
                            .execute("http://server.example/api/buz/batch/add/escorter", params, UserPrefs.getDesToken());
                }

                return bean;
            }

            @Override
            public void deliverResult(CaregiverInformationBean bean) {
                dismissLoadingSafe();

                if (bean.isSuccess()) {
                    List<CaregiverInformationList> list = bean.getReturnList();
                    Intent intent;
                    // A non-empty return list is shown in TipsActivity, and subscribers to
                    // REFRESH_LIST_CAREGIVERS are told to reload; an empty one goes straight back.
                    if (!list.isEmpty()) {
                        intent = new Intent(SelectingAssignedHospitalActivity.this, TipsActivity.class);
                        intent.putExtra("caregiverInformation", (Serializable) list);
                        EventBus.getDefault().post(new Object(), "REFRESH_LIST_CAREGIVERS");
                    } else {
                        intent = new Intent(SelectingAssignedHospitalActivity.this, NursingInformationActivity.class);
                        // CLEAR_TOP closes the activities above an existing
                        // NursingInformationActivity in the task instead of stacking a new copy on
                        // top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    startActivity(intent);
                } else {
                    showMessage(bean.getMessage());
                }
            }
        };
    }

    @Override
    public void BackClick(View v) {
        finish();
    }
}
