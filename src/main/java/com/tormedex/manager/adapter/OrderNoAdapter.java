package com.tormedex.manager.adapter;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.invoice.OrderNumList;

import java.util.List;

/**
 * One row per order number, showing only getOrderNo.
 */
public class OrderNoAdapter extends b_2<OrderNumList, c_2> {
    public OrderNoAdapter(int layoutResId, List<OrderNumList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void q(c_2 helper, OrderNumList item) {
        helper.n(R.id.tv_order_no, item.getOrderNo());
    }
}
