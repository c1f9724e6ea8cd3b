/*
 * Renders a cancelled order as a list row: care type, meal name and daily price, patient name,
 * gender icon, age, service address, cancel time and who cancelled it. The bound order is kept in
 * a field, so the call button's click listener dials the phone of whichever order was bound to
 * this holder most recently.
 */
package com.tormedex.manager.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.model.Order;
import com.tormedex.manager.utils.UiUtils;

import java.util.Map;

@LayoutRes(2131493541)
public class OrderInfoHolder extends BaseHolder {
    /**
     * Replaced on every bind; the call listener reads this field when clicked instead of capturing
     * a local copy.
     */
    Order order;
    @BindView
    TextView mEscort;
    @BindView
    TextView mInnate;
    @BindView
    TextView mMealPrice;
    @BindView
    TextView tv_open_order;

    @BindView
    TextView mName;
    @BindView
    ImageView mGander;
    @BindView
    TextView mAge;
    @BindView
    TextView mServiceAddress;
    @BindView
    TextView mCancelTime;
    @BindView
    TextView mDealName;
    @BindView
    ImageView mCall;

    @Override
    protected void bindPosition(final Context context, Object object, Map options, int position, int count) {
        super.bindPosition(context, object, options, position, count);
        order = (Order) object;
        // Care type 0 shows dedicated care (专人照护); any other value shows shift care (轮班照护).
        mEscort.setText(order.getCareType() == 0 ? "专人照护" : "轮班照护");
        mInnate.setText(order.getMealName());
        mMealPrice.setText(NumberFormats.formatFloatSimple(order.getMealPrice()) + "元/天");

        mName.setText(order.getPatientName());
        // Only the exact string 男 (male) picks the first icon; any other value, including an empty
        // string, picks the second. A null gender would throw here.
        if (order.getPatientGender().equals("男")) {
            mGander.setImageResource(2131624329);
        } else {
            mGander.setImageResource(2131624328);
        }
        mAge.setText(order.getPatientAge() + "岁");
        mServiceAddress.setText(order.getServiceAddress());
        mCancelTime.setText(DateUtil2.formatDateTime(order.getCancelTime(), DateUtil2.minutePattern));

        // An empty or null canceller name blanks the field. Cancel type 1 prefixes 管理员-
        // (administrator) to the name.
        if (TextUtils.isEmpty(order.getCancleName())) {
            mDealName.setText("");
        } else {
            if (order.getCancleType() == 1) {
                mDealName.setText("管理员-" + order.getCancleName());
            } else {
                mDealName.setText(order.getCancleName());
            }
        }
        tv_open_order.setVisibility(order.isOpenOrder() ? View.VISIBLE : View.GONE);
        // context is cast to Activity when the button is clicked, so this holder must be bound
        // with an Activity context.
        mCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.callPhone((Activity)context,order.getPatientPhone());
            }
        });
    }
}
