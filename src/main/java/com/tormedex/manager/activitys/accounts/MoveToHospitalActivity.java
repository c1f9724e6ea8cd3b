/*
 * Lets the user check caregivers of one hospital and move them to another. The list comes from the
 * sortModels extra or, when that is null, from nursLoader querying hospitalCid. The adapter, item
 * clicks and select-all all change checked flags on the same Nur objects in sortModels. The move
 * button gathers the checked cIds into selectedCids and opens SelectChannelActivity. The chosen
 * Hospital then returns as an EventBus event, getHospital sends the cIds as JSON through the
 * presenter, and hideCertificatesLoading broadcasts a list refresh and closes the screen.
 */
package com.tormedex.manager.activitys.accounts;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.task.Task;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.adapter.nurse.NurseAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.CertificatesActions;
import com.tormedex.manager.contract.CertificatesView;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.CertificatePresenter;
import com.tormedex.manager.res.CertificatesRes;
import com.tormedex.manager.res.NursRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_move_to_hospital)
public class MoveToHospitalActivity extends BaseActivity implements ToolBarBackListener, CertificatesView {


    @Extra("hospitalCid")
    String hospitalCid;
    @Extra("hospitalName")
    String hospitalName;
    /**
     * Optional preloaded caregivers; when null, initView starts nursLoader and its deliverResult
     * replaces this with the server list.
     */
    @Extra("sortModels")
    List<Nur> sortModels;
    @BindView
    TextView tvAllSelect;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;

    String selectedHospitalCid;

    /**
     * Filled by btnMoveHospital and read later by getHospital, so a hospital event only carries
     * meaning after the move button has gathered the checked cIds.
     */
    private List<String> selectedCids;

    private NurseAdapter adapter;

    private CertificatePresenter presenter;

    /**
     * Action of the next select-all tap: true means check every caregiver, false means uncheck
     * them all.
     */
    private boolean allSelected = true;

    Task<NursRes> nursLoader;

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the flag on the model itself, so btnMoveHospital sees the change when it
                // scans sortModels.
                boolean checked = sortModels.get(position).isChecked();
                sortModels.get(position).setChecked(!checked);
                // The qualified name is needed because the listener parameter named adapter hides
                // the field.
                MoveToHospitalActivity.this.adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void hideCertificatesLoading() {
        CertificatesActions.refreshCertificates(this);
        //发送更新列表事件
        EventBus.getDefault().post(new Object(), "REFRESH_LIST_CAREGIVERS");
        finish();
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        mSimpleToolBar.setTitleText(hospitalName);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // When no list was passed, the adapter starts without data and receives it later through
        // setNewData in nursLoader.
        adapter = new NurseAdapter(sortModels);
        mRecyclerView.setAdapter(adapter);

        setItemClickListener();

        if (sortModels == null) {
            showLoadingDialog();
            // nursLoader is created in initData, so that must have run before this branch is
            // reached.
            executeTasks(nursLoader);
        }
    }

    @Override
    protected void initData() {
        presenter = new CertificatePresenter(this);
        presenter.setCallback(this);

        nursLoader = new Task<NursRes>() {
            @Override
            public NursRes compute() {
                Map<String, Object> map = new HashMap<>();
                // Request body: the hospital cId from the extra and linkContract set to false,
                // sent with the token from UserPrefs.getDesToken.
                map.put("cId", hospitalCid);
                map.put("linkContract", false);
                return new SecureRequest<>(NursRes.class).execute(ApiUrls.simpleEscorterList, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(NursRes res) {
                // The loading dialog is dismissed before the success check so it also closes on a
                // failed response; on failure the list stays as it was.
                dismissLoadingSafe();
                if (res.isSuccess()) {
                    // A fresh list replaces sortModels and is handed to the adapter, so clicks and
                    // select-all act on the same objects the adapter shows.
                    sortModels = new ArrayList<>();
                    sortModels.addAll(res.getNurs());
                    adapter.setNewData(sortModels);
                }
            }
        };
    }

    @OnClick
    void btnMoveHospital() {
        // Rebuilt on every press so cIds from an earlier attempt are not carried over.
        selectedCids = new ArrayList<>();
        int selectedNum = 0;
        if (sortModels != null) for (Nur nur : sortModels) {
            if (nur.isChecked()) {
                selectedNum++;
                selectedCids.add(nur.getcId());
            }
        }
        // Example: five caregivers with two checked give selectedNum 2 and two cIds, and the
        // channel picker opens; with none checked only the prompt is shown.
        if (selectedNum > 0) {
            Intent intent = new Intent(this, SelectChannelActivity.class);
            intent.putExtra("SelectHospitalSceneTag", SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_RETURN);
            intent.putExtra("notShowAllH", true);
            intent.putExtra("isCanUseN", true);
            startActivity(intent);
        } else {
            showMessage("请选择需要移动的护工！");
        }
    }

    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void getHospital(Hospital hospital) {
        selectedHospitalCid = hospital.getcId();
        Gson gson = new Gson();
        // Gson writes the list as a JSON array of strings, for two caregivers something like
        // ["c1","c2"], which is sent along with the target cId.
        String json = gson.toJson(selectedCids);
        presenter.updateHospital(selectedHospitalCid, json);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing the presenter callback stop events and responses from
        // reaching the activity after it is gone.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.clearCallback(this);
        }
    }

    @OnClick
    void tvAllSelect() {
        // Nothing to toggle until a list exists, for example while nursLoader is still running.
        if (sortModels == null) {
            return;
        }
        // The label shows the next action: with allSelected true this tap checks all, the label
        // becomes 取消全选 and the flag flips to false, so the next tap unchecks all and shows 全选
        // again.
        tvAllSelect.setText(allSelected ? "取消全选" : "全选");
        for (Nur nur : sortModels) {
            nur.setChecked(allSelected);
        }
        // One range notification covers every row, since each item's checked state may have
        // changed.
        adapter.notifyItemRangeChanged(0, sortModels.size());
        allSelected = !allSelected;
    }

    /**
     * The CertificatesView callbacks below only forward to CertificatesActions or BaseViewHelper.
     */
    @Override
    public void showCertificatesLoading() {
        CertificatesActions.loadCertificates(this);
    }

    @Override
    public void showCertificates(CertificatesRes res) {
        CertificatesActions.saveCertificate(this, res);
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
    public void onCertificateDeleted() {
        CertificatesActions.submitCertificates(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void onShowNurseToUserChanged() {
        CertificatesActions.clearCertificates(this);
    }

}
