/*
 * Binds one row per generated salary batch for a single layout. convert shows the month, the
 * creation time, the person count and five formatted totals in yuan. It then derives one status
 * line, where "fully paid" takes precedence over "fully confirmed".
 */
package com.tormedex.manager.adapter.salary;

import android.support.v4.content.ContextCompat;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.carerSalary.SalaryGenerationList;

import java.text.ParseException;
import java.util.List;

public class SalaryGenerationAdapter extends BaseQuickAdapter<SalaryGenerationList, BaseViewHolder> {


    public SalaryGenerationAdapter(List<SalaryGenerationList> data) {
        super(R.layout.item_salary_generation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SalaryGenerationList item) {
        // A month value of 3 is shown as "3月份".
        helper.setText(R.id.tv_salary_period,item.getMonth()+"月份");
        String createTime = "";
        // If the date string cannot be parsed, the error is printed and createTime stays empty, so
        // the label reads just "生成".
        try {
            createTime = DateUtil2.reformatDate(item.getCreateTime(),DateUtil2.minutePattern);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_generate_time,createTime+"生成");
        helper.setText(R.id.tv_person_count,  "护工数："+item.getPersonCount()+"人");
        // Each amount goes through NumberFormats.formatAmount and then gets the 元 suffix.
        helper.setText(R.id.tv_salary_total, NumberFormats.formatAmount(item.getTotalAmount())+"元");
        helper.setText(R.id.tv_salaryTotal_total, NumberFormats.formatAmount(item.getRateAmount())+"元");
        helper.setText(R.id.tv_reduce_total, NumberFormats.formatAmount(item.getReduceAmount())+"元");
        helper.setText(R.id.tv_bonus_total, NumberFormats.formatAmount(item.getIncreaseAmount())+"元");
        helper.setText(R.id.tv_charge_amount, NumberFormats.formatAmount(item.getShouldAmount())+"元");

        boolean allAmountPay = item.isAllPay();
        boolean allForeignConfirm = item.isAllConfirm();

        // The paid flag is checked first, so a batch that is both fully paid and fully confirmed
        // shows "已全部发放". When neither flag is set, it shows the orange "已生成劳务费".
        if (allAmountPay) {
            helper.setText(R.id.tv_salary_state,"已全部发放");
            helper.setTextColor(R.id.tv_salary_state, ContextCompat.getColor(mContext,R.color.purple));
        } else if (allForeignConfirm) {
            helper.setText(R.id.tv_salary_state,"已全部确认");
            helper.setTextColor(R.id.tv_salary_state, ContextCompat.getColor(mContext,R.color.blue));
        } else {
            helper.setText(R.id.tv_salary_state,"已生成劳务费");
            helper.setTextColor(R.id.tv_salary_state, ContextCompat.getColor(mContext,R.color.orange));
        }

        // The row's outer layout is registered as a child click view, so taps reach the item child
        // click listener.
        helper.addOnClickListener(R.id.ll_salary_generation);
    }
}
