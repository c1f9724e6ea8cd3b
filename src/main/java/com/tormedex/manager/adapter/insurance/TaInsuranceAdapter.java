/*
 * Binds an escorter's insurance entries to item_layout_ta_insurance rows showing the meal name,
 * status, remaining days, start and end times, purchaser with ID tail, and amount. sourcePage
 * decides whether the delete and case buttons appear: they are hidden for "NurseMainActivity" and
 * shown for any other value. Two action views are registered as click targets for the list owner.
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
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.SpanUtils;

import java.util.List;

public class TaInsuranceAdapter extends BaseQuickAdapter<TaInsuranceList, BaseViewHolder> {

    /**
     * Compared with equals on every bind, so it must be non-null.
     */
    private final String sourcePage;

    public TaInsuranceAdapter(List<TaInsuranceList> data, String sourcePage) {
        super(R.layout.item_layout_ta_insurance,data);
        this.sourcePage = sourcePage;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaInsuranceList item) {
        // Both branches set both buttons, so a reused row never keeps the other page's visibility.
        if(sourcePage.equals("NurseMainActivity")){
            //隐藏删除按钮
            helper.getView(R.id.nurse_delete).setVisibility(View.GONE);
            helper.getView(R.id.case_open).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.nurse_delete).setVisibility(View.VISIBLE);
            helper.getView(R.id.case_open).setVisibility(View.VISIBLE);
        }
        //护工保险套餐名称
        helper.setText(R.id.item_escorter_name,item.getMealName());
        //保险状态
        if(item.getState()== InsuranceStatus.保障中.getLabel()){
            helper.setText(R.id.ta_insurance_status,"保障中");
            helper.setTextColor(R.id.ta_insurance_status,ContextCompat.getColor(mContext,R.color.insurance_status_end));
        }
        // Only 保障中 and 快到期 write the status label. Any other state leaves its text and color as
        // they were.
        if(item.getState()== InsuranceStatus.快到期.getLabel()){
            helper.setText(R.id.ta_insurance_status,"快到期");
            helper.setTextColor(R.id.ta_insurance_status,ContextCompat.getColor(mContext,R.color.orange_fe9e2e));
        }
        //计算剩余天数
        int days = DateUtil2.daysBetween(item.getEndTime(), ClockTimer.getInstance().getTime());
        // daysBetween receives the end time and ClockTimer's current time, and its result is shown
        // as is with "天" appended, e.g. 30 becomes "30天".
        helper.setText(R.id.item_safe_duration,days+"天");
        //保险服务开始时间
        helper.setText(R.id.item_safe_start_time,"开始时间："+ DateUtil2.formatDateOrZeros(item.getStartTime(), DateUtil2.minutePattern));
        //保险服务结束时间
        helper.setText(R.id.item_safe_end_time,"结束时间："+ DateUtil2.formatDateOrZeros(item.getEndTime(), DateUtil2.minutePattern));
        //护工购买人员
        helper.setText(R.id.ta_item_protector_name,"购买人员："+item.getEscorterName()+"(*"+ SpanUtils.lastFour(item.getIdCardNum())+")");
        //保险金额
        helper.setText(R.id.invoice_money,NumberFormats.formatFloatSimple(item.getAmount()));
        //注册子控件点击事件
        helper.addOnClickListener(R.id.ta_item_first_action,R.id.ta_item_second_action);
    }
}
