/*
 * Binds a payment flow row: the flow number, an amount labelled by payment channel, and a refund
 * button whose text, colour, background and click handling depend on the flow state. Clicking an
 * enabled refund button forwards only the row position to the OnItemClickListener presenter.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.model.Flow;

import java.util.Map;

@LayoutRes(R.layout.node_item_flow)
public class FlowHolder extends BaseHolder<OnItemClickListener> {


    @BindView
    TextView mPrice;
    @BindView
    Button mRefund;
    @BindView
    TextView mFlowId;
    @BindView
    ImageView mImage;

    @Override
    protected void bindPosition(Context context, Object object, Map<Object, Object> extras, final int position, int max) {
        super.bindPosition(context, object, extras, position, max);
        Flow flow = (Flow) object;
        mFlowId.setText(flow.getFlowNumber());
        // Mode 1 is labelled WeChat, 2 Alipay, 3 to 5 cash and 10 a voided coupon; any other mode
        // leaves mPrice holding whatever text it had from its last binding.
        switch (flow.getMode()) {
            case 1:
                mPrice.setText("微信：¥" + flow.getAmount());
                break;
            case 2:
                mPrice.setText("支付宝：¥" + flow.getAmount());
                break;
            case 3:
            case 4:
            case 5:
                mPrice.setText("现金：¥" + flow.getAmount());
                break;
            case 10:
                mPrice.setText("优惠券作废：¥" + flow.getAmount());
                break;
        }
        // State 0 always offers a refund, state 2 shows a completed label with no listener, and
        // any value outside 0 to 2 leaves the button as it was previously bound.
        switch (flow.getState()) {
            case 0:
                mRefund.setText("退款");
                mRefund.setTextColor(context.getResources().getColor(R.color.white));
                mRefund.setBackgroundResource(2131231296);
                mRefund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) presenter.onItemClick(position);
                    }
                });
                break;
            case 1:
                // In state 1 the cash modes 3, 4 and 5 still get the active refund button, while
                // other channels show an in-progress label in gray on a transparent background.
                if (flow.getMode() == 3 || flow.getMode() == 4 || flow.getMode() == 5) {
                    mRefund.setText("退款");
                    mRefund.setTextColor(context.getResources().getColor(R.color.white));
                    mRefund.setBackgroundResource(2131231296);
                    mRefund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (presenter != null) presenter.onItemClick(position);
                        }
                    });

                } else {
                    mRefund.setText("进行中");
                    mRefund.setTextColor(context.getResources().getColor(R.color.gray2));
                    mRefund.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    // Clearing the listener matters because holders are reused; otherwise a refund
                    // click attached for an earlier row would stay live on this one.
                    mRefund.setOnClickListener(null);
                }
                break;
            case 2:
                mRefund.setText("已完成");
                mRefund.setTextColor(context.getResources().getColor(R.color.green2));
                mRefund.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                mRefund.setOnClickListener(null);
                break;
        }
    }
}
