/*
 * Collects and submits an insurance case report for one caregiver and policy. The caregiver, ID
 * number and policy number come from the insuranceOrderList with InsuranceOrderNurse extras or the
 * TaInsuranceList extra. They can also come later from a SELECT_REPORTING_CAREGIVER event after
 * the user picks a caregiver in SearchPolicyActivity. Saving validates the fields in a fixed order
 * and hands the phone number to PhoneNumberChecker; onResult then checks case type and details
 * before running submitLoader. On success the screen finishes and opens CaseManagementActivity,
 * first posting CANCEL_TA when it was opened with a TaInsuranceList.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.ResultBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderNurse;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PhoneNumberChecker;
import com.tormedex.manager.utils.SpanUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @Description: 报案
 */
@ContentView(R.layout.activity_report_case)
public class ReportCaseActivity extends BaseActivity implements ToolBarBackListener, PhoneNumberChecker.ResultCallback {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvNurseL;
    @BindView
    TextView tvNurse;
    @BindView
    TextView tvIdL;
    @BindView
    TextView tvId;
    @BindView
    TextView tvOrderNoL;
    @BindView
    TextView tvOrderNo;
    @BindView
    TextView tvReportNameL;
    @BindView
    TextView tvReportName;
    @BindView
    TextView tvTel;
    @BindView
    TextView tvTelL;
    @BindView
    TextView tvCaseTypeL;
    @BindView
    CheckBox Type1;
    @BindView
    CheckBox Type2;
    @BindView
    CheckBox Type3;
    @BindView
    EditText etDetail;
    @Extra("insuranceOrderList")
    InsuranceOrderList insuranceOrderList;
    @Extra("TaInsuranceList")
    TaInsuranceList taInsuranceList;
    @Extra("InsuranceOrderNurse")
    InsuranceOrderNurse insuranceOrderNurse;
    /**
     * Not shown on screen but sent with the report; together with orderId it is set by whichever
     * source last filled the caregiver fields.
     */
    private String escorterId;
    private String orderId;
    /**
     * Built in initData and started from onResult only once every check has passed.
     */
    Task<ResultBean> submitLoader;
    /**
     * Digits of all checked types read as one integer, e.g. types 1 and 3 give 13; set in onResult
     * just before submission.
     */
    private int caseType;
    /**
     * Each code holds its box's digit while checked and is empty otherwise, so joining the three
     * in box order yields the selected types.
     */
    private String typeOneCode = "";
    private String typeTwoCode = "";
    private String typeThreeCode = "";
    private boolean anyTypeChecked = false; // 追踪任意 CheckBox 是否被选中
    private Activity activity;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        activity = this;
        // Registered here and unregistered in onDestroy, so the caregiver selection event reaches
        // this instance only while it is alive.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        // Each label gets colour over characters 0 to 1, the leading asterisk that marks the field
        // as required.
        tvNurseL.setText(SpanUtils.buildColoredSpan(this, "* 报案护工：", R.color.c_cc0c0c, 0, 1, 16, false));
        tvIdL.setText(SpanUtils.buildColoredSpan(this, "* 身份证号：", R.color.c_cc0c0c, 0, 1, 16, false));
        tvOrderNoL.setText(SpanUtils.buildColoredSpan(this, "* 保单号：", R.color.c_cc0c0c, 0, 1, 16, false));
        tvReportNameL.setText(SpanUtils.buildColoredSpan(this, "* 报案人员：", R.color.c_cc0c0c, 0, 1, 16, false));
        tvTelL.setText(SpanUtils.buildColoredSpan(this, "* 联系电话：", R.color.c_cc0c0c, 0, 1, 16, false));
        tvCaseTypeL.setText(SpanUtils.buildColoredSpan(this, "* 案件类型：", R.color.c_cc0c0c, 0, 1, 16, false));

        // This branch reads the name, ID and escorter id from insuranceOrderNurse, so that extra
        // must be passed together with insuranceOrderList.
        if (null != insuranceOrderList) {
            UserPrefs.putBoolean("returnHome", true);
            tvNurse.setText(insuranceOrderNurse.getEscorterName());
            tvId.setText(insuranceOrderNurse.getIdCardNum());
            tvOrderNo.setText(insuranceOrderList.getPolicyNo());
            escorterId = insuranceOrderNurse.getEscorterId();
            orderId = insuranceOrderList.getOrderId();
        }

        // Runs after the previous block, so if both extras arrive the TaInsuranceList values are
        // the ones kept.
        if (null != taInsuranceList) {
            tvNurse.setText(taInsuranceList.getEscorterName());
            tvId.setText(taInsuranceList.getIdCardNum());
            tvOrderNo.setText(taInsuranceList.getPolicyNo());
            escorterId = taInsuranceList.getEscorterId();
            orderId = taInsuranceList.getOrderId();
        }
        // 绑定案件类型选择
        bindCaseTypeListeners();
    }

    // 绑定案件类型选择
    private void bindCaseTypeListeners() {
        // The flag is recomputed from all three codes on every change, so unchecking one box
        // leaves it true while another is still checked.
        Type1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            typeOneCode = isChecked ? "1" : "";
            anyTypeChecked = !TextUtils.isEmpty(typeOneCode + typeTwoCode + typeThreeCode); // 根据所有 CheckBox 的状态更新
        });
        Type2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            typeTwoCode = isChecked ? "2" : "";
            anyTypeChecked = !TextUtils.isEmpty(typeOneCode + typeTwoCode + typeThreeCode); // 根据所有 CheckBox 的状态更新
        });
        Type3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            typeThreeCode = isChecked ? "3" : "";
            anyTypeChecked = !TextUtils.isEmpty(typeOneCode + typeTwoCode + typeThreeCode); // 根据所有 CheckBox 的状态更新
        });
    }

    /**
     * Stops at the first failing check with a toast. The caregiver check compares against the
     * placeholder text 请选择, which stays until a caregiver is picked. The phone check is
     * asynchronous through PhoneNumberChecker, and the remaining checks continue in onResult.
     */
    @OnClick
    void btnSave() {
        // 1.校验
        if (tvNurse.getText().toString().equals("请选择")) {
            showToast("请选择护工!");
            return;
        }
        if (TextUtils.isEmpty(tvId.getText().toString().trim())) {
            showToast("请输入身份证号码!");
            return;
        }
        if (TextUtils.isEmpty(tvOrderNo.getText().toString().trim())) {
            showToast("请输入保单号!");
            return;
        }
        if (TextUtils.isEmpty(tvReportName.getText().toString().trim())) {
            showToast("请输入报案人员姓名!");
            return;
        }
        if (TextUtils.isEmpty(tvTel.getText().toString().trim())) {
            showToast("请输入报案人员电话!");
            return;
        }
        PhoneNumberChecker.checkPhoneHead(tvTel.getText().toString().trim(), this);
    }

    @Override
    public void onResult(boolean isValid, String msg) {
        if (!isValid) {
            showToast("手机号格式不正确！");
        } else {
            // Case type and details are checked only after the phone number passes, so a user with
            // several problems sees them one at a time.
            if (!anyTypeChecked) {
                showToast("请选择案件类型!");
                return;
            }

            Log.i("dev", "选中的数据: " + typeOneCode + typeTwoCode + typeThreeCode);
            // The flag check above ensures the joined string has at least one digit, so parseInt
            // never gets an empty string; only box 2 gives 2, all three give 123.
            caseType = Integer.parseInt(typeOneCode + typeTwoCode + typeThreeCode);

            if (TextUtils.isEmpty(etDetail.getText().toString().trim())) {
                showToast("请输入案件详细经过!");
                return;
            }
            showLoadingDialog();
            executeTasks(submitLoader);
            new EscortSession("umt2sg").initTask();
        }
    }

    @OnClick
    void clNurseL() {
        // The picked caregiver comes back through the SELECT_REPORTING_CAREGIVER event handled
        // below, not as an activity result.
        startActivity(new Intent(this, SearchPolicyActivity.class).putExtra("pageType", "我要报案"));
    }

    @Subscriber(tag = "SELECT_REPORTING_CAREGIVER")
    void getHospital(InsuranceOrderList insuranceOrderList) {
        tvNurse.setText(insuranceOrderList.getEscorterName());
        tvId.setText(insuranceOrderList.getIdCardNum());
        tvOrderNo.setText(insuranceOrderList.getPolicyNo());
        escorterId = insuranceOrderList.getEscorterId();
        orderId = insuranceOrderList.getOrderId();
    }

    @Override
    protected void initData() {
        submitLoader = new Task<ResultBean>() {
            @Override
            public ResultBean compute() {
                // Returns a success result without a request only when the base address is blank;
                // the literal here is not blank, so the report is posted.
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    ResultBean response = new ResultBean();
                    response.setSuccess(true);
                    return response;
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("escorterId", escorterId);
                    // Values are read from the views when the task runs, so they reflect the form
                    // at submission time rather than at validation.
                    params.put("escorterName", tvNurse.getText().toString());
                    params.put("orderId", orderId);
                    params.put("idCardNum", tvId.getText().toString());
                    params.put("reportName", tvReportName.getText().toString());
                    params.put("tel", tvTel.getText().toString());
                    params.put("caseType", caseType);
                    params.put("detail", etDetail.getText().toString());

                    return new SecureRequest<>(ResultBean.class)
                            .execute("http://api.example/api/escorter/insure/report", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(ResultBean result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // CANCEL_TA is posted only on the TaInsuranceList entry path, so subscribers
                    // on that path hear about the report before this screen closes.
                    if (null != taInsuranceList) {
                        EventBus.getDefault().post(new Object(), "CANCEL_TA");
                    }
                    finish();
                    startActivity(new Intent(activity, CaseManagementActivity.class));
                } else {
                    showToast(result.getMessage());
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
