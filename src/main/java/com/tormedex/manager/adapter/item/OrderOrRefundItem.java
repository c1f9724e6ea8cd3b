/*
 * Fills one row from either an Order or a Refund, choosing the getters and the number caption
 * ("订单号：" or "退款单号：") by the data's exact class.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.Refund;

import java.util.Map;

@LayoutRes(2131493584)
public class OrderOrRefundItem extends BaseHolder {
    @BindView
    TextView mName;
    @BindView
    TextView mGander;
    @BindView
    TextView mAge;
    @BindView
    TextView text;
    @BindView
    TextView mNumber;

    @Override
    protected void bindPosition(Context context, Object data, Map datas, int position, int count) {
        super.bindPosition(context, data, datas, position, count);
        // Comparing getClass() with == matches only these exact classes, so a subclass instance or
        // any other type falls through both branches and leaves the views unchanged.
        if (data.getClass()== Order.class) {
            Order order = (Order) data;
            mName.setText(order.getPatientName());
            mGander.setText(order.getPatientGender());
            // Age is followed by the 岁 suffix, e.g. 35 becomes "35岁".
            mAge.setText(order.getPatientAge() + "岁");
            text.setText("订单号：");
            mNumber.setText(order.getOrderNumber());
        } else if (data.getClass() == Refund.class) {
            Refund refund = (Refund) data;
            mName.setText(refund.getName());
            mGander.setText(refund.getGander());
            mAge.setText(refund.getAge() + "岁");
                text.setText("退款单号：");
                mNumber.setText(refund.getRefundNumber());
        }
    }
}
