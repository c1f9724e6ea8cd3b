/*
 * Binds each case record to one item_case_management row, filling the escorter, policy, ID card,
 * reporter and phone labels. It also sets a case-type label from a numeric code, a colored state
 * label, and the report time at minute precision. Only case_open is registered as a click target,
 * so the list owner's child-click listener decides what opening a case does.
 */
package com.tormedex.manager.adapter.insurance;

import android.support.v4.content.ContextCompat;

import app.sysinfo.DateUtil2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.insuranceServices.CaseManagementList;

import java.util.List;

public class CaseManagementAdapter extends BaseQuickAdapter<CaseManagementList, BaseViewHolder> {

    public CaseManagementAdapter(List<CaseManagementList> data) {
        super(R.layout.item_case_management,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseManagementList item) {

        helper.setText(R.id.item_escorter_name, item.getEscorterName()+"的案件");
        helper.setText(R.id.item_policy_no,"保单号："+item.getPolicyNo());
        helper.setText(R.id.item_escorter_IdCard,"身份证号："+item.getIdCardNum());
        helper.setText(R.id.item_reported_by,"报案人员："+item.getReportName());
        helper.setText(R.id.item_tel,"联系电话："+item.getTel());

        // The code lists the involved categories as digits in ascending order: 1, 2 and 3 are
        // single categories, 12 is categories 1 and 2 together, and 123 is all three. Any other
        // code writes nothing to case_type.
        switch (item.getCaseType()){
            case 1:
                helper.setText(R.id.case_type,"客户人伤");
                break;
            case 2:
                helper.setText(R.id.case_type,"雇员受伤");
                break;
            case 3:
                helper.setText(R.id.case_type,"财产损失");
                break;
            case 12:
                helper.setText(R.id.case_type,"客户人伤、雇员人伤");
                break;
            case 13:
                helper.setText(R.id.case_type,"客户人伤、财产损失");
                break;
            case 23:
                helper.setText(R.id.case_type,"雇员人伤、财产损失");
                break;
            case 123:
                helper.setText(R.id.case_type,"客户人伤、雇员人伤、财产损失");
                break;
        }
        // States 1 and 2 each set both the text and the color of case_status; any other state
        // leaves that label's text and color untouched.
        if(item.getState() == 1){
            helper.setText(R.id.case_status,"待处理");
            helper.setTextColor(R.id.case_status,ContextCompat.getColor(mContext,R.color.insurance_status_under_dispose));
        }else if(item.getState() == 2){
            helper.setText(R.id.case_status,"已处理");
            helper.setTextColor(R.id.case_status,ContextCompat.getColor(mContext,R.color.insurance_status_end));
        }

        helper.setText(R.id.item_report_time,"报案时间："+DateUtil2.formatDateOrZeros(item.getReportTime(), DateUtil2.minutePattern));

        helper.addOnClickListener(R.id.case_open);
    }
}
