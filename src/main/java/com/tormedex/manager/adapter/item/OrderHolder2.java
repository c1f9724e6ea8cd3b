/*
 * Binds an order row by overriding bind rather than bindPosition: orders that are not bills are
 * hidden, and billed ones show the patient name, the invoice amount with part of its text in red,
 * and the appointment time formatted to the minute. The delete button hands the whole Order to the
 * OrderActionListener presenter.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.network.BaseHolder;
import app.network.HolderPresenter;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Order;

@LayoutRes(R.layout.node_item_order2)
public class OrderHolder2 extends BaseHolder<OrderHolder2.OrderActionListener> {

    @BindView TextView tv_name;
    @BindView TextView tv_amount;
    @BindView TextView tv_departure_time;
    @BindView Button btn_delete;
    @BindView ConstraintLayout cl_item;

    /**
     * Presenter contract for this holder; deleteOrder receives the Order object itself, not a list
     * position.
     */
    public interface OrderActionListener extends HolderPresenter{
        void deleteOrder(Order order);
    }

    @Override
    protected void bind(Context context, Object object) {
        super.bind(context, object);

        Order order = (Order) object;

        if (order.isBill()){
            cl_item.setVisibility(View.VISIBLE);
        } else {
            cl_item.setVisibility(View.GONE);
        }

        tv_name.setText("客户：" +order.getPatientName());

        String moneyText = "开票金额：￥ " + NumberFormats.formatFloatSimple(order.getInvoiceMoney());
        SpannableString ssString = new SpannableString(moneyText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
        // The prefix "开票金额：" takes indices 0 to 4, so the span from 5 to 7 colours the "￥" sign
        // and the following space; the formatted number starts at index 7 and keeps the default
        // colour.
        ssString.setSpan(colorSpan, 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_amount.setText(ssString);

        tv_departure_time.setText("预约时间：" +DateUtil2.formatDateTime(order.getAppointTime(), DateUtil2.minutePattern));

        btn_delete.setOnClickListener(view -> {
            if (presenter != null)
                presenter.deleteOrder(order);
        });
    }
}
