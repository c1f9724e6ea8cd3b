/*
 * Binds one surcharge refund line per row, showing the fee item name, the paid and refunded
 * amounts in 元, and the pay and refund times formatted with DateUtil2.datePattern.
 */
package com.tormedex.manager.adapter.surcharge;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.surcharge.DetailsSurchargeRefundList;

import java.util.List;

public class RefundDetailAdapter extends BaseQuickAdapter<DetailsSurchargeRefundList, BaseViewHolder> {

    public RefundDetailAdapter(List<DetailsSurchargeRefundList> data) {
        super(R.layout.item_surcharge_money_refund_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailsSurchargeRefundList item) {
        // A full-width colon is appended so the name reads as a label before the amounts.
        helper.setText(R.id.tv_suggest_item_name, item.getAdditionalFeeItemName()+"：");
        helper.setText(R.id.tv_refund_money, NumberFormats.formatAmount(item.getPayAmount()) + "元");
        helper.setText(R.id.tv_refund_amount, NumberFormats.formatAmount(item.getRefundAmount()) + "元");
        helper.setText(R.id.tv_refund_receipt_time, "时间：" + DateUtil2.formatDateTime(item.getPayTime(), DateUtil2.datePattern));
        helper.setText(R.id.tv_refund_money_time, "时间：" + DateUtil2.formatDateTime(item.getRefundTime(), DateUtil2.datePattern));
        // Forwards taps to the item-child click listener; SurchargeRefundAdapter sets that
        // listener to open the order detail screen.
        helper.addOnClickListener(R.id.suffix_text);
    }
}
