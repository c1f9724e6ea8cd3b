/*
 * Binds one imported user record to each row: name, phone, ID number, management fee ratio and
 * guaranteed salary. The phone or ID number turns red when the record flags it as repeated or
 * erroneous. An audit label appears for red records, and edit, delete and audit taps go to the
 * adapter's child-click listener.
 */
package com.tormedex.manager.adapter.excel;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ReadUserData;

import java.util.List;

public class UserDataAdapter extends BaseQuickAdapter<ReadUserData, BaseViewHolder> {

    public UserDataAdapter(List<ReadUserData> data) {
        super(R.layout.makeevidence_item_user_data, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadUserData item) {
        // 用户名
        TextView tvUserName = helper.getView(R.id.tvName);
        tvUserName.setText(item.getName());

        // 电话号
        TextView tvPhone = helper.getView(R.id.tvPhone);
        tvPhone.setText(item.getPhone());

        // 身份证号
        TextView tvIdCard = helper.getView(R.id.tvIdCard);
        tvIdCard.setText(item.getIdCard());

        // 管理费
        TextView tvManagerCost = helper.getView(R.id.tvManagerCost);
        TextView tvGuaranteedSalary = helper.getView(R.id.tvGuaranteedSalary);

        // Both strings are parsed as floats, and a failure in either resets both views to zero.
        // The fee ratio is shown as a bare number, with no label or "%" suffix.
        try {
            tvManagerCost.setText(NumberFormats.formatMinDecimals(Float.parseFloat(item.getManagementFeeRatio())));
            tvGuaranteedSalary.setText("保底收入：" + NumberFormats.formatMinDecimals(Float.parseFloat(item.getGuaranteedSalary())) + "元");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            tvManagerCost.setText(NumberFormats.formatFloatSimple(0.0F));
            tvGuaranteedSalary.setText("保底收入：" + NumberFormats.formatFloatSimple(0.0F) + "元");
        }

        // 根据条件设置身份证的颜色
        if (item.isIdCardRepeat() || item.isIdCardError()) {
            tvIdCard.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF0000));
        } else {
            tvIdCard.setTextColor(ContextCompat.getColor(mContext, R.color.color_090807));
        }

        // 根据条件设置手机号码的颜色
        if (item.isPhoneRepeat() || item.isPhoneError()) {
            tvPhone.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF0000));
        } else {
            tvPhone.setTextColor(ContextCompat.getColor(mContext, R.color.color_20B2AA));
        }

        // The label is GONE rather than invisible, so rows without an audit mark take no space for
        // it.
        helper.getView(R.id.tvAudit).setVisibility(item.isRed() ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.ivEdit, R.id.ivDel, R.id.tvAudit);
    }
}
