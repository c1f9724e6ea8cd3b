/*
 * Lists order methods by their key text in the fixed item_orders_method layout, with the selected
 * one in blue and the others in dark gray. The color is set for both states, so recycled rows
 * follow each item's current flag.
 */
package com.tormedex.manager.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.OrderMethodBean;

import java.util.List;

public class OrderMethodAdapter extends BaseQuickAdapter<OrderMethodBean, BaseViewHolder> {

    public OrderMethodAdapter(List<OrderMethodBean> data) {
        super(R.layout.item_orders_method, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderMethodBean item) {

        helper.setText(R.id.tv_orders_method, item.getKeys());
        helper.setTextColor(R.id.tv_orders_method,
                        ContextCompat.getColor(mContext, item.isSelected() ? R.color.text_blue : R.color.text_dark_gray));


    }
}
