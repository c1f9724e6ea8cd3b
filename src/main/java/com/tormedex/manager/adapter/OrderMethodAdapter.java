package com.tormedex.manager.adapter;

import android.support.v4.content.ContextCompat;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.OrderMethodBean;

import java.util.List;

public class OrderMethodAdapter extends b_2<OrderMethodBean, c_2> {

    public OrderMethodAdapter(List<OrderMethodBean> data) {
        super(R.layout.item_orders_method, data);
    }

    @Override
    protected void q(c_2 helper, OrderMethodBean item) {

        helper.n(R.id.tv_orders_method, item.getKeys());
        // Colour follows isSelected: text_blue when selected, text_dark_gray otherwise.
        helper.o(R.id.tv_orders_method,
                        ContextCompat.getColor(Z, item.isSelected() ? R.color.text_blue : R.color.text_dark_gray));


    }
}
