/*
 * Shows the hospitals returned by the hospitalContainsBreakoffList endpoint in a list and lets the
 * user act on each row. initData builds the load task and a CertificatePresenter, then initView
 * wires the toolbar, adapter and search popup to the shared hospitals list and runs the task. Taps
 * on a row's child views record selectedPosition, then open a hotline dialog, open the
 * receiving-code screen, or ask the presenter to flip the row's show-to-user flag. The presenter
 * and EventBus callbacks later use selectedPosition to update that same row. In the department
 * management scene, a plain row tap posts the hospital on EventBus and closes the screen.
 */
package com.tormedex.manager.activitys;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.nurse.ReceivingCodeActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.adapter.HospitalAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.CertificatesActions;
import com.tormedex.manager.contract.CertificatesView;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.CertificatePresenter;
import com.tormedex.manager.res.CertificatesRes;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.HospitalSearchPopup;
import com.tormedex.manager.view.dialog.HotlinePhoneDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_choose_hospital_2)
public class ChooseHospital_2Activity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener,CertificatesView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    /**
     * Only DEPARTMENT_MANAGEMENT changes what a plain row tap does; the value is also handed to
     * the search popup.
     */
    @Extra("SelectHospitalSceneTag")
    SelectChannelActivity.HospitalSelectScene selectHospitalScene;
    /**
     * Compared with a row's cId after its show flag changes; on a match that row is posted under
     * REFRESH_DEPARTMENT_MANAGEMENT.
     */
    @Extra("hospitalCid")String hospitalCid;
    /**
     * When false, a synthetic "all hospitals" row with an empty cId is placed first in the list on
     * each load.
     */
    @Extra("notShowAllH")
    boolean notShowAllH;

    private CertificatePresenter presenter;
    /**
     * Index into hospitals of the last row whose child view was tapped; onShowNurseToUserChanged
     * and setPhone both update this row, so it must still point at that row when they run.
     */
    private int selectedPosition;
    /**
     * A single list shared by the adapter and the search popup; each load clears and refills it in
     * place.
     */
    List<Hospital> hospitals = new ArrayList<>();
    private HospitalAdapter hospitalAdapter;
    private HospitalSearchPopup menuPopup;
    private HotlinePhoneDialog hotlineDialog;

    Task<HospitalsRes> hospitalsRequest;

    private void setupListeners() {
        // Plain row taps act only in the department management scene; in any other scene they do
        // nothing.
        hospitalAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (selectHospitalScene == SelectChannelActivity.HospitalSelectScene.DEPARTMENT_MANAGEMENT) {
                EventBus.getDefault().post(hospitals.get(position),"REFRESH_DEPARTMENT_MANAGEMENT");
                finish();
            }
        });

        hospitalAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Stored before the switch because the later asynchronous callbacks find their row
                // through this index.
                selectedPosition = position;
                switch (view.getId()) {
                    case R.id.item_hospital_content_tv:
                        // A dialog that is still showing is dismissed first, so only one hotline
                        // dialog is open at a time.
                        if (hotlineDialog != null && hotlineDialog.isShowing()) {
                            hotlineDialog.dismiss();
                        }
                        hotlineDialog = new HotlinePhoneDialog(ChooseHospital_2Activity.this,hospitals.get(position).getcId(),hospitals.get(position).getPhoneNo());
                        hotlineDialog.initView();
                        break;
                    case R.id.item_hospital_title_view:
                        Intent intent = new Intent(ChooseHospital_2Activity.this,ReceivingCodeActivity.class);
                        intent.putExtra("qrCode",hospitals.get(position).getHospitalQrCode());
                        intent.putExtra("hospitalName",hospitals.get(position).getName());
                        startActivity(intent);
                        break;
                    case R.id.item_hospital_show_iv:
                        // Sends the inverse of the current flag; the cached flag is flipped only
                        // later, when onShowNurseToUserChanged runs.
                        presenter.setHospitalShow(hospitals.get(position).getcId(),!hospitals.get(position).isShowHospitalNurToUser());
                        break;
                }
            }
        });
    }

    @Override
    public void BackClick(View toolbar) {
        finish();
    }

    @Override
    public void MenuClick(View toolbar) {
        // menuPopup is created in initView, so a menu tap before then does nothing.
        if (menuPopup!=null) {
            menuPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so setPhone receives events only while
        // the screen exists.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this,this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        hospitalAdapter = new HospitalAdapter(hospitals);
        mRecyclerView.setAdapter(hospitalAdapter);

        // The popup receives the same hospitals list instance that the adapter displays.
        menuPopup = new HospitalSearchPopup(this, hospitals, selectHospitalScene,null);

        // Expects initData to have assigned hospitalsRequest already; the task's deliverResult
        // dismisses this loading dialog.
        showLoadingDialog();
        executeTasks(hospitalsRequest);
        setupListeners();
    }

    @Override
    protected void initData() {
        hospitalsRequest = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                return new SecureRequest<>(HospitalsRes.class)
                        .execute(ApiUrls.hospitalContainsBreakoffList, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes result) {
                dismissLoadingSafe();
                // A failed result leaves the list as it was and shows no message.
                if (result.isSuccess()) {
                    hospitals.clear();
                    if (notShowAllH==false) {
                        Hospital allHospitals = new Hospital();
                        allHospitals.setName("全部医院");
                        allHospitals.setcId("");
                        allHospitals.setCanUse(true);
                        hospitals.add(allHospitals);
                    }
                    // Only hospitals whose isType() is true are kept. For example, 3 returned
                    // hospitals with 2 of type give 3 rows when notShowAllH is false (the
                    // synthetic row plus 2) and 2 rows otherwise.
                    for(Hospital hospital : result.getHospitals()) {
                        if(hospital.isType()) {
                            hospitals.add(hospital);
                        }
                    }
                    // The same list object the adapter was built with is passed back after being
                    // refilled.
                    hospitalAdapter.setNewData(hospitals);
                }
            }
        };

        // The presenter reports back through the CertificatesView methods below; its callback is
        // cleared in onDestroy.
        presenter = new CertificatePresenter(this);
        presenter.setCallback(this);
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
    public void showCertificatesLoading() {
        CertificatesActions.loadCertificates(this);
    }

    @Override
    public void hideCertificatesLoading() {
        CertificatesActions.refreshCertificates(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String error) {
        BaseViewHelper.showErrorMessage(this,error);
    }

    @Override
    public void showCertificates(CertificatesRes res) {
        CertificatesActions.saveCertificate(this, res);
    }

    @Override
    public void onCertificateDeleted() {
        CertificatesActions.submitCertificates(this);
    }

    @Override
    public void onShowNurseToUserChanged() {
        CertificatesActions.clearCertificates(this);
        // Flips the cached flag to match the request sent from the show icon tap, then redraws
        // only that row.
        hospitals.get(selectedPosition).setShowHospitalNurToUser(!hospitals.get(selectedPosition).isShowHospitalNurToUser());
        hospitalAdapter.notifyItemChanged(selectedPosition);
        // The synthetic row has an empty cId, so it matches only when hospitalCid is the empty
        // string; a null hospitalCid never matches.
        if (hospitals.get(selectedPosition).getcId().equals(hospitalCid)) {
            EventBus.getDefault().post(hospitals.get(selectedPosition),"REFRESH_DEPARTMENT_MANAGEMENT");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter stays null if initData never ran, which is why it is checked before clearing
        // the callback.
        if (presenter != null) {
            presenter.clearCallback(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "SET_MODIFY_HOTLINE_PHONE_TWO")
    void setPhone(String phone) {
        // Updates the row whose hotline dialog was opened, as tracked by selectedPosition.
        hospitals.get(selectedPosition).setPhoneNo(phone);
        hospitalAdapter.notifyItemChanged(selectedPosition);
    }
}
