/*
 * Shows an order's settlement totals from a CheckComputRes, each prefixed with a yuan sign.
 */
package com.tormedex.manager.activitys.globalview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.InjectLinearLayout;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.res.CheckComputRes;

@LayoutRes(R.layout.layout_order_check_info)
public class OrderCheckInfo extends InjectLinearLayout {
    @BindView
    TextView mReCharged;
    @BindView
    TextView mConsumed;
    @BindView
    TextView mArrears;
    @BindView
    TextView mRefund;
    public OrderCheckInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Values are concatenated exactly as returned, with no formatting; for example, a consumed
     * amount of 12.5 shows "¥12.5". The refund field uses getNeedRefund.
     */
    public void setData(CheckComputRes res) {
        mReCharged.setText("¥" + res.getReCharged());
        mConsumed.setText("¥" + res.getConsumed());
        mArrears.setText("¥" + res.getArrears());
        mRefund.setText("¥" + res.getNeedRefund());
    }
}
