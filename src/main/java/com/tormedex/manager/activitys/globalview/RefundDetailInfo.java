/*
 * Shows one Refund's patient, amounts, refund number, creation time and contact in setData, and
 * hands the due and actual amounts to RefundScheduleView to draw. Amounts get a yuan sign prefix
 * and age gets a unit suffix.
 */
package com.tormedex.manager.activitys.globalview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.InjectLinearLayout;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Refund;
import com.tormedex.manager.view.RefundScheduleView;

/**
 * 退款详情信息
 */
@LayoutRes(R.layout.refunddetailinfo)
public class RefundDetailInfo extends InjectLinearLayout {
    @BindView
    RefundScheduleView mRefundScheduleView;
    @BindView
    TextView mName;
    @BindView
    TextView mGander;
    @BindView
    TextView mAge;
    //应退金额
    @BindView
    TextView mShould;
    //实退金额
    @BindView
    TextView mReal;
    @BindView
    TextView mRefundId;
    @BindView
    TextView mCreateTime;
    @BindView
    TextView mContactName;
    @BindView
    TextView mPhone;

    public RefundDetailInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Refund refund) {
        mName.setText(refund.getName());
        mGander.setText(refund.getGander());
        mAge.setText(refund.getAge() + "岁");
        mShould.setText("¥" + refund.getShould());
        mReal.setText("¥" + refund.getReal());
        // Both amounts go through Float.valueOf, due first and actual second.
        mRefundScheduleView.drawSchedule(Float.valueOf(refund.getShould()), Float.valueOf(refund.getReal()));
        mRefundId.setText(refund.getRefundNumber());
        mCreateTime.setText(DateUtil2.formatDateTime(refund.getCreateTime(), DateUtil2.minutePattern));
        mContactName.setText(refund.getContactName());
        // setFlags replaces all paint flags with underline alone, so anti-aliasing is switched
        // back on afterwards; swapping the two lines would lose it.
        mPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mPhone.getPaint().setAntiAlias(true);
        mPhone.setText(refund.getPhone());
    }
}
