/*
 * Binds each hospital entry to a list row. The row shows the hospital's name and its cooperation
 * end date. It then shows one of two panels, chosen by whether an instant-service deadline is set.
 * Rows without a deadline show a purchase price, and whether that price is the plain amount or the
 * yearly amount depends on comparing a date one year ahead with the hospital deadline. Taps on the
 * status button and the info icon go to the adapter's child-click listener.
 */
package com.tormedex.manager.adapter.instantservice;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import com.tormedex.manager.R;
import com.tormedex.manager.model.instantService.InstantServiceHospitalList;
import com.tormedex.manager.utils.ClockTimer;

import java.util.Date;
import java.util.List;

/**
 * 医院合作期限
 */
public class HospitalDeadlineAdapter extends BaseQuickAdapter<InstantServiceHospitalList, BaseViewHolder> {


    public HospitalDeadlineAdapter(List<InstantServiceHospitalList> data) {
        super(R.layout.list_item_instantservice_hospital_deadline, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InstantServiceHospitalList item) {

        String hospitalName = item.getHospitalName();
        helper.setText(R.id.tv_hospital_name,hospitalName);

        long hospitalDate = item.getHospitalDeadline();
        helper.setText(R.id.tv_cooperation,"有效期至："+ DateUtil2.formatDateOrZeros(hospitalDate, DateUtil2.chineseDatePattern));

        // A deadline of exactly 0 is the only value that shows the purchase panel; any other value
        // shows the subscribed panel with that date formatted.
        if(item.getInstantDeadline()== 0){
            //医院没有订阅
            helper.getView(R.id.rel_clean).setVisibility(View.GONE);
            helper.getView(R.id.rel_no_buy).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_statu,"开通");
            //如果超过一年，则只需要支付一年
            long nextYear = DateUtil2.getDayStart(DateUtil2.addYears(1, ClockTimer.getInstance().getTime()));
            long hDate= DateUtil2.getDayStart(hospitalDate);
            boolean isAfter = DateUtil2.isAfter(new Date(nextYear),new Date(hDate));
            // When isAfter(nextYear, hDate) is true, the row offers getAmount under a label with
            // no period. Otherwise it offers getYearAmount labelled as the price of one year.
            if (isAfter){
                helper.setText(R.id.tv_need_buy,"购买需支付：");
                helper.setText(R.id.tv_pay_amount,NumberFormats.formatFloatSimple(item.getAmount()) +"元");
            }else {
                helper.setText(R.id.tv_need_buy,"购买一年需支付：");
                helper.setText(R.id.tv_pay_amount,NumberFormats.formatFloatSimple(item.getYearAmount()) +"元");
            }
        }else {
            helper.getView(R.id.rel_clean).setVisibility(View.VISIBLE);
            helper.getView(R.id.rel_no_buy).setVisibility(View.GONE);
            helper.setText(R.id.tv_statu,"上架套餐");
            String instantDate = DateUtil2.formatDateOrZeros(item.getInstantDeadline(), DateUtil2.chineseDatePattern);
            helper.setText(R.id.tv_date_time,"已开通至："+instantDate);
        }

        // Registered in both branches, although tv_statu reads "开通" or "上架套餐" depending on the
        // branch, so the click handler must check the item's deadline to know which action was
        // meant.
        helper.addOnClickListener(R.id.tv_statu,R.id.img_show_info);
    }
}
