/*
 * Binds a refund row: name, service address, the amount due, status markers chosen by comparing
 * the real and should amounts, and a RefundScheduleView progress bar sized to the row. The amounts
 * arrive as strings and are parsed with Float.valueOf, so a non-numeric value throws
 * NumberFormatException during binding.
 */
package com.tormedex.manager.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.sysinfo.ScreenUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Refund;
import com.tormedex.manager.view.RefundScheduleView;

import java.util.Map;

@LayoutRes(R.layout.node_item_refund)
public class RefundHolder extends BaseHolder {


    @BindView
    TextView mName;
    @BindView
    TextView mServiceAddress;
    @BindView
    TextView mRefund;
    @BindView
    RefundScheduleView mProgress;
    @BindView
    ImageView mHasCash;
    @BindView
    TextView mRefunding;
    @BindView
    ImageView mRefundOver;
    @Override
    protected void bindPosition(Context context, Object object, Map extras, int position, int max) {
        super.bindPosition(context, object, extras, position, max);
        Refund refund = (Refund) object;
        mName.setText(refund.getName());
        // The cash marker needs both hasCash and unequal amounts; for example real "50" against
        // should "100" shows it, while "100" against "100.0" parse to the same float and hide it.
        if (refund.isHasCash() && !Float.valueOf(refund.getReal()).equals(Float.valueOf(refund.getShould()))) mHasCash.setVisibility(View.VISIBLE);
        else  mHasCash.setVisibility(View.GONE);
        // Equal amounts mark the refund as finished; otherwise the in-progress label is shown,
        // exactly one of the two being visible.
        if (Float.valueOf(refund.getReal()).equals(Float.valueOf(refund.getShould()))){
            mRefundOver.setVisibility(View.VISIBLE);
            mRefunding.setVisibility(View.GONE);
        }else {
            mRefundOver.setVisibility(View.GONE);
            mRefunding.setVisibility(View.VISIBLE);
        }
        mRefund.setText("¥"+refund.getShould());
        mServiceAddress.setText(refund.getServiceAddress());
        int width;
        // Width is the screen width minus twice a side padding, padding_md_15 from Lollipop on and
        // padding_lg_25 before, and is passed with the should and real amounts to draw the
        // schedule.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            width = ScreenUtils.getScreenSize((Activity) context)[0] -
                    context.getResources().getDimensionPixelOffset(R.dimen.padding_md_15) * 2;

        } else {
            width = ScreenUtils.getScreenSize((Activity) context)[0] -
                    context.getResources().getDimensionPixelOffset(R.dimen.padding_lg_25) * 2;
        }
        mProgress.drawScheduleWithWidth(Float.valueOf(refund.getShould()), Float.valueOf(refund.getReal()), width);
    }
}
