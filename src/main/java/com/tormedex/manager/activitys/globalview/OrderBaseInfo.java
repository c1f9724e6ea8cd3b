package com.tormedex.manager.activitys.globalview;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.InjectLinearLayout;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.ai.ChatConsultationActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.enums.OrderChannel;
import com.tormedex.manager.model.Address;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.OrderInfo;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;

import org.simple.eventbus.EventBus;

@LayoutRes(R.layout.layout_order_base_info)
public class OrderBaseInfo extends InjectLinearLayout {
    @BindView
    TextView mName;
    @BindView
    TextView mAge;
    @BindView
    TextView mServiceAddress;
    @BindView
    TextView mDayPraice;
    @BindView
    ImageView mGander;
    @BindView
    TextView isWeiXin;
    @BindView
    ImageView mState;
    @BindView
    TextView tv_open_order;
    @BindView
    ConstraintLayout clChat;
    @BindView
    RelativeLayout rlYuan;
    @BindView
    ConstraintLayout clOriginalOrder;
    @BindView
    ImageView ivPrompt;
    @BindView
    TextView tvChatTitle;

    private Context context;
    private ConfirmDialog2 tipDialog;

    public OrderBaseInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Dismisses a tip dialog still on screen before building a new one, so repeated taps never
     * stack dialogs.
     */
    private void showTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new ConfirmDialog2(context, "该订单是由原订单结算自动生成的， 原订单的协议签字记录、备注、照护 记录等信息均转移至该订单，原订单 相关信息任然保留。");
        tipDialog.initView();
        tipDialog.showCancelButton("我知道了");
    }

    public void setData(Order order) {
        mName.setText(order.getPatientName());
        tvChatTitle.setText("照护" + order.getPatientName() + "需要注意什么事项？");
        // Only "男" selects the male icon; any other gender value shows the female icon.
        if (order.getPatientGender().equals("男"))
            mGander.setImageResource(R.mipmap.ic_z_male);
        else
            mGander.setImageResource(R.mipmap.ic_z_female);
        mAge.setText(order.getPatientAge() + "岁");

        // Each known channel sets its own badge shape and label; a channel matching none of the
        // four leaves the badge as the layout or an earlier bind left it.
        if (order.getChannel().equals(OrderChannel.公众号下单.getType())) {
            isWeiXin.setBackgroundResource(R.drawable.shape_blue_one);
            isWeiXin.setText("微信");
        } else if (order.getChannel().equals(OrderChannel.管理员APP端录入.getType())) {
            isWeiXin.setBackgroundResource(R.drawable.shape_blue_two);
            isWeiXin.setText("录单");
        } else if (order.getChannel().equals(OrderChannel.用户在小程序下单.getType())) {
            isWeiXin.setBackgroundResource(R.drawable.shape_blue_five);
            isWeiXin.setText("小程序");
        } else if (order.getChannel().equals(OrderChannel.立式屏下单.getType())) {
            isWeiXin.setBackgroundResource(R.drawable.shape_red);
            isWeiXin.setText("立屏");
        }

        Address address = order.getAddress();
        // An address with neither a department id nor a hospital id shows just the place;
        // otherwise hospital, department and place are joined with no separator.
        if (TextUtils.isEmpty(address.getDepartId()) && TextUtils.isEmpty(address.getHospitalId())) {
            mServiceAddress.setText("护理地点：" + address.getPlace());
        } else {
            mServiceAddress.setText("护理地点：" + address.getHospitalName() + address.getDepartName() + address.getPlace());
        }
        // The saved value includes the "护理地点：" prefix, since it is read back from the view.
        UserPrefs.putString("serviceAddress", mServiceAddress.getText().toString());

        // State 1 picks one of three icons: to-be-processed is checked first, then dispatched, and
        // otherwise ic_quxiao. Only the dispatched case posts true with the tag
        // "RETURN_TO_ORDER_STATUS". States 2 and 3 have their own icons, and any other state
        // leaves the icon unchanged.
        if (order.getState() == 1) {
            if (order.isToBeProcessed()) {
                mState.setImageResource(R.mipmap.ic_shenhe);
            } else {
                if (order.isDispatch()) {
                    mState.setImageResource(R.mipmap.ic_queding);
                    EventBus.getDefault().post(true, "RETURN_TO_ORDER_STATUS");
                } else
                    mState.setImageResource(R.mipmap.ic_quxiao);
            }
        }

        if (order.getState() == 2) {
            mState.setImageResource(R.mipmap.ic_fuwuzhong);
        }

        if (order.getState() == 3) {
            mState.setImageResource(R.mipmap.ic_yiguoq);
        }

        tv_open_order.setVisibility(order.isOpenOrder() ? View.VISIBLE : View.GONE);
        // The original-order row shows only when the order has a parentId; its tap opens
        // OrderDetailActivity with that parentId as "orderNum".
        if (TextUtils.isEmpty(order.getParentId())) {
            clOriginalOrder.setVisibility(GONE);
        } else {
            clOriginalOrder.setVisibility(VISIBLE);
        }

        rlYuan.setOnClickListener(v -> {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderNum", order.getParentId());
            context.startActivity(intent);
        });

        ivPrompt.setOnClickListener(v -> showTipDialog());

        clChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The department name is read from the order's address at tap time.
                context.startActivity(new Intent(context, ChatConsultationActivity.class).putExtra("departName", order.getAddress().getDepartName()));
            }
        });
    }

    public void setData(OrderInfo info) {
        // The price is stored before the check, so an empty or "0" value is saved unchanged even
        // though "0元/天" is shown. For example, "150" shows "150元/天", while "0.00" is not treated
        // as zero and shows "0.00元/天".
        UserPrefs.putString("unitPrice", info.getUnitPrice());
        if (!TextUtils.isEmpty(info.getUnitPrice()) && !info.getUnitPrice().equals("0"))
            mDayPraice.setText(info.getUnitPrice() + "元/天");
        else
            mDayPraice.setText("0元/天");
    }
}
