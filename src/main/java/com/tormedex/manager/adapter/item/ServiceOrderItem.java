/*
 * Binds one service order card with address, patient, avatar, channel badge, unit price, taker and
 * marker icons. Dispatch tags and the arrange-caregivers button show only when the context is
 * ServiceOrderActivity. Taps on that button go to the DragSwipeListener presenter as onItemSwipe
 * with the row position.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.activitys.order.ServiceOrderActivity;
import com.tormedex.manager.adapter.DragSwipeListener;
import com.tormedex.manager.enums.OrderChannel;
import com.tormedex.manager.model.Order;

import java.util.Map;

@LayoutRes(2131493586)
public class ServiceOrderItem extends BaseHolder<DragSwipeListener> {

    @BindView
    TextView mServiceAddress;
    @BindView
    TextView mName;
    @BindView
    TextView mWeiXin;
    @BindView
    TextView mTakerName;
    @BindView
    TextView mDispatch;
    @BindView
    LinearLayout ll_address;
    @BindView
    TextView tvProphetic;
    @BindView
    TextView tvUnitPrice;
    @BindView
    TextView tv_open_order;
    @BindView
    TextView tvArrangeCaregivers;
    @BindView
    TextView tvCarryoverOrder;
    @BindView
    ImageView ivNotes;
    @BindView
    ImageView ivAvatar;

    @Override
    protected void bindPosition(Context context, Object data, Map datas, int position, int count) {
        super.bindPosition(context, data, datas, position, count);
        Order order = (Order) data;

        mServiceAddress.setText(order.getServiceAddress());
        mName.setText(order.getPatientName());


        RequestOptions options = new RequestOptions();
        options.placeholder(2131624041);
        Glide.with(context).load(order.getUserHeadUrl()).apply(options).into(ivAvatar);


        // Four channel types get their own badge; any other value sets neither text nor
        // background, so the badge keeps what it last showed.
        if(order.getChannel().equals(OrderChannel.公众号下单.getType())){
            mWeiXin.setBackgroundResource(2131231425);
            mWeiXin.setText("微信");
        }else if(order.getChannel().equals(OrderChannel.管理员APP端录入.getType())){
            mWeiXin.setBackgroundResource(2131231428);
            mWeiXin.setText("录单");
        }else if(order.getChannel().equals(OrderChannel.用户在小程序下单.getType())){
            mWeiXin.setBackgroundResource(2131231430);
            mWeiXin.setText("小程序");
        }else if(order.getChannel().equals(OrderChannel.立式屏下单.getType())){
            mWeiXin.setBackgroundResource(2131231375);
            mWeiXin.setText("立屏");
        }

        // the dispatch state is only shown inside the service order screen
        boolean show_dispatch = context.getClass() == ServiceOrderActivity.class;
        // After this block show_dispatch is true only for an undispatched order inside
        // ServiceOrderActivity, and it alone controls tvArrangeCaregivers below. For example, a
        // dispatched order that is still to be processed gets the "待处理" tag but no arrange button.
        if (show_dispatch) {
            if (!order.isDispatch()) {
                mDispatch.setVisibility(View.VISIBLE);
                mDispatch.setText("待派工");
                mDispatch.setBackground(context.getResources().getDrawable(2131231491));
                show_dispatch = true;
            }else {
                if(order.isToBeProcessed()){
                    mDispatch.setVisibility(View.VISIBLE);
                    mDispatch.setText("待处理");
                    mDispatch.setBackground(context.getResources().getDrawable(2131231480));
                }else {
                    mDispatch.setVisibility(View.GONE);
                }

                show_dispatch = false;
            }
        }else{
            mDispatch.setVisibility(View.GONE);
            show_dispatch = false;
        }
        // Each of these markers follows one boolean and is reset on every bind, so recycled rows
        // carry no stale flags.
        tvProphetic.setVisibility(order.isPreArrange()?View.VISIBLE:View.GONE);
        // Unlike the other markers, the unit price line is never hidden.
        tvUnitPrice.setVisibility(View.VISIBLE);
        // A null, empty or "0" price all print 0; any other string is shown as is, e.g. "150"
        // gives "今日单价：150元".
        if(TextUtils.isEmpty(order.getUnitPrice()) || order.getUnitPrice().equals("0")){
            tvUnitPrice.setText("今日单价：0元");
        }else {
            tvUnitPrice.setText("今日单价：" + order.getUnitPrice() + "元");
        }
        if(order.isOpenOrder()){
            tv_open_order.setVisibility(View.VISIBLE);
        }else {
            tv_open_order.setVisibility(View.GONE);
        }

        if (order.getTakerName().equals("")) {
            mTakerName.setVisibility(View.GONE);
        } else {
            mTakerName.setVisibility(View.VISIBLE);
            mTakerName.setText("接单人：" + order.getTakerName());
        }

        tvArrangeCaregivers.setVisibility(show_dispatch?View.VISIBLE:View.GONE);
        // Set even when the button is GONE; a GONE view gets no taps, so onItemSwipe fires only on
        // rows where show_dispatch ended true, and never without a presenter.
        tvArrangeCaregivers.setOnClickListener(v -> {
            if (presenter != null) {
                presenter.onItemSwipe(position);
            }
        });

        ivNotes.setVisibility(order.isHasRemark()?View.VISIBLE:View.GONE);

        // A null or empty parent ID hides tvCarryoverOrder; any other value shows it.
        if(TextUtils.isEmpty(order.getParentId())){
            tvCarryoverOrder.setVisibility(View.GONE);
        }else {
            tvCarryoverOrder.setVisibility(View.VISIBLE);
        }



    }
}
