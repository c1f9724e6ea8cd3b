/*
 * Binds refund groups, one row per escort order, showing the customer and a masked order number
 * above a nested list of that order's refund lines drawn by RefundDetailAdapter. A tap on a line's
 * suffix_text opens OrderDetailActivity for the row's escort order.
 */
package com.tormedex.manager.adapter.surcharge;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.model.surcharge.DetailsSurchargeRefundBean;

import java.util.List;

public class SurchargeRefundAdapter extends BaseQuickAdapter<DetailsSurchargeRefundBean,BaseViewHolder> {

    public SurchargeRefundAdapter(List<DetailsSurchargeRefundBean> data) {
        super(R.layout.item_surcharge_refund, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailsSurchargeRefundBean item) {
        helper.setText(R.id.tv_customer_name,"客户：" + item.getEscortOrderPationName());
        String orderNo = item.getEscortOrderNo();
        // Keeps the last four characters: 123456 becomes ***3456 after the label, and four or
        // fewer characters leave the text blank.
        if (orderNo.length() > 4){
            helper.setText(R.id.tv_order_no_part,"订单号：***" + orderNo.substring(orderNo.length() - 4));
        }else {
            helper.setText(R.id.tv_order_no_part,"");
        }

        RecyclerView recyclerView = helper.getView(R.id.refund_recycleview);
        // A new layout manager and child adapter are built on each bind, so a recycled row always
        // shows the current item's list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        BaseQuickAdapter adapter = new RefundDetailAdapter(item.getList());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            Intent intent = new Intent(mContext, OrderDetailActivity.class);
            // Uses the outer item's escort order id, so a click on any line opens the same order
            // regardless of child position.
            intent.putExtra("orderNum",item.getEscortOrderId());
            mContext.startActivity(intent);
        });


    }
}
