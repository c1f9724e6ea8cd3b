/*
 * Shows one insurance package, chosen by the mealId extra, and leads to its purchase. initData
 * builds a Task that posts mealId with the stored token and parses an InsurancePackageDetailBean;
 * initView runs it through executeTasks, so initData must run first. deliverResult fills the
 * price, texts and images, rebuilds the agreement list with a title row at position 0, and stores
 * the insurer name in preferences. Tapping an agreement downloads its PDF once the storage
 * permission is granted, then opens a preview. The purchase button checks the stored worker's age
 * and the agreement checkbox before opening InsurancePurchaseDialog.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.task.Task;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.insurance.InsuringAgreementAdapter;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.insuranceServices.InsurancePackageDetailBean;
import com.tormedex.manager.model.insuranceServices.InsuringAgreementList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.IdCardUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.dialogs.insurance.InsurancePurchaseDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保险套餐详情
 **/
@ContentView(R.layout.activity_insurance_package_detail)
public class InsurancePackageDetailActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ImageView ivImageBg1, ivImageBg2, ivImageBg3;
    @BindView
    ImageView iv_package_bg, mIv_bottom_icon;
    @BindView
    TextView tvInsureCompany, tvPrice, tv_description, tv_package_title, dateUnit;
    @BindView
    RecyclerView mRecyclerView;
    /**
     * Injected from the launching intent; both the detail request and the purchase dialog use it.
     */
    @Extra("mealId")
    String mealId;
    /**
     * Built in initData and executed from initView.
     */
    Task<InsurancePackageDetailBean> detailLoader;
    private InsurancePackageDetailBean packageDetail;
    private InsuringAgreementAdapter agreementAdapter;
    /**
     * Shared with agreementAdapter. After a successful load, index 0 is an empty title row and the
     * protocol entries start at index 1.
     */
    private List<InsuringAgreementList> agreements = new ArrayList<>();
    /**
     * Reference to this activity, used inside the lambdas for the dialogs and the preview intent.
     */
    private Activity activity;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        activity = this;
        mSimpleToolBar.setBackListener(this);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(InsurancePackageDetailActivity.this);
        manager.setFlexWrap(FlexWrap.WRAP);
        mRecyclerView.setLayoutManager(manager);
        agreementAdapter = new InsuringAgreementAdapter(agreements);
        mRecyclerView.setAdapter(agreementAdapter);
        // deliverResult closes this loading dialog whether the request succeeded or not.
        showLoadingDialog();
        executeTasks(detailLoader);
        setListeners();
    }

    private void setListeners() {
        agreementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position 0 is the title row
                if (position > 0)
                    downloadWithPermission(agreements.get(position).getName(), agreements.get(position).getUrl());
            }
        });
    }

    /**
     * The file is saved as title plus ".pdf" in the same insurance folder; a title of "条款" gives
     * "条款.pdf". On success the preview receives the downloader's saved path, and the title serves
     * as both the name and the heading.
     */
    private void downloadAgreementPdf(String title, String pdfUrl) {
        showLoadingMessage("下载中...");
        String dirPath = StorageUtils.PathHelper.getDirPath("acmecare/保险相关");

        FileDownloader.download(pdfUrl, StorageUtils.PathHelper.getDirPath("acmecare/保险相关") + title + ".pdf",
                dirPath,
                new MessageView() {
                    @Override
                    public void showMessage(String message) {
                        // Posts to the UI thread before closing the loading dialog and starting
                        // the preview.
                        InsurancePackageDetailActivity.this.runOnUiThread(()->{
                            dismissLoadingSafe();
                            InsurancePackageDetailActivity.this.showMessage("下载成功！");
                            startActivity(new Intent(activity, PreviewPDFActivity.class)
                                    .putExtra("filePath", message)
                                    .putExtra("fileName", title)
                                    .putExtra("title", title));
                        });
                    }

                    @Override
                    public void dismiss() {
                        InsurancePackageDetailActivity.this.runOnUiThread(()->{
                            dismissLoadingSafe();
                            InsurancePackageDetailActivity.this.showMessage("下载失败！");
                        });
                    }
                });
    }

    /**
     * A granted permission starts the download; a denial shows a dialog that can open the
     * permission settings page instead.
     */
    private void downloadWithPermission(String title, String pdfUrl) {
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(permissions -> {
                    downloadAgreementPdf(title, pdfUrl);
                })
                .onDenied(permissions -> {
                    ConfirmDialog.create(activity,
                            "申请权限",
                            "需要储存权限才能使用!",
                            "开启权限",
                            () -> {
                                PermissionPageManager.getInstance(activity).openPermissionPage();
                            }).show();
                })
                .start();
    }

    /**
     * Kept so a dialog still showing is closed before a new one replaces it.
     */
    private InsurancePurchaseDialog paymentDialog;

    @Override
    protected void initData() {
        detailLoader = new Task<InsurancePackageDetailBean>() {
            @Override
            public InsurancePackageDetailBean compute() {
                InsurancePackageDetailBean model;
                if (StringUtils.isNullOrBlank("http://eoms.acmecare.example"))
                    model = ModelUtils.buildModel(InsurancePackageDetailBean.class);
                else {
                    // The request body holds only mealId; the token is passed separately to
                    // SecureRequest.
                    Map<String, Object> params = new HashMap<>();
                    params.put("mealId", mealId);
                    model = (InsurancePackageDetailBean) new SecureRequest(InsurancePackageDetailBean.class)
                            .execute("http://eoms.acmecare.example/api/escorter/insure/get/product/info", params, UserPrefs.getDesToken());
                }
                return model;
            }

            @Override
            public void deliverResult(InsurancePackageDetailBean result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    mSimpleToolBar.setTitleText(result.getMealName());
                    Glide.with(InsurancePackageDetailActivity.this).load(result.getCover()).into(iv_package_bg);
                    float price;
                    String unit;
                    // Prefers the yearly price. A yearAmount of 120 shows 120 (through
                    // formatFloatSimple) with "/年"; when yearAmount is null, monthAmount is shown
                    // with "/月".
                    if (result.getYearAmount() != null) {
                        price = result.getYearAmount();
                        unit = "/年";
                    } else {
                        price = result.getMonthAmount();
                        unit = "/月";
                    }
                    tvPrice.setText(NumberFormats.formatFloatSimple(price));
                    dateUnit.setText(unit);
                    tv_package_title.setText(result.getMealName());
                    tv_description.setText(result.getDes());
                    // The list is cleared, refilled and then given the title row at index 0, so
                    // row n maps to protocol entry n-1, and the click handler skips 0.
                    agreements.clear();
                    agreements.addAll(result.getProtocolList());
                    InsuringAgreementList title = new InsuringAgreementList();
                    title.setTitle(true);
                    agreements.add(0, title);
                    agreementAdapter.setNewData(agreements);
                    Glide.with(InsurancePackageDetailActivity.this).load(result.getFeatureUrl()).into(ivImageBg1);
                    Glide.with(InsurancePackageDetailActivity.this).load(result.getDetailPicUrl()).into(ivImageBg2);
                    Glide.with(InsurancePackageDetailActivity.this).load(result.getClaimsUrl()).into(ivImageBg3);
                    tvInsureCompany.setText("由" + result.getInsureCompany() + "提供保险服务");
                    packageDetail = result;
                    // Saves the insurer name in preference file "insureCompany" under key
                    // "insureCompanyName".
                    UserPrefs.putStringInFile("insureCompany", "insureCompanyName",
                            packageDetail.getInsureCompany());
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    /**
     * Flipped by the checkbox handler and checked before purchase.
     */
    boolean agreed = false;

    @OnClick
    void btnConfirmPayment() {
        String nurseJson = UserPrefs.getString("nursStr");
        if (!TextUtils.isEmpty(nurseJson)) {
            // Parses the stored JSON as Nur just to read the ID card number.
            String idCardNum = new Gson().fromJson(nurseJson, Nur.class).getIdCardNum();
            if (IdCardUtils.isSenior(idCardNum)) {
                showMessage("该员工已超过65岁，不能购保。");
                return;
            }
            if (IdCardUtils.isMinor(idCardNum)) {
                showMessage("该员工不满18岁，不能购保。");
                return;
            }
        }

        if (!agreed) {
            showMessage("请阅读并同意协议！");
            return;
        }
        // An old dialog still on screen is closed before the new one is created.
        if (paymentDialog != null) {
            if (paymentDialog.isShowing())
                paymentDialog.dismiss();
        }

        paymentDialog = new InsurancePurchaseDialog(this, mealId);
        paymentDialog.display();
    }

    @OnClick
    void mIv_bottom_icon() {

        if (!agreed) {
            mIv_bottom_icon.setImageResource(R.drawable.ic_check_box_selected2);
        } else {
            mIv_bottom_icon.setImageResource(R.drawable.ic_check_box_normal2);
        }
        agreed = !agreed;
    }
}
