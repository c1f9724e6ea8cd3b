/*
 * Renders one order that has arrears as a shadowed card: patient, department and bed, amount owed,
 * channel badge, last payment time and status flags. Tapping the card opens OrderDetailActivity
 * with the order ID. The check icon and call-now button pass the row position to the
 * ArrearItemListener presenter. Call-now reaches the presenter only when the Ultimate preference
 * is on; otherwise a ConfirmDialog3 prompt appears, and confirming it runs onConfirm.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.BaseHolder;
import app.network.HolderPresenter;
import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import app.widget.shadow.CardStyler;

import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.activitys.projectServer.ProjectServerActivity;
import com.tormedex.manager.enums.OrderChannel;
import com.tormedex.manager.model.ArrearOrder;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;

import java.text.ParseException;
import java.util.Map;

@LayoutRes(2131493678)
public class ArrearOrderItem extends BaseHolder<ArrearOrderItem.ArrearItemListener> implements ConfirmDialog3.ConfirmListener{

    @BindView
    TextView tvName;
    @BindView
    TextView tvDepartmentBad;
    @BindView
    TextView tvPrice;
    @BindView
    TextView tvOpenOrder;
    @BindView
    ImageView ivCheck;
    @BindView
    TextView tvCallNow;
    @BindView
    TextView tvChannel;
    @BindView
    TextView tvTime;
    @BindView
    LinearLayout Ultimate;
    @BindView
    ConstraintLayout mCardView;


    /**
     * Saved during bind because onConfirm takes no arguments; it holds the context of the latest
     * bind, so onConfirm needs at least one bind first.
     */
    private Context context;
    ArrearOrder order;
    /**
     * Read from UserPrefs on each bind and checked later by the call-now click handler, so a
     * changed preference applies only after the row is rebound.
     */
    private boolean ultimate;

    @Override
    protected void bindPosition(final Context context, final Object data, Map datas, final int position, int count) {
        super.bind(context, data);
        this.order = (ArrearOrder) data;
        this.context = context;
        ultimate = UserPrefs.getBoolean("Ultimate",false);

        CardStyler.apply(mCardView,
                context.getResources().getColor(2131100007),
                (int)DisplayUtils.dpToPx(context,10.0f),
                context.getResources().getColor(2131099657),
                (int)DisplayUtils.dpToPx(context,5.0f),
                0,0);

        tvName.setText(order.getPatientName());
        // Department and bed are joined with a dash and the 床 suffix, e.g. department A and bed 12
        // give "A-12床".
        tvDepartmentBad.setText(order.getDepartmentName() + "-" + order.getBedNum() + "床");
        tvPrice.setText(NumberFormats.formatFloatSimple(order.getArrears()));

        // A channel other than these three sets neither text nor background, so the badge keeps
        // whatever the view last showed.
        if(order.getChannel().equals(OrderChannel.公众号下单.getType())){
            tvChannel.setBackgroundResource(2131231425);
            tvChannel.setText("微信");
        }else if(order.getChannel().equals(OrderChannel.管理员APP端录入.getType())){
            tvChannel.setBackgroundResource(2131231428);
            tvChannel.setText("录单");
        }else if(order.getChannel().equals(OrderChannel.用户在小程序下单.getType())){
            tvChannel.setBackgroundResource(2131231430);
            tvChannel.setText("小程序");
        }

        long lastTime = order.getLastTime();

        // A formatting failure is only printed; tvTime then keeps its previous text.
        try {
            String time = DateUtil2.formatDateTime(lastTime, DateUtil2.minutePattern);
            tvTime.setText("最近缴费日期：" + time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvOpenOrder.setVisibility(order.isOpenOrder()?View.VISIBLE:View.GONE);

        mCardView.setOnClickListener(v->{
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderNum",order.getOrderId());
            context.startActivity(intent);
        });


        ivCheck.setVisibility(order.isMultipleChoice()?View.VISIBLE:View.GONE);
        ivCheck.setImageResource(order.isClick()?2131624629:2131624542);
        // The tap only passes the bound position on and does nothing without a presenter; the icon
        // image follows isClick only when the row is rebound.
        ivCheck.setOnClickListener(v -> {
            if (presenter != null) {
                presenter.onCheck(position);
            }
        });

        tvCallNow.setOnClickListener(v -> {

            if(ultimate){
                if (presenter != null) {
                    presenter.onCallNow(position);
                }
            }else {
                ConfirmDialog3.createWithIcon(context,"该功能为旗舰版享有，请购买至旗舰版使用。","前往购买",this,true);
            }
        });

        // Both branches set enabled state, text, colour, background and banner visibility, so a
        // recycled row carries nothing over. An order already handled today gets a disabled,
        // background-less button and a hidden Ultimate banner. Otherwise the banner shows only
        // when the ultimate flag is off.
        if (order.isExpediting()) {
            tvCallNow.setEnabled(false);
            tvCallNow.setText("今日已催费");
            tvCallNow.setTextColor(ContextCompat.getColor(context, 2131099787));
            tvCallNow.setBackground(null);
            Ultimate.setVisibility(View.GONE);
        } else {
            tvCallNow.setEnabled(true);
            tvCallNow.setText("催费");
            if(ultimate){
                tvCallNow.setBackgroundResource(2131231381);
                tvCallNow.setTextColor(ContextCompat.getColor(context, 2131099906));
                Ultimate.setVisibility(View.GONE);
            }else {
                tvCallNow.setBackgroundResource(2131230906);
                tvCallNow.setTextColor(ContextCompat.getColor(context, 2131100007));
                Ultimate.setVisibility(View.VISIBLE);
            }
        }

    }

    public interface ArrearItemListener extends HolderPresenter {

        void onCallNow(int position);

        void onCheck(int position);
    }

    /**
     * Runs after the ConfirmDialog3 prompt is confirmed and starts ProjectServerActivity with a
     * typeTags extra, using the context saved by the last bind.
     */
    @Override
    public void onConfirm() {
        Intent intent = new Intent(context, ProjectServerActivity.class);
        intent.putExtra("typeTags","购买旗舰版");
        context.startActivity(intent);
    }

}
