/*
 * Shows the caregiver replacement history of one order and lets the user fetch and open the
 * electronic endorsement (电子批单) for any entry. initData builds two tasks: recordLoader posts the
 * orderId and refills the shared records list that backs the adapter, and endorseLoader posts the
 * changeRecordId of the tapped row. Tapping a row's download icon stores that row's id and
 * position, then runs endorseLoader. Its result asks for storage permission, downloads the PDF and
 * opens it in PreviewPDFActivity. The tapped position is read again after the download, so it
 * decides both the saved file name and the preview name.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.task.Task;
import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.model.instantService.ReplacementRecordBean;
import com.tormedex.manager.model.instantService.ReplacementRecordList;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 换人记录
 */
@ContentView(R.layout.activity_replacement_record)
public class ReplacementRecordActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @Extra("orderId")
    String orderId;
    /**
     * Single list instance shared with the adapter; the record loader clears and refills it in
     * place, and click handlers index into it by adapter position.
     */
    private List<ReplacementRecordList> records = new ArrayList<>();
    private BaseQuickAdapter<ReplacementRecordList, BaseViewHolder> adapter;
    private Task<ReplacementRecordBean> recordLoader;
    /**
     * Set from the tapped row just before endorseLoader runs, because its compute sends this field
     * rather than taking an argument.
     */
    private String changeRecordId;
    private Task<InsureBean> endorseLoader;
    /**
     * Adapter position of the last tapped row, read later by downloadEndorse to build the file
     * name, so a newer tap before the download finishes changes which record id is used.
     */
    private int selectedPosition;
    private Activity activity;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        activity = this;
        mSimpleToolBar.setBackListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Each row shows the change time and the old and new caregiver names with their ID numbers
        // in parentheses. Registering iv_download as a child click makes taps on that icon reach
        // the listener set in bindItemClick rather than a whole-row click.
        adapter = new BaseQuickAdapter<ReplacementRecordList, BaseViewHolder>(R.layout.item_recordofpersonnel, records) {
            @Override
            protected void convert(BaseViewHolder helper, ReplacementRecordList item) {
                helper.setText(R.id.time, DateUtil2.formatDateTime(item.getChangeTime(), DateUtil2.fullDateTimePattern))
                        .setText(R.id.tv_oldCareName, item.getOldEscorterName())
                        .setText(R.id.tv_newCareName, item.getNewEscorterName())
                        .setText(R.id.tv_oldCareIdentity, "（" + item.getOldEscorterIdNo() + ")")
                        .setText(R.id.tv_newCareIdentity, "（" + item.getNewEscorterIdNo() + ")")
                        .addOnClickListener(R.id.iv_download);
            }
        };
        mRecyclerView.setAdapter(adapter);
        showLoadingMessage("");
        // recordLoader is created in initData, so that method must have run before this line or a
        // null task would be executed.
        executeTasks(recordLoader);
        bindItemClick();
    }

    @Override
    protected void initData() {
        recordLoader = new Task<ReplacementRecordBean>() {
            @Override
            public ReplacementRecordBean compute() {
                // Falls back to a locally built model only when the base address is empty; with
                // the literal given here the network branch is taken.
                if (TextUtils.isEmpty("http://api.example")) {
                    return ModelUtils.buildModel(ReplacementRecordBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);

                    return new SecureRequest<>(ReplacementRecordBean.class)
                            .execute("http://api.example/api/escorter/insure/get/change/record/page/list", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(ReplacementRecordBean result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Clearing before adding replaces the old entries rather than appending, so a
                    // reload never duplicates records.
                    records.clear();
                    records.addAll(result.getList());
                    adapter.setNewData(records);
                } else {
                    showToast(result.getMessage());
                }
            }
        };

        endorseLoader = new Task<InsureBean>() {

            @Override
            public InsureBean compute() {
                if (TextUtils.isEmpty("http://api.example")) {
                    return ModelUtils.buildModel(InsureBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("changeRecordId", changeRecordId);
                    return new SecureRequest<>(InsureBean.class)
                            .execute("http://api.example/api/escorter/insure/get/elec/endorse", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(InsureBean result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    Log.i("dev", "电子批单: " + result.getEndorseUrl());
                    // Success does not download directly; the storage permission check runs first,
                    // and the download starts only from its granted callback.
                    requestPermissionAndDownload("电子批单", result.getEndorseUrl());
                } else {
                    showToast(result.getMessage());
                }
            }
        };
    }

    // 下载电子批单
    private void downloadEndorse(final String fileName, String url) {
        showLoadingMessage("下载中...");
        String savePath = StorageUtils.PathHelper.getDirPath("appdata/保险相关");
        // The name joins the label, the selected row's changeRecordId and .pdf, so label X with id
        // 42 gives X42.pdf in the insurance data folder and each record keeps its own file.
        String path = StorageUtils.PathHelper.getDirPath("appdata/保险相关") + fileName + records.get(selectedPosition).getChangeRecordId() + ".pdf";
        // The callback treats showMessage as success, with the message being the saved file path,
        // and dismiss as failure. Both hop to the UI thread before touching the dialog, showing
        // toasts or starting an activity.
        FileDownloader.download(url, path, savePath, new MessageView() {
            @Override
            public void showMessage(String message) {
                ReplacementRecordActivity.this.runOnUiThread(() -> {
                    dismissLoadingSafe();
                    showToast("下载成功！");
                    startActivity(new Intent(activity, PreviewPDFActivity.class).putExtra("filePath", message).putExtra("fileName", fileName + records.get(selectedPosition).getChangeRecordId()).putExtra("title", fileName));
                });
            }

            @Override
            public void dismiss() {
                ReplacementRecordActivity.this.runOnUiThread(() -> {
                    dismissLoadingSafe();
                    showToast("下载失败！");
                });
            }
        });
    }

    /**
     * item点击事件
     */
    private void bindItemClick() {
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            // Id and position are captured before the task starts because endorseLoader and the
            // later download read these fields instead of parameters.
            changeRecordId = records.get(position).getChangeRecordId();
            selectedPosition = position;
            showLoadingMessage("获取电子批单中...");
            executeTasks(endorseLoader);
            new EscortSession("wv7dry").initTask();
        });
    }

    // 请求存储权限，授权后下载
    private void requestPermissionAndDownload(String fileName, String url) {
        // Denial does not retry; it shows a dialog whose confirm action opens the system
        // permission page, and the user must tap download again afterwards.
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(permissions -> downloadEndorse(fileName, url))
                .onDenied(permissions -> ConfirmDialog.create(activity, "申请权限", "需要储存权限才能使用!", "开启权限", () -> PermissionPageManager.getInstance(activity).openPermissionPage()).show())
                .start();
    }
}
