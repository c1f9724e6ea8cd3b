/*
 * Binds an Order into a list row and lets the user mark it for invoicing. Patient, address,
 * avatar, end time, channel label, taker, open-order tag, invoice marker and remark icon all come
 * from the Order. The check icon, shown only while the order is selected, toggles the order's bill
 * flag in place and then reports the same Order through OrderBillListener.onBillChanged.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.network.HolderPresenter;
import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.enums.OrderChannel;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.view.TopAnimatedToast;

import java.text.ParseException;
import java.util.Map;

@LayoutRes(2131493534)
public class OrderHolder extends BaseHolder<OrderHolder.OrderBillListener> {

    @BindView
    TextView mName;
    @BindView
    TextView mServiceAddress;
    @BindView
    TextView tvTime;
    @BindView
    TextView mWeiXin;
    @BindView
    TextView mTakerName;
    @BindView
    TextView tv_open_order;
    @BindView
    RelativeLayout mTypeImage;
    @BindView
    ImageView iv_check;
    @BindView
    ImageView ivAvatar;
    @BindView
    ImageView ivNotes;


    @Override
    protected void bindPosition(Context context, Object o, Map map, final int position, int count) {
        super.bindPosition(context, o, map, position, count);
        /*
        * 获取数据把其设置到视图中
        * */
        final Order order = (Order) o;
        mServiceAddress.setText(order.getServiceAddress());
        mName.setText(order.getPatientName());
        RequestOptions options = new RequestOptions();
        options.placeholder(2131624041);
        Glide.with(context).load(order.getUserHeadUrl()).apply(options).into(ivAvatar);
        // A formatting failure is caught and printed, and tvTime keeps whatever text it had
        // before.
        try {
            tvTime.setText("结束时间：" + DateUtil2.formatDateTime(order.getEndTime(), DateUtil2.minutePattern));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The channel is compared with four OrderChannel types, each with its own background and
        // label. An unmatched channel leaves the badge unchanged, and a null channel throws.
        if (order.getChannel().equals(OrderChannel.公众号下单.getType())) {
            mWeiXin.setBackgroundResource(2131231425);
            mWeiXin.setText("微信");
        } else if (order.getChannel().equals(OrderChannel.管理员APP端录入.getType())) {
            mWeiXin.setBackgroundResource(2131231428);
            mWeiXin.setText("录单");
        } else if (order.getChannel().equals(OrderChannel.用户在小程序下单.getType())) {
            mWeiXin.setBackgroundResource(2131231430);
            mWeiXin.setText("小程序");
        } else if (order.getChannel().equals(OrderChannel.立式屏下单.getType())) {
            mWeiXin.setBackgroundResource(2131231375);
            mWeiXin.setText("立屏");
        }
        // Only an exactly empty taker name hides the line.
        if (order.getTakerName().equals("")) {
            mTakerName.setVisibility(View.GONE);
        } else {
            mTakerName.setVisibility(View.VISIBLE);
            mTakerName.setText("接单人：" + order.getTakerName());
        }
        if (order.isOpenOrder()) {
            tv_open_order.setVisibility(View.VISIBLE);
        } else {
            tv_open_order.setVisibility(View.GONE);
        }

        // A non-empty invoice id means an invoice already exists; it shows this marker, and the
        // click handler below uses it to block marking the order for billing.
        if (TextUtils.isEmpty(order.getInvoiceId())) {
            mTypeImage.setVisibility(View.GONE);
        } else {
            mTypeImage.setVisibility(View.VISIBLE);
        }
        if (order.isSelected()) {
            iv_check.setVisibility(View.VISIBLE);
        } else {
            iv_check.setVisibility(View.GONE);
        }
        // The icon reflects the bill flag at bind time. The click below changes the flag but not
        // the icon, so the new state appears only when the row is bound again.
        iv_check.setImageDrawable(order.isBill() ? context.getResources().getDrawable(2131624085) : context.getResources().getDrawable(2131624541));
        // Clearing a bill mark is allowed at any time. Setting one requires an empty invoice id;
        // otherwise a toast says the order already has an invoice. The presenter is notified in
        // every case, including a refused one where the order is unchanged.
        iv_check.setOnClickListener(v -> {
            if (order.isBill()) {
                order.setBill(false);
            } else if (TextUtils.isEmpty(order.getInvoiceId())) {
                order.setBill(true);
            } else {
                TopAnimatedToast.create(context).setMessage("该订单已开过发票！").show();
            }
            if (presenter != null) {
                presenter.onBillChanged(order);
            }
        });

        ivNotes.setVisibility(order.isHasRemark() ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives the same Order instance whose bill flag the click handler may have just changed.
     */
    public interface OrderBillListener extends HolderPresenter {
        void onBillChanged(Order order);
    }
}
