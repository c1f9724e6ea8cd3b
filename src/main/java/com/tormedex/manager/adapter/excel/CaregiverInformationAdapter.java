/*
 * Fills one row per caregiver record: name, phone, ID number, management fee rate and minimum
 * salary. Flagged phone and ID numbers are coloured red, and the audit label is shown only for
 * records marked red. Taps on edit, delete and audit are routed to the adapter's child-click
 * listener, so the screen using this adapter decides what they do.
 */
package com.tormedex.manager.adapter.excel;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.excel.CaregiverInformationList;

import java.util.List;

public class CaregiverInformationAdapter extends BaseQuickAdapter<CaregiverInformationList, BaseViewHolder> {

    public CaregiverInformationAdapter(List<CaregiverInformationList> data) {
        super(R.layout.makeevidence_item_caregiver_information, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaregiverInformationList item) {
        // 用户名
        TextView tvUserName = helper.getView(R.id.tvName);
        tvUserName.setText(item.getName());

        // 电话号
        TextView tvPhone = helper.getView(R.id.tvPhone);
        tvPhone.setText(item.getTel());

        // 身份证号
        TextView tvIdCard = helper.getView(R.id.tvIdCard);
        tvIdCard.setText(item.getIdCardNum());

        // 管理费
        TextView tvManagerCost = helper.getView(R.id.tvManagementFee);
        TextView tvGuaranteedSalary = helper.getView(R.id.tvGuaranteedSalary);

        // Both values arrive as strings and are parsed as floats. If either parse fails, the catch
        // rewrites both views with zero, so a bad minimum salary also replaces a fee rate that has
        // already been written.
        try {
            tvManagerCost.setText("管理费：" + NumberFormats.formatMinDecimals(Float.parseFloat(item.getServiceFeeRate())) + "%");
            tvGuaranteedSalary.setText("保底收入：" + NumberFormats.formatMinDecimals(Float.parseFloat(item.getMinSalary())) + "元");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            tvManagerCost.setText("管理费：" + NumberFormats.formatFloatSimple(0.0F) + "%");
            tvGuaranteedSalary.setText("保底收入：" + NumberFormats.formatFloatSimple(0.0F) + "元");
        }

        // 根据条件设置身份证的颜色
        if (item.isIdCardRepeat()) {
            tvIdCard.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF0000));
        } else {
            tvIdCard.setTextColor(ContextCompat.getColor(mContext, R.color.color_090807));
        }

        // 根据条件设置手机号码的颜色
        if (item.isPhoneRepeat()) {
            tvPhone.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF0000));
        } else {
            tvPhone.setTextColor(ContextCompat.getColor(mContext, R.color.color_20B2AA));
        }

        // Visibility is set both ways for the same reuse reason; GONE also frees the audit label's
        // space in the layout.
        helper.getView(R.id.tvAudit).setVisibility(item.isRed() ? View.VISIBLE : View.GONE);
        // Registration runs on every bind, so each reused row reports taps for the record it
        // currently shows.
        helper.addOnClickListener(R.id.ivEdit, R.id.ivDel, R.id.tvAudit);
    }
}
