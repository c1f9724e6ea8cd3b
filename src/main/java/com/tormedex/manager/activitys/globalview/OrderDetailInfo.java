/*
 * Fills a fixed set of order text fields from one Order in setData, formatting times with a
 * minute-precision pattern and appending units or labels. The contact phone is underlined and made
 * clickable, dialing the patient's number through UiUtils with the stored context cast to
 * Activity.
 */
package com.tormedex.manager.activitys.globalview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.InjectLinearLayout;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.utils.UiUtils;

/**
 * 订单详情 基本信息
 */
@LayoutRes(R.layout.orderdetailinfo)
public class OrderDetailInfo extends InjectLinearLayout {

    @BindView
    TextView mOrderNum;
    @BindView
    TextView mCareType;
    //订单来源
    @BindView
    TextView mOrderFrom;
    @BindView
    TextView mContactName;
    @BindView
    TextView mContactPhone;
    @BindView
    TextView mCreateTime;
    @BindView
    TextView mAppointTime;
    @BindView
    TextView mTakerName;
    @BindView
    TextView mMealName;
    @BindView
    TextView mMealPrice;
    @BindView
    TextView tvModifications;
    @BindView
    TextView tvEndingTime;
    @BindView
    TextView tvOrderReceivingTime;

    /**
     * Kept from the constructor only for the phone click, which casts it to Activity, so the
     * layout must be inflated in an Activity.
     */
    private final Context context;

    public OrderDetailInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setData(Order order) {
        mOrderFrom.setText(order.getHospital());
        mContactName.setText(order.getContactName() + " ");
        mContactPhone.setText("(" + order.getPatientPhone() + ")");
        // OR keeps the existing paint flags and adds underline to them.
        mContactPhone.setPaintFlags(mContactPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The lambda captures this order; calling setData again replaces the listener with one for
        // the new order.
        mContactPhone.setOnClickListener(v -> {
            UiUtils.callPhone((Activity) context, order.getPatientPhone());
        });
        mCreateTime.setText(DateUtil2.formatDateTime(order.getCreateTime(), DateUtil2.minutePattern));
        // An appoint time of 0 means none is set and is shown as "--"; the end and accept times
        // below have no such check.
        if (order.getAppointTime() != 0) {
            mAppointTime.setText(DateUtil2.formatDateTime(order.getAppointTime(), DateUtil2.minutePattern));
        } else {
            mAppointTime.setText("--");
        }
        mOrderNum.setText(order.getOrderNumber());
        mTakerName.setText(order.getTakerName());
        // Care type 0 shows the dedicated-care label, and any other value shows the shift-care
        // label.
        mCareType.setText(order.getCareType()==0?"专人照护":"轮班照护");
        mMealName.setText(order.getMealName());
        mMealPrice.setText(NumberFormats.formatFloatSimple(order.getMealPrice()) + "元/天");
        tvModifications.setText(order.getUpdateCount() + "次");
        tvEndingTime.setText(DateUtil2.formatDateTime(order.getEndTime(), DateUtil2.minutePattern));
        tvOrderReceivingTime.setText(DateUtil2.formatDateTime(order.getAcceptTime(), DateUtil2.minutePattern));
    }
}
