/*
 * Binds each order to a row showing the meal, customer, price, address, remark and one time line.
 * It then decides which action views are visible from the order state and the account type.
 * Several steps overwrite visibility set earlier, in this order: the acceptor text, the state
 * switch, the account branch, and a final bottom-bar check. Reordering these steps changes what
 * shows. The phone icon dials the customer directly, while the other action views go through the
 * child-click listener.
 */
package com.tormedex.manager.adapter.instantservice;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.sysinfo.ScreenUtils;
import com.tormedex.manager.utils.UiUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.api.OrderStatus;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.instantService.OrderList;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderList, BaseViewHolder> {


    public OrderListAdapter(List<OrderList> list) {
        super(R.layout.list_item_order_info, list);
    }

    //设置某些文字部分颜色
    private SpannableString applyColorSpan(String originalString, int start) {
        SpannableString spannableString = new SpannableString(originalString);
        int color = mContext.getResources().getColor(R.color.CF99736);
        // The span runs from start up to two characters before the end, which leaves the trailing
        // "接单" uncoloured. For "护工：AB接单" (7 characters) with start 2, it colours indices 2 to 5,
        // which is "：AB". With an empty prefix and start 0, "AB接单" colours just "AB".
        spannableString.setSpan(new ForegroundColorSpan(color), start, originalString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderList orderList) {
        baseViewHolder.setText(R.id.txt_serve_name,orderList.getMealName());
        baseViewHolder.setText(R.id.txt_day,"X"+orderList.getPayCount());
        baseViewHolder.setText(R.id.txt_userinfo,orderList.getCustomName());

        // The listener is set again on every bind, so it always uses this row's order. After
        // dialling, it starts an EscortSession with one of two fixed keys, chosen by whether the
        // account is Admin.
        baseViewHolder.getView(R.id.img_phone).setOnClickListener(view -> {
            UiUtils.callPhone((Activity) mContext,orderList.getCustomTel());
            if(UserPrefs.getAccountType() == AccountType.Admin){
                EscortSession task = new EscortSession("0tzhdu");
                task.initTask();
            }else {
                EscortSession task = new EscortSession("9fifvq");
                task.initTask();
            }
        });
        baseViewHolder.setText(R.id.tv_price,NumberFormats.formatFloatSimple(orderList.getAmount()));
        //定义看详情的地址
        baseViewHolder.setText(R.id.txt_address,orderList.getAddress());
        //格式化各时间
        String startDate = DateUtil2.formatDateOrZeros(orderList.getStartTime(), DateUtil2.minutePattern);
        // All four times are formatted up front, although each branch below uses at most one of
        // them.
        String stopDate = DateUtil2.formatDateOrZeros(orderList.getCancelTime(), DateUtil2.minutePattern);
        String finishDate = DateUtil2.formatDateOrZeros(orderList.getFinishTime(), DateUtil2.minutePattern);
        String appointDate = DateUtil2.formatDateOrZeros(orderList.getAppointTime(), DateUtil2.minutePattern);
        //订单备注
        if(TextUtils.isEmpty(orderList.getRemark())){
            baseViewHolder.getView(R.id.txt_remark).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.txt_remark_title).setVisibility(View.GONE);
        }else {
            baseViewHolder.getView(R.id.txt_remark).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.txt_remark_title).setVisibility(View.VISIBLE);
        }
        baseViewHolder.setText(R.id.txt_remark,orderList.getRemark());
        //统一判断类型
        int orderType = orderList.getAcceptType();
        String orderTypeName = "";
        int spanStart = 0;
        if (orderType == 1) {
            orderTypeName = "管理员：";
            spanStart = 3;
        } else if (orderType == 2) {
            orderTypeName = "护工：";
            spanStart = 2;
        }

        //已接单
        if (!TextUtils.isEmpty(orderList.getAcceptName())) {
            SpannableString acceptText = applyColorSpan(orderTypeName + orderList.getAcceptName() + "接单", spanStart);
            baseViewHolder.setText(R.id.txt_acceptname, acceptText);
        } else {
            baseViewHolder.setText(R.id.txt_acceptname, "");
            baseViewHolder.getView(R.id.txt_acceptname).setVisibility(View.GONE);
        }
        // Only states 1 to 4 are handled. For any other state, these views keep whatever
        // visibility a previously bound row gave them. State 1 does not touch txt_acceptname or
        // txt_serve_info.
        switch (orderList.getState()) {
            case 1:
                baseViewHolder.getView(R.id.rl_handle).setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.tv_stop_order, "取消");
                baseViewHolder.getView(R.id.rl_hint).setVisibility(View.VISIBLE);
                baseViewHolder.setTextColor(R.id.tv_stop_order,ContextCompat.getColor(mContext,R.color.CFF7E7E));
                break;
            case 2:
                baseViewHolder.getView(R.id.rl_handle).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.rl_hint).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.txt_acceptname).setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.tv_stop_order, "取消订单");
                baseViewHolder.setTextColor(R.id.tv_stop_order,ContextCompat.getColor(mContext,R.color.order_cancel_text));
                baseViewHolder.getView(R.id.txt_serve_info).setVisibility(View.VISIBLE);
                break;
            case 3:
                baseViewHolder.getView(R.id.rl_handle).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.txt_acceptname).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.txt_serve_info).setVisibility(View.VISIBLE);
                break;
            case 4:
                baseViewHolder.getView(R.id.rl_handle).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.txt_acceptname).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.txt_serve_info).setVisibility(View.VISIBLE);
                break;
        }
        // The appointment time is the label unless the non-admin branch replaces it.
        String timeText = "预约时间："+appointDate;//默认就是预约时间
        String serviceInfo;
        boolean showPayCount;
        boolean showBottom = true;
        boolean showServeTime = false;
        // Admins always get the cancel button and the "served/paid" count, for example "已服务：2/5",
        // with the pay-count badge shown.
        if(UserPrefs.getAccountType() == AccountType.Admin){
            baseViewHolder.getView(R.id.tv_stop_order).setVisibility(View.VISIBLE);
            serviceInfo = "已服务："+orderList.getServiceCount()+"/"+orderList.getPayCount();
            showPayCount = true;

        }else {
            baseViewHolder.getView(R.id.tv_stop_order).setVisibility(View.GONE);
            // For non-admins, the pay-count badge and the bottom bar both start out shown only for
            // orders waiting to be accepted.
            showPayCount = (orderList.getState() == OrderStatus.待接单.getLabel());
            showBottom = showPayCount;
            serviceInfo = "第"+orderList.getServiceIndex()+"次服务";
            // In service, the time line keeps only its label, and the start time goes to
            // txt_service_info instead (showServeTime). rl_hint becomes the "complete this
            // service" action, and the bottom bar is forced visible.
            if (orderList.getState() == OrderStatus.服务中.getLabel()) {
                baseViewHolder.getView(R.id.txt_acceptname).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.rl_hint).setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.rl_hint,"完成本次服务");
                timeText = "服务时间：";
                showBottom = true;
                showServeTime = true;
            } else if (orderList.getState() == OrderStatus.已完成.getLabel()){
                timeText = "完成时间："+finishDate;
                baseViewHolder.getView(R.id.txt_acceptname).setVisibility(View.GONE);
            }else if (orderList.getState() == OrderStatus.已取消.getLabel()){
                timeText = "取消时间："+stopDate;
                baseViewHolder.getView(R.id.txt_acceptname).setVisibility(View.GONE);
            }
        }

        // This result can still be overridden by the check a few lines below.
        baseViewHolder.getView(R.id.ll_bottom_btn).setVisibility(showBottom? View.VISIBLE:View.GONE);
        baseViewHolder.addOnClickListener(R.id.rl_hint,R.id.tv_stop_order,R.id.txt_service_info);
        baseViewHolder.getView(R.id.txt_hospital).setVisibility(orderList.isNeedHandRefund() ? View.VISIBLE:View.GONE);
        baseViewHolder.getView(R.id.txt_day).setVisibility(showPayCount? View.VISIBLE:View.GONE);
        baseViewHolder.setText(R.id.txt_serve_info,serviceInfo);
        // A final override: if the state switch hid rl_handle (states 3 and 4) and nobody has
        // accepted the order, the bottom bar is hidden regardless of showBottom.
        if(baseViewHolder.getView(R.id.rl_handle).getVisibility() == View.GONE && TextUtils.isEmpty(orderList.getAcceptName())){
            baseViewHolder.getView(R.id.ll_bottom_btn).setVisibility(View.GONE);
        }

        baseViewHolder.getView(R.id.txt_service_info).setVisibility(showServeTime? View.VISIBLE:View.GONE);
        // The start time is always written here, but it is visible only for a non-admin row in
        // service.
        baseViewHolder.setText(R.id.txt_service_info,startDate);

        baseViewHolder.setText(R.id.txt_blue, timeText);

    }
}
