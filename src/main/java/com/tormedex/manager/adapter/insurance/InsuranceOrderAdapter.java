/*
 * Binds insurance orders to item_insurance_order rows showing the company, start and end times,
 * product, policy and application numbers, duration, escorter with ID tail, amount and creation
 * time. The status label comes from the constructor rather than the item, so every row in one
 * adapter shows the same status. Four child views are registered as click targets, including two
 * copy buttons, and the list owner handles their clicks.
 */
package com.tormedex.manager.adapter.insurance;

import android.support.v4.content.ContextCompat;
import android.view.View;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.api.insurance.InsuranceStatus;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;

import java.util.List;

public class InsuranceOrderAdapter extends BaseQuickAdapter<InsuranceOrderList, BaseViewHolder> {

    /**
     * List-wide status compared against InsuranceStatus labels in convert. It picks the status
     * text and color, and for InsuranceStatus.待支付 it also picks which extra views become visible.
     */
    private int status;

    public InsuranceOrderAdapter(List<InsuranceOrderList> data,int status) {
        super(R.layout.item_insurance_order,data);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuranceOrderList item) {

        helper.setText(R.id.item_safe_company,"由"+item.getInsureCompany()+"提供保险服务");
        helper.setText(R.id.item_safe_start_time,"开始时间："+DateUtil2.formatDateOrZeros(item.getStartTime(), DateUtil2.minutePattern));
        helper.setText(R.id.item_safe_end_time,"结束时间："+DateUtil2.formatDateOrZeros(item.getEndTime(), DateUtil2.minutePattern));
        helper.setText(R.id.item_safe_product_name,item.getMealName());
        helper.setText(R.id.order_insurance_number,"保单号："+item.getPolicyNo());
        // "---" stands for an absent number, so each copy button is made visible only when a real
        // number is present. getPolicyNo and getOrderNo must not be null here, or equals throws.
        if(!item.getPolicyNo().equals("---")){
            helper.getView(R.id.copy_insurance_number).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.item_policy_no,"投保单号："+item.getOrderNo());
        if(!item.getOrderNo().equals("---")){
            helper.getView(R.id.copy_protect_number).setVisibility(View.VISIBLE);
        }
        int dateNum = item.getDateNum();
        // dateNum is a month count: 12 shows "1年", a value under 12 such as 6 shows "6个月", and
        // anything above 12 shows an empty string.
        helper.setText(R.id.item_safe_duration,dateNum == 12?"1年":dateNum<12?dateNum+"个月":"");

        String idCardNum = item.getIdCardNum();
        // Only the last four characters of the ID number are shown, e.g. an ID ending in 1234
        // displays "(*1234)". An ID shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException.
        String fourDigitsOfIdCard = idCardNum.substring(idCardNum.length() - 4);

        helper.setText(R.id.item_protector,"护工人员："+item.getEscorterName()+"(*"+fourDigitsOfIdCard+")");
        helper.setText(R.id.invoice_money,NumberFormats.formatFloatSimple(item.getAmount()));
        // Each branch compares the list-wide status, not item.getState(), and a status matching
        // none of the four labels sets no status text or color.
        if(status == InsuranceStatus.待生效.getLabel()){
            helper.setText(R.id.item_status,"待生效");
            helper.setTextColor(R.id.item_status,ContextCompat.getColor(mContext,R.color.green_26c985));
        }else if(status == InsuranceStatus.保障中.getLabel()){
            helper.setText(R.id.item_status,"保障中");
            helper.setTextColor(R.id.item_status,ContextCompat.getColor(mContext,R.color.insurance_status_end));
        }else if(status == InsuranceStatus.已终止.getLabel()){
            helper.setText(R.id.item_status,"已终止");
            helper.setTextColor(R.id.item_status,ContextCompat.getColor(mContext,R.color.black_44));
        }else if(status == InsuranceStatus.待支付.getLabel()){
            helper.getView(R.id.case_open).setVisibility(View.VISIBLE);
            helper.setText(R.id.item_status,"等待付款");
            helper.setTextColor(R.id.item_status,ContextCompat.getColor(mContext,R.color.blue_3096f3));
            helper.getView(R.id.item_order_creation_time).setVisibility(View.VISIBLE);
        }
        // The creation time text is written for every row, but only the InsuranceStatus.待支付 branch
        // above makes its view visible.
        helper.setText(R.id.item_order_creation_time,"创建时间：\n"+DateUtil2.formatDateOrZeros(item.getCreateTime(), DateUtil2.minutePattern));

        helper.addOnClickListener(R.id.invoice_open_bottom,R.id.item_reduce_order,R.id.copy_protect_number,R.id.copy_insurance_number);
    }
}
