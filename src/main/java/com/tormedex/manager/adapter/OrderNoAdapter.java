/*
 * Shows one order number per row in tv_order_no, using the row layout the caller passes.
 */
package com.tormedex.manager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.invoice.OrderNumList;

import java.util.List;

public class OrderNoAdapter extends BaseQuickAdapter<OrderNumList, BaseViewHolder> {
    public OrderNoAdapter(int layoutResId, List<OrderNumList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderNumList item) {
        helper.setText(R.id.tv_order_no, item.getOrderNo());
    }
}
