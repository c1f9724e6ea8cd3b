/*
 * Renders nurse-side order cards for one tab, whose OrderStatus is fixed at construction. convert
 * first fills the customer, package and price fields common to every status. It then runs the
 * single block whose label matches WAITACCEPT, SERVICEING or FINISHED, and that block toggles
 * buttons and texts from per-order flags: self escort, service record, close-order request and
 * agreement, and open order. bindSingleAction and bindDualActions switch the action area between a
 * one-button and a two-button layout. Button taps are reported as child clicks registered at the
 * end of convert. A serving order whose served days equal its prepaid days also posts an arrears
 * event through EventBus.
 */
package com.tormedex.manager.adapter.nurse;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tormedex.manager.R;
import com.tormedex.manager.enums.OrderStatus;
import com.tormedex.manager.model.nursr.order.OrderList;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.GlideImageLoader;
import com.tormedex.manager.utils.UserPrefs;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class OrderListAdapter extends BaseQuickAdapter<OrderList, BaseViewHolder> {

    /**
     * Adapter-owned list; setNewData copies into it and hands it to the base class, so later
     * changes to a caller's list do not reach the rows.
     */
    private List<OrderList> orders;
    /**
     * Compared by label in convert; a status whose label matches none of the three blocks gets
     * only the common fields.
     */
    private OrderStatus orderStatus;

    /**
     * With true, shows the care button labelled 照护任务 and hides its background container; with
     * false, hides both.
     */
    private void updateCareButtons(boolean showCare, BaseViewHolder helper) {
        if (showCare) {
            bindSingleAction(helper, R.id.bg_care_record_button, R.id.button_care_record, View.GONE, View.VISIBLE, R.id.button_care_record, "照护任务");
        } else {
            helper.getView(R.id.bg_care_record_button).setVisibility(View.GONE);
            helper.getView(R.id.button_care_record).setVisibility(View.GONE);
        }
    }
    
    /**
     * Shows the appointment row and formats the time with the Chinese minute pattern. If
     * formatting throws, the exception is printed and the text view keeps whatever it held before.
     */
    private void bindAppointmentTime(BaseViewHolder helper, OrderList item) {
        helper.getView(R.id.appointment_time).setVisibility(View.VISIBLE);
        try {
            helper.setText(R.id.text_appointment_time, "上门时间：" + DateUtil2.formatDateTime(item.getAppointmentTime(), DateUtil2.chineseMinutePattern));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OrderListAdapter(int layoutResId, OrderStatus orderStatus) {
        super(layoutResId);
        orders = new ArrayList<>();
        this.orderStatus = orderStatus;
    }

    /**
     * Pads single-character values to two digits: 7 becomes "07", while 12 and 123 are returned
     * unchanged.
     */
    private String formatTwoDigits(long value) {
        String stringValue = String.valueOf(value);
        if (stringValue.length() == 1) {
            stringValue = 0 + stringValue;
        }
        return stringValue;
    }

    /**
     * Sets visibility on two containers and text on two text views. Callers show the left
     * container and hide the right one to switch from the single button to the left/right button
     * pair.
     */
    private void bindDualActions(BaseViewHolder holder,
                                 int leftContainerId,
                                 int rightContainerId,
                                 int leftVisibility,
                                 int rightVisibility,
                                 int leftTextViewId,
                                 int rightTextViewId,
                                 String leftText,
                                 String rightText) {
        holder.getView(leftContainerId).setVisibility(leftVisibility);
        holder.getView(rightContainerId).setVisibility(rightVisibility);
        holder.setText(leftTextViewId, leftText);
        holder.setText(rightTextViewId, rightText);
    }

    /**
     * Sets the visibility of a background and a button and writes the button's text. Callers pass
     * GONE for the background and VISIBLE for the button to show one full-width action.
     */
    private void bindSingleAction(BaseViewHolder helper,
                                  int backgroundId,
                                  int buttonId,
                                  int backgroundVisibility,
                                  int buttonVisibility,
                                  int buttonTextId,
                                  String text) {
        helper.getView(backgroundId).setVisibility(backgroundVisibility);
        helper.getView(buttonId).setVisibility(buttonVisibility);
        helper.setText(buttonTextId, text);
    }

    @Override
    public void setNewData(List<OrderList> data) {
        // A null list is ignored and the current rows stay.
        if (data != null) {
            orders.clear();
            orders.addAll(data);
            super.setNewData(orders);
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderList item) {
        GlideImageLoader.loadWithPlaceholder(
                helper.itemView.getContext(),
                item.getCustomerAvatar(),
                R.mipmap.default_header,
                (ImageView) helper.getView(R.id.image_customer_avatar)
        );
        // Name and address are set only when non-empty; otherwise the view keeps its layout
        // default or a recycled row's text.
        String userName = item.getCustomerName();
        if (!TextUtils.isEmpty(userName)) {
            helper.setText(R.id.tv_name, userName);
        }
        helper.setText(R.id.set_meal_title, "套餐：" + item.getSetMealTitle());
        float setMealPrice = item.getSetMealPrice();
        helper.setText(R.id.set_meal_price, NumberFormats.formatFloatSimple(setMealPrice));
        // Unit label such as "元/30天" when the package lasts 30 days.
        helper.setText(R.id.price_per_hour, "元/" + item.getSetMealDays() + "天");
        String address = item.getServiceAddress();
        if (!TextUtils.isEmpty(address)) {
            helper.setText(R.id.text_customer_address, "地点：" + address);
        }
        // Self-escort orders show the appointment row only when a time is set (non-zero); every
        // other order always shows it.
        if (item.isSelfEscorter()) {
            if (item.getAppointmentTime() != 0) {
                bindAppointmentTime(helper, item);
            } else {
                helper.getView(R.id.appointment_time).setVisibility(View.GONE);
            }
        } else {
            bindAppointmentTime(helper, item);
        }
        boolean hasCare = item.isHasServiceRecord();//是否有就护记录,true有照护记录

        boolean isSelfEscorter = item.isSelfEscorter();//是否是自陪
        int prepaidDays = item.getPrepaidDays();
        int servedDays = item.getDaysServed();//已服务的天数
        int applyCloseOrder = item.getApplyCloseOrder();//申请关闭订单
        int agreeCloseOrder = item.isAgreeCloseOrder();//是否同意关闭订单   -1,等待对方同意   0， 对方不同意
        float serviceCharge = item.getServiceCharge();
        boolean isOpenOrder = item.isOpenOrder(); //是否开放订单
        long finishTime = item.getFinishApplyTime();


        // Waiting tab: the main button becomes 快速抢单, the QR drawable is the clickable one, and the
        // timer in red shows the time elapsed since the order was placed.
        if (orderStatus.getLabel().equals(OrderStatus.WAITACCEPT.getLabel())) {
            bindSingleAction(helper, R.id.bg_care_record_button, R.id.button_care_record, View.GONE, View.VISIBLE, R.id.button_care_record, "快速抢单");
            helper.setBackgroundRes(R.id.button_scan_code, R.drawable.qr_code);
            helper.setVisible(R.id.text_pause_tips, true);
            helper.setTextColor(R.id.text_order_count_down_timer, helper.itemView.getResources().getColor(R.color.col_c02727));

            helper.setVisible(R.id.image_end_service, false);
            String etime = null;
            String stime;

            // Both the current clock time and the order time are turned into full date-time
            // strings for getHourMinuteSecondDiff. If formatting throws, stime is set to null
            // before the call.
            long now = ClockTimer.getInstance().getTime();
            try {
                etime = DateUtil2.formatFullDateTime(now);
                stime = DateUtil2.formatFullDateTime(item.getOrderTime());
            } catch (Exception e) {
                e.printStackTrace();
                stime = null;
            }
            // The diff is read as hours, minutes and seconds at indexes 0 to 2, so {1, 5, 30} is
            // shown as "01:05:30".
            long[] diff = DateUtil2.getHourMinuteSecondDiff(stime, etime);
            for (int i = 0; i < diff.length; i++) {
                helper.setText(R.id.text_order_count_down_timer, formatTwoDigits(diff[0]) + ":" + formatTwoDigits(diff[1]) + ":" + formatTwoDigits(diff[2]));
            }
            // An order already taken hides the prepaid price, timer, tips, refresh, care buttons
            // and appointment row, and shows the received label. The else branch shows them again
            // because recycled rows may have hidden them.
            if (item.isOrderReceived()) {//True代表已经抢单了
                helper.getView(R.id.container_prepaid_price).setVisibility(View.GONE);
                helper.getView(R.id.text_has_received_order).setVisibility(View.VISIBLE);
                helper.getView(R.id.text_order_count_down_timer).setVisibility(View.GONE);
                helper.getView(R.id.text_pause_tips).setVisibility(View.GONE);
                helper.getView(R.id.button_refresh_order).setVisibility(View.GONE);
                helper.getView(R.id.button_care_record).setVisibility(View.GONE);
                helper.getView(R.id.bg_care_record_button).setVisibility(View.GONE);
                helper.getView(R.id.appointment_time).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.appointment_time).setVisibility(View.VISIBLE);
                helper.getView(R.id.container_prepaid_price).setVisibility(View.VISIBLE);
                helper.getView(R.id.text_has_received_order).setVisibility(View.GONE);
                helper.getView(R.id.text_order_count_down_timer).setVisibility(View.VISIBLE);
                helper.getView(R.id.text_pause_tips).setVisibility(View.VISIBLE);
                helper.getView(R.id.button_refresh_order).setVisibility(View.VISIBLE);
                helper.setText(R.id.text_prepaid_price, "已预付费  " + prepaidDays + "天");
            }
            // The end-service button is never offered on the waiting tab.
            helper.getView(R.id.button_end_service).setVisibility(View.GONE);
        }
        // Serving tab: the timer text reads 进行中 in the col_060 colour and the end-service image is
        // shown. The remaining views depend on self escort, service record and close-order state.
        if (orderStatus.getLabel().equals(OrderStatus.SERVICEING.getLabel())) {//订单状态
            helper.setTextColor(R.id.text_order_count_down_timer, helper.itemView.getResources().getColor(R.color.col_060));
            helper.setText(R.id.text_order_count_down_timer, "进行中");
            helper.getView(R.id.text_pause_tips).setVisibility(View.GONE);
            helper.getView(R.id.image_end_service).setVisibility(View.VISIBLE);
            // Self-escort orders get no end-service button and a single 照护记录 button.
            if (isSelfEscorter) {
                helper.getView(R.id.button_end_service).setVisibility(View.GONE);
                bindSingleAction(helper, R.id.bg_care_record_button, R.id.button_care_record, View.GONE, View.VISIBLE, R.id.button_care_record, "照护记录");
            } else {
                helper.getView(R.id.button_end_service).setVisibility(View.VISIBLE);
                // With records, the end-service button stays only for open orders, overriding the
                // VISIBLE just set.
                if (hasCare) {   //有照护记录
                    if (isOpenOrder) {
                        helper.getView(R.id.button_end_service).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.button_end_service).setVisibility(View.GONE);
                    }
                    // Earnings are served days times package price, so 3 of 7 days at 200.0 passes
                    // 600.0 to formatFloatSimple.
                    helper.setText(R.id.text_served_days, "已服务" + servedDays + "/" + prepaidDays + "天" + " 预计收入" + NumberFormats.formatFloatSimple(servedDays * setMealPrice) + "元");
                    // For applyCloseOrder 0, agreement -1 shows the waiting text and hides the
                    // care button. Agreement 0 shows the refusal in red, the platform-intervention
                    // text and the unclickable QR drawable. Any other agreement value changes
                    // nothing here.
                    if (applyCloseOrder == 0) {
                        if (agreeCloseOrder == -1) {//是否同意关闭订单   -1,等待对方同意
                            helper.setText(R.id.text_order_count_down_timer, "结束中：等待客户同意");
                            helper.getView(R.id.bg_care_record_button).setVisibility(View.GONE);
                            helper.getView(R.id.button_care_record).setVisibility(View.GONE);
                        }

                        if (agreeCloseOrder == 0) {
                            helper.setText(R.id.text_order_count_down_timer, "客户未同意");   //对方不同意   0，显现不同意申请
                            helper.setTextColor(R.id.text_order_count_down_timer, helper.itemView.getResources().getColor(R.color.col_dd4444));
                            bindSingleAction(helper, R.id.bg_care_record_button, R.id.button_care_record, View.GONE, View.VISIBLE, R.id.button_care_record, "平台已介入请耐心等待处理");
                            helper.setBackgroundRes(R.id.button_scan_code, R.drawable.qr_code_not_clickable);
                        }
                    } else if (applyCloseOrder == 1) {
                        helper.getView(R.id.text_agree).setVisibility(View.VISIBLE);
                        helper.getView(R.id.text_disagree).setVisibility(View.VISIBLE);
                        // One is added to daysBetween, so a result of 4 is shown as "已服务5天".
                        helper.setText(R.id.time_end_service, "已服务" + (DateUtil2.daysBetween(finishTime, item.getAppointmentTime()) + 1) + "天");
                        helper.setText(R.id.text_end_service_tip, "客户申请结束订单，计费已停止");
                        String finishTimeStr = null;
                        try {
                            // If formatting throws, finishTimeStr stays null and the label reads
                            // "时间：null" through string concatenation.
                            finishTimeStr = DateUtil2.formatDateTime(finishTime,DateUtil2.isoDatePattern);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        helper.setText(R.id.tv_applyEnd_TimeStr,"时间：" + finishTimeStr);
                        helper.getView(R.id.text_order_count_down_timer).setVisibility(View.GONE); // 隐藏
                        // Switches the action area to the 不同意 and 同意 buttons.
                        bindDualActions(helper, R.id.bg_care_record_button, R.id.button_care_record, View.VISIBLE, View.GONE, R.id.text_left_button, R.id.text_right_button, "不同意", "同意");
                        // A refusal already recorded replaces the agree/disagree choice with the
                        // red 我不同意 text and the single platform-intervention button.
                        if (agreeCloseOrder == 0) {   //0客户端没同意关闭订单
                            helper.getView(R.id.text_order_count_down_timer).setVisibility(View.VISIBLE); // 显示
                            helper.getView(R.id.text_agree).setVisibility(View.GONE);// 隐藏
                            helper.getView(R.id.text_disagree).setVisibility(View.GONE);// 隐藏
                            helper.setText(R.id.text_order_count_down_timer, "我不同意");
                            helper.setTextColor(R.id.text_order_count_down_timer, helper.itemView.getResources().getColor(R.color.col_dd4444));
                            bindSingleAction(helper, R.id.bg_care_record_button, R.id.button_care_record, View.GONE, View.VISIBLE, R.id.button_care_record, "平台已介入请耐心等待处理");
                            helper.setBackgroundRes(R.id.button_scan_code, R.drawable.qr_code_not_clickable);
                        }
                    } else {
                        helper.setTextColor(R.id.text_order_count_down_timer, helper.itemView.getResources().getColor(R.color.col_060));
                        if (!isOpenOrder) {
                            updateCareButtons(false, helper);
                        } else {
                            helper.setBackgroundRes(R.id.button_scan_code, R.drawable.qr_code);   //开放订单,才能显示二维码
                            bindDualActions(helper, R.id.bg_care_record_button, R.id.button_care_record, View.VISIBLE, View.GONE, R.id.text_left_button, R.id.text_right_button, "照护记录", "结束订单");
                        }
                        // Only exact equality triggers the warning, so a served count above the
                        // prepaid count does not. While the ArrearsReminder preference is false,
                        // the event is posted with this order under the tag REMINDER_OF_ARREARS
                        // each time this row is bound.
                        if (prepaidDays == servedDays) {//已服务天数达到预付天数时提示欠费
                            boolean arrearsReminder = UserPrefs.getBoolean2("ArrearsReminder", false);
                            if (!arrearsReminder) {
                                EventBus.getDefault().post(item, "REMINDER_OF_ARREARS");
                            }
                            helper.setText(R.id.text_served_days, "已服务" + servedDays + "/" + prepaidDays + "天" + " 预计收入" + NumberFormats.formatFloatSimple(servedDays * setMealPrice) + "元" + "  " + "用户已欠费，如果继续服务可能收不到后续服务费");
                        }
                    }
                } else {
                    helper.getView(R.id.text_agree).setVisibility(View.GONE);// 隐藏
                    helper.getView(R.id.text_disagree).setVisibility(View.GONE);// 隐藏
                    helper.setText(R.id.text_served_days, "预计可服务" + prepaidDays + "天" + " 可得" + NumberFormats.formatFloatSimple(prepaidDays * setMealPrice) + "元");
                    helper.setText(R.id.text_right_button, "确认到达并开始服务");
                    bindSingleAction(helper, R.id.bg_care_record_button, R.id.button_care_record, View.GONE, View.VISIBLE, R.id.button_care_record, "确认到达并开始服务");
                    helper.setBackgroundRes(R.id.button_scan_code, R.drawable.qr_code);
                }
            }
        }

        // Finished tab: grey 已完成 text, no scan code, and the end-service button only for open
        // orders that are not self-escorted. The settlement label follows isSettlement.
        if (orderStatus.getLabel().equals(OrderStatus.FINISHED.getLabel())) {
            helper.setVisible(R.id.text_pause_tips, false);
            helper.setTextColor(R.id.text_order_count_down_timer, helper.itemView.getResources().getColor(R.color.rabbit_999c));
            helper.setText(R.id.text_order_count_down_timer, "已完成");
            helper.setGone(R.id.button_scan_code, true);
            helper.getView(R.id.image_end_service).setVisibility(View.VISIBLE);
            if (!isSelfEscorter && isOpenOrder) {
                helper.getView(R.id.button_end_service).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.button_end_service).setVisibility(View.GONE);
            }
            // Shows earned income as served days times price, followed by the service charge in
            // parentheses.
            helper.setText(R.id.text_served_days, "已服务" + servedDays + "/" + prepaidDays + "天" + " 已得" + NumberFormats.formatFloatSimple(servedDays * setMealPrice) + "元(服务费" + NumberFormats.formatFloatSimple(serviceCharge) + ")");
            helper.getView(R.id.button_care_record).setVisibility(View.VISIBLE);
            helper.setText(R.id.button_care_record, "照护记录");
            helper.getView(R.id.text_settlement).setVisibility(item.isSettlement() ? View.VISIBLE : View.GONE);
        }


        // Registered for every status; the host's child-click listener tells actions apart by view
        // id and the tab's status.
        helper.addOnClickListener(R.id.image_end_service);
        helper.addOnClickListener(R.id.button_care_record);
        helper.addOnClickListener(R.id.text_left_button, R.id.text_right_button);
    }


}
