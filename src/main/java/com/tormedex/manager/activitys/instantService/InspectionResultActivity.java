/*
 * Shows the outcome of one ID check, passed in as the identityVerificationL extra, by filling each
 * label once in initView with no network call.
 */
package com.tormedex.manager.activitys.instantService;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.instantService.IdentityVerificationL;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

/**
 * 查验结果
 */
@ContentView(R.layout.activity_inspection_result)
public class InspectionResultActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView      tvName;
    @BindView
    TextView      tvCardNum;
    @BindView
    TextView      tvConsistent;
    @BindView
    TextView      tvPaymentMethod;
    @BindView
    TextView      tvDeduction;
    @BindView
    TextView      tvTime;
    @BindView
    TextView      tvIllustrate;
    @BindView
    TextView      tvQueryName;

    /**
     * Filled from the extra of the same key that IdentityVerificationActivity.showIdentityResult
     * sets; initView reads it directly, so the extra must be present.
     */
    @Extra("identityVerificationL")
    IdentityVerificationL identityVerificationL;

    //返回
    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Only a back listener is set, because this screen has no menu action.
        mSimpleToolBar.setBackListener(this);
        tvName.setText("查验姓名：" + identityVerificationL.getName());
        tvCardNum.setText("身份证号：" + identityVerificationL.getIdCardNum());
        // bizCode 0 to 3 map to failed, matching, not matching and no record, each with its own
        // colour; any other code leaves tvConsistent as the layout defines it.
        switch (identityVerificationL.getBizCode()) {
            case 0:
                tvConsistent.setText("查验失败");
                tvConsistent.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
                break;
            case 1:
                tvConsistent.setText("一致");
                tvConsistent.setTextColor(ContextCompat.getColor(this, R.color.tvColor3));
                break;
            case 2:
                tvConsistent.setText("不一致");
                tvConsistent.setTextColor(ContextCompat.getColor(this, R.color.tvColor1));
                break;
            case 3:
                tvConsistent.setText("无记录");
                tvConsistent.setTextColor(ContextCompat.getColor(this, R.color.secondary_text));
                break;
        }
        // payWay 1 is shown as borne by the platform and 2 as the fund account; any other value
        // leaves the label unchanged.
        if (identityVerificationL.getPayWay() == 1) {
            tvPaymentMethod.setText("平台承担");
        } else if (identityVerificationL.getPayWay() == 2) {
            tvPaymentMethod.setText("资金账户");
        }
        // isPayed chooses yes or no for the deduction label, coloured tvColor3 or tvColor5.
        if (identityVerificationL.isPayed()) {
            tvDeduction.setText("是");
            tvDeduction.setTextColor(ContextCompat.getColor(this, R.color.tvColor3));
        } else {
            tvDeduction.setText("否");
            tvDeduction.setTextColor(ContextCompat.getColor(this, R.color.tvColor5));

        }
        // queryTime is formatted with DateUtil2.minutePattern through formatDateOrZeros.
        tvTime.setText("查验时间：" + DateUtil2.formatDateOrZeros(identityVerificationL.getQueryTime(),DateUtil2.minutePattern));
        tvQueryName.setText("查验人：" + identityVerificationL.getQueryName());
        tvIllustrate.setText("结果说明：" + identityVerificationL.getResultMessage());
        new EscortSession("ruqyof").initTask();

    }
}
