package com.tormedex.manager.adapter.surcharge;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.model.surcharge.DetailsSurchargeRefundBean;

import java.util.List;

public class SurchargeRefundAdapter extends b_2<DetailsSurchargeRefundBean,c_2> {

    public SurchargeRefundAdapter(List<DetailsSurchargeRefundBean> data) {
        super(R.layout.item_surcharge_refund, data);
    }

    @Override
    protected void q(c_2 helper, DetailsSurchargeRefundBean item) {
        helper.n(R.id.tv_customer_name,"客户：" + item.getEscortOrderPationName());
        String orderNo = item.getEscortOrderNo();
        // Masks all but the last four characters, so "ABC12345" becomes "订单号：***2345". Four
        // characters or fewer give an empty line. orderNo must not be null.
        if (orderNo.length() > 4){
            helper.n(R.id.tv_order_no_part,"订单号：***" + orderNo.substring(orderNo.length() - 4));
        }else {
            helper.n(R.id.tv_order_no_part,"");
        }

        RecyclerView recyclerView = helper.e(R.id.refund_recycleview);
        // A new layout manager and RefundDetailAdapter are created on every bind, so the nested
        // list always reflects item.getList().
        recyclerView.setLayoutManager(new LinearLayoutManager(this.Z));
        b_2 adapter = new RefundDetailAdapter(item.getList());
        recyclerView.setAdapter(adapter);
        // Every nested row opens the same order, passing the escort order id under "orderNum"
        // whatever position was tapped.
        adapter.a0((quickAdapter, view, position) -> {
            Intent intent = new Intent(Z, OrderDetailActivity.class);
            intent.putExtra("orderNum",item.getEscortOrderId());
            Z.startActivity(intent);
        });


    }
}
