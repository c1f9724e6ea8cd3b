/*
 * Builds cards for a nursing order list. Each card shows care type, meal, patient, address and
 * times, plus an hours, minutes and seconds count since the order was created. Elapsed time is
 * measured against ClockTimer's current time. The phone, take and cancel buttons are registered as
 * child clicks for the host to handle.
 */
package com.tormedex.manager.adapter;

import android.util.Log;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.utils.ClockTimer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class NursingOrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    /**
     * The adapter's own copy of the data; setNewData refills it and hands it to the base class.
     */
    private List<Order> orders = new ArrayList<>();
    /**
     * Holds whichever order convert bound last.
     */
    private Order currentOrder;

    /**
     * Left-pads one-digit values with a zero: 7 gives "07", while 12 stays "12" and 123 stays
     * "123".
     */
    private String formatTwoDigits(long value) {
        String strValue = String.valueOf(value);

        return strValue.length() == 1 ? "0" + strValue : strValue;

    }

    public NursingOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void setNewData(List<Order> data) {
        // A null list is ignored, so the orders already shown stay in place.
        if (data == null) {
            return;
        }
        orders.clear();
        orders.addAll(data);
        super.setNewData(orders);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        Log.i("chen", "convert: ");
        currentOrder = item;

        // Care type 0 selects the first label; every other value selects the second.
        helper.setText(R.id.tv_item_order_type, currentOrder.getCareType() == 0 ? "专人照护" : "轮班照护");

        helper.setText(R.id.tv_item_order_meal_item_name, currentOrder.getMealName());

        helper.setText(R.id.tv_item_order_meal_price, NumberFormats.formatFloatSimple(currentOrder.getMealPrice()) + "元/天");
        helper.setText(R.id.tv_item_order_patient_name, currentOrder.getPatientName());
        // Only "男" selects the boy icon; any other gender string shows the girl icon. The gender
        // must not be null.
        if (currentOrder.getPatientGender().equals("男")) {
            ((ImageView) helper.getView(R.id.iv_item_order_sex)).setImageResource(R.mipmap.boy);
        } else {
            ((ImageView) helper.getView(R.id.iv_item_order_sex)).setImageResource(R.mipmap.girl);
        }
        helper.setText(R.id.tv_item_order_age, currentOrder.getPatientAge() + "岁");
        helper.setText(R.id.tv_item_order_address, currentOrder.getServiceAddress());
        helper.setText(R.id.tv_item_order_service_time, DateUtil2.formatDateTime(currentOrder.getAppointTime(), DateUtil2.minutePattern));

        helper.setText(R.id.tv_item_order_create_time, DateUtil2.formatDateTime(currentOrder.getCreateTime(), DateUtil2.minutePattern));

        // Both instants are formatted as full date-time strings before the difference is taken. If
        // formatting throws, the stack trace is printed and null strings reach
        // getHourMinuteSecondDiff.
        long nowServerTime = ClockTimer.getInstance().getTime();
        String nowDate = null;
        String start = null;
        try {
            nowDate = DateUtil2.formatFullDateTime(nowServerTime);
            start = DateUtil2.formatFullDateTime(item.getCreateTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Indexes 0, 1 and 2 of the result are read as hours, minutes and seconds.
        long[] result = DateUtil2.getHourMinuteSecondDiff(start, nowDate);

        for (int i = 0; i < result.length; i++) {

            helper.setText(R.id.tv_item_time_hour, formatTwoDigits(result[0]));
            helper.setText(R.id.tv_item_time_minute, formatTwoDigits(result[1]));
            helper.setText(R.id.tv_item_time_second, formatTwoDigits(result[2]));
        }

        // Shows sml_meal_plan only for open orders.
        if(item.isOpenOrder()){
            helper.setVisible(R.id.sml_meal_plan, true);
        }else {
            helper.setVisible(R.id.sml_meal_plan, false);
        }

        // Registers these views for the base adapter's child click callback.
        helper.addOnClickListener(R.id.btn_phone, R.id.btn_take_order, R.id.btn_cancel_order);
    }

}
