/*
 * Shows a batch of caregivers and lets the user fix duplicate phone numbers and ID card numbers
 * before resubmitting it. markDuplicates flags rows whose phone or ID card occurs more than once,
 * marks them red and replaces caregivers with a copy sorted so red rows come first. initView runs
 * it on the intent list before the adapter is built. Row buttons open a delete dialog, an edit
 * dialog or a dialog explaining the flags, and dialog results come back through
 * TipsConfirmListener to onTipsDialogAction. Confirm submits the list only when no row is red, and
 * a non-empty server reply replaces the displayed list.
 */
package com.tormedex.manager.excel;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.task.Task;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.accounts.NursingInformationActivity;
import com.tormedex.manager.adapter.excel.CaregiverInformationAdapter;
import com.tormedex.manager.model.excel.CaregiverInformationBean;
import com.tormedex.manager.model.excel.CaregiverInformationList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.dialog.caregiver.CaregiverEditDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@ContentView(R.layout.activity_caregiver_information)
public class TipsActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    private CaregiverInformationAdapter caregiverAdapter;
    /**
     * Assigned only by markDuplicates, which replaces it with a new sorted list, so the adapter is
     * refreshed with this field after each call rather than with an older reference.
     */
    private List<CaregiverInformationList> caregivers;
    /**
     * Row last tapped by a child button; used by the edit dialog and by the delete path in
     * onTipsDialogAction.
     */
    private int selectedPosition;
    @Extra("caregiverInformation")
    List<CaregiverInformationList> caregiverInformation;
    /**
     * Dialog ids used with it: 0 deletes one row, 1 explains the flags, 3 deletes all.
     */
    private ConfirmDialog2 tipsDialog;
    private CaregiverEditDialog editDialog;
    Task<CaregiverInformationBean> submitRequest;
    /**
     * JSON of the whole list, set in btn_confirm just before submitRequest runs and read by its
     * compute.
     */
    private String submitJson;

    @OnClick
    void btn_confirm() {
        // Example: with rows red, plain, red the count is 2, so nothing is sent and an error
        // message is shown instead.
        int count = 0;
        for (CaregiverInformationList caregiver : caregivers) {
            if (caregiver.isRed()) count++;
        }

        if (count == 0) {
            submitJson = new Gson().toJson(caregivers);
            showLoadingMessage("");
            executeTasks(submitRequest);
        } else {
            showMessage("护工信息列表有错误，请处理！");
        }
    }

    private void showDialog(String content, int id) {
        // Only one tips dialog is kept; a visible one is dismissed before being replaced.
        if (tipsDialog != null && tipsDialog.isShowing()) tipsDialog.dismiss();
        tipsDialog = new ConfirmDialog2(this, content);
        tipsDialog.initView();

        // Id 1 gets a single acknowledge button, id 3 gets relabelled confirm and cancel buttons,
        // and id 0 keeps the dialog's own texts.
        if (id == 1) {
            tipsDialog.showCancelButton("我知道了");
        } else if (id == 3) {
            tipsDialog.setConfirmText("确认删除");
            tipsDialog.setCancelText("取消");
        }

        // The id travels with the listener, whose onCancel calls onTipsDialogAction with it.
        tipsDialog.setOnConfirmListener(new TipsConfirmListener(this, id));
    }

    private void showEditDialog(CaregiverInformationList bean) {
        if (editDialog != null && editDialog.isShowing()) editDialog.dismiss();
        // selectedPosition is passed in and comes back as position in the submit callback.
        editDialog = new CaregiverEditDialog(this, bean, selectedPosition);
        editDialog.initView();

        editDialog.setSubmitListener((data, isEdit, position) -> {
            // 新增的时候
            boolean repeat = false;
            // When adding, the new row is rejected if any existing row has the same phone or the
            // same ID card; the first match stops the scan.
            if (!isEdit) {
                for (CaregiverInformationList caregiver : caregivers) {
                    if (caregiver.getTel().equals(data.getTel())) {
                        showMessage("手机号有重复！");
                        repeat = true;
                        break;
                    }
                    if (caregiver.getIdCardNum().equals(data.getIdCardNum())) {
                        showMessage("身份证有重复！");
                        repeat = true;
                        break;
                    }
                }
            } else {
                // 修改手机号的时候
                if (!data.getTel().equals(caregivers.get(position).getTel())) {
                    // Phone changed in an edit: compare against every row; the edited row still
                    // holds its old phone, so it cannot match itself.
                    for (CaregiverInformationList caregiver : caregivers) {
                        if (caregiver.getTel().equals(data.getTel())) {
                            showMessage("手机号有重复！");
                            repeat = true;
                            break;
                        }
                    }
                } else if (caregivers.get(position).isPhoneRepeat()) {
                    // Phone kept but the row is already flagged as a duplicate phone: returning
                    // keeps the dialog open, so the user must change the number. The ID card check
                    // below follows the same rule.
                    showMessage("手机号有重复！");
                    return;
                }

                // 修改身份证号码的时候
                if (!data.getIdCardNum().equals(caregivers.get(position).getIdCardNum())) {
                    for (CaregiverInformationList caregiver : caregivers) {
                        if (caregiver.getIdCardNum().equals(data.getIdCardNum())) {
                            showMessage("身份证有重复！");
                            repeat = true;
                            break;
                        }
                    }
                } else if (caregivers.get(position).isIdCardRepeat()) {
                    showMessage("身份证有重复！");
                    return;
                }
            }

            // Only a submission without a clash closes the dialog and changes the list.
            if (!repeat) {
                editDialog.dismiss();
                if (isEdit) {
                    // Replacing a row can create or resolve duplicates anywhere, so all flags are
                    // reset and recomputed from scratch, which also re-sorts the list.
                    caregivers.set(position, data);
                    for (CaregiverInformationList caregiver : caregivers) {
                        caregiver.setIdCardRepeat(false);
                        caregiver.setPhoneRepeat(false);
                        caregiver.setRed(false);
                    }
                    markDuplicates(caregivers);
                } else {
                    // A new row goes to the top; flags are not recomputed because the checks above
                    // already rejected any clash.
                    caregivers.add(0, data);
                }
                // Uses the field after markDuplicates may have replaced it with a new list.
                caregiverAdapter.setNewData(caregivers);
            }
        });
    }

    private void bindItemClicks() {
        caregiverAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedPosition = position;
            switch (view.getId()) {
                case R.id.ivDel:
                    // Id 0: the actual removal happens in onTipsDialogAction once the dialog
                    // reports back.
                    showDialog("删除后将无法恢复，是否确认删除？", 0);
                    break;
                case R.id.ivEdit:
                    showEditDialog(caregivers.get(position));
                    break;
                case R.id.tvAudit:
                    // Builds the explanation from the two flags; a row with neither flag gets an
                    // empty message.
                    CaregiverInformationList bean = caregivers.get(position);
                    String content = "";
                    if (bean.isPhoneRepeat() && bean.isIdCardRepeat()) {
                        content = "手机号有重复、身份证有重复";
                    } else if (bean.isPhoneRepeat()) {
                        content = "手机号有重复";
                    } else if (bean.isIdCardRepeat()) {
                        content = "身份证有重复";
                    }

                    showDialog(content, 1);
                    break;
            }
        });
    }

    private void markDuplicates(List<CaregiverInformationList> list) {
        // The streams below need API level 24; on older devices nothing is marked and caregivers
        // is left as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 筛选出重复的身份证号
            Map<String, Long> countMapIdCard = list.stream()
                    .collect(Collectors.groupingBy(CaregiverInformationList::getIdCardNum, Collectors.counting()));
            // groupingBy counts each ID card value, and keys seen more than once are duplicates.
            // groupingBy throws on a null key, so every row needs a non-null ID card and phone.
            List<String> duplicateIdCard = countMapIdCard.entrySet().stream()
                    .filter(entry -> entry.getValue() > 1)
                    .map(Map.Entry::getKey)
                    .collect(Collectors.toList());

            // 筛选出重复的手机号
            Map<String, Long> countMapPhone = list.stream()
                    .collect(Collectors.groupingBy(CaregiverInformationList::getTel, Collectors.counting()));
            List<String> duplicatePhone = countMapPhone.entrySet().stream()
                    .filter(entry -> entry.getValue() > 1)
                    .map(Map.Entry::getKey)
                    .collect(Collectors.toList());

            // Flags are only ever set here, never cleared, so callers that recompute must clear
            // them first, as the edit and delete paths do.
            for (CaregiverInformationList item : list) {
                for (String idCard : duplicateIdCard) {
                    if (item.getIdCardNum().equals(idCard)) {
                        item.setIdCardRepeat(true);
                        item.setRed(true);
                    }
                }

                for (String phone : duplicatePhone) {
                    if (item.getTel().equals(phone)) {
                        item.setPhoneRepeat(true);
                        item.setRed(true);
                    }
                }
            }

            // Three stable sorts: the last key dominates and earlier ones break ties, giving red
            // rows first, then ID card descending, then phone descending. Example: A(phone 2, ID
            // X), B(phone 1, ID X), C(phone 3, ID Y); A and B share X and turn red; by phone
            // C,A,B; by ID C,A,B; by red A,B,C.
            caregivers = list.stream()
                    .sorted(Comparator.comparing(CaregiverInformationList::getTel).reversed())
                    .collect(Collectors.toList());

            caregivers = caregivers.stream()
                    .sorted(Comparator.comparing(CaregiverInformationList::getIdCardNum).reversed())
                    .collect(Collectors.toList());

            caregivers = caregivers.stream()
                    .sorted(Comparator.comparing(CaregiverInformationList::isRed).reversed())
                    .collect(Collectors.toList());
        }
    }

    private void openNursingInformation() {
        Intent intent = new Intent(this, NursingInformationActivity.class);
        // Together with CLEAR_TOP this reuses an existing NursingInformationActivity in the task,
        // closing everything above it including this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void onTipsDialogAction(int id) {
        if (id == 0) {
            // Deleting the last remaining row leaves the screen instead of showing an empty list.
            if (caregivers.size() == 1) {
                openNursingInformation();
            } else {
                // Removing a red row may leave its partner unique, so flags are rebuilt; removing
                // a plain row cannot change any flag.
                if (caregivers.get(selectedPosition).isRed()) {
                    caregivers.remove(selectedPosition);
                    for (CaregiverInformationList caregiver : caregivers) {
                        caregiver.setIdCardRepeat(false);
                        caregiver.setPhoneRepeat(false);
                        caregiver.setRed(false);
                    }
                    markDuplicates(caregivers);
                } else {
                    caregivers.remove(selectedPosition);
                }
                caregiverAdapter.setNewData(caregivers);
            }
        } else if (id == 3) {
            // Delete-all discards the batch by leaving this screen; id 1 matches neither branch
            // and does nothing.
            openNursingInformation();
        }
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        // Id 3 dialog; its action in onTipsDialogAction leaves for NursingInformationActivity.
        showDialog("全部删除后将无法恢复，是否确认删除？", 3);
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        // Must precede creating the adapter, because this call is what assigns caregivers from the
        // intent extra.
        markDuplicates(caregiverInformation);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        caregiverAdapter = new CaregiverInformationAdapter(caregivers);
        mRecyclerView.setAdapter(caregiverAdapter);
        bindItemClicks();
    }

    @Override
    protected void initData() {
        submitRequest = new Task<CaregiverInformationBean>() {
            @Override
            public CaregiverInformationBean compute() {
                CaregiverInformationBean bean;

                if (StringUtils.isNullOrBlank("http://server.example")) {
                    bean = ModelUtils.buildModel(CaregiverInformationBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Same batch endpoint as the hospital screen, with the edited list as the list
                    // parameter.
                    params.put("list", submitJson);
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
                    // A non-empty returned list is marked and replaces the displayed rows; an
                    // empty one sends the user back to NursingInformationActivity.
                    if (!list.isEmpty()) {
                        markDuplicates(list);
                        caregiverAdapter.setNewData(caregivers);
                    } else {
                        Intent intent;
                        intent = new Intent(TipsActivity.this, NursingInformationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    showMessage(bean.getMessage());
                }
            }
        };
    }
}
