/*
 * Shows the orders handed in through the intent, lets the user take orders off the invoice, and
 * starts an invoice request for the orders still marked as billed. launch stores the list as a
 * Serializable extra, and initView reads it back and binds it to the ListView through
 * HolderAdapter with OrderHolder2 rows. deleteOrder and the submit button both work on the same
 * orderList and its isBill flags. The total shown and the amount passed on come from
 * updateTotalAmount, so every isBill change is followed by a call to it.
 */
package com.tormedex.manager.activitys.invoice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.sysinfo.NumberFormats;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.OrderHolder2;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.Serializable;
import java.util.List;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_combined_invoicing)
public class CombinedInvoicingActivity extends BaseActivity implements OrderHolder2.OrderActionListener , ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    ListView mListView;

    @BindView
    TextView tv_all_amount;
    BaseAdapter adapter;
    List<Order> orderList;
    private float totalInvoiceMoney;


    /**
     * Recomputes the sum from zero over billed orders only, e.g. invoice money 10.5 (billed) and
     * 4.5 (not billed) gives 10.5; the field also feeds btn_select_success, so it must be
     * refreshed after any flag change.
     */
    private void updateTotalAmount() {
        totalInvoiceMoney = 0;
        for (Order order : orderList) {
            if (order.isBill()) {
                totalInvoiceMoney += order.getInvoiceMoney();
            }
        }
        tv_all_amount.setText(NumberFormats.formatFloatSimple(totalInvoiceMoney));

    }
    public static void launch(Context context,List<Order> data) {
        Intent intent = new Intent(context, CombinedInvoicingActivity.class);
        // The cast requires the caller's List implementation to be Serializable; the "transOrder"
        // key must match the one read in initView.
        intent.putExtra("transOrder", (Serializable) data);
        context.startActivity(intent);
    }


    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(CombinedInvoicingActivity.this);
        orderList = (List<Order>) getIntent().getSerializableExtra("transOrder");
        // Passing this as the listener is how OrderHolder2 rows reach deleteOrder.
        adapter = new HolderAdapter<>(orderList, OrderHolder2.class, this);
        mListView.setAdapter(adapter);
        updateTotalAmount();

        new EscortSession("q7duib").initTask();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void deleteOrder(Order order) {
        // Matches by orderId, not by reference, and clears the flag on every entry with that ID;
        // the order stays in the list and only stops counting toward the total and the submitted
        // IDs.
        for (Order o : orderList) {
            if (o.getOrderId().equals(order.getOrderId())) {
                o.setBill(false);
            }
        }

        adapter.notifyDataSetChanged();
        updateTotalAmount();

        // Posts the whole list with its updated flags under the "DELETE_FINISHED_LIST" tag for any
        // subscriber.
        EventBus.getDefault().post(orderList, "DELETE_FINISHED_LIST");
    }




    @OnClick
    void btn_select_success(){

        if(orderList.isEmpty()){
            return;
        }

        StringBuilder buffer = new StringBuilder();
        for (Order o : orderList) {
            if(o.isBill()){
                buffer.append(o.getOrderId());
                buffer.append(",");
            }
        }
        // 没有选中的订单时不提交
        if (buffer.length() == 0) {
            return;
        }
        // Drops the trailing comma, e.g. IDs A and B build "A,B," and become "A,B".
        String orderIds = buffer.substring(0, buffer.length() - 1);


        // Sends the total from the last updateTotalAmount call together with the joined IDs.
        RequestAnInvoiceActivity.launch(this, orderIds, this.totalInvoiceMoney);
        new EscortSession("h74nla").initTask();
    }









}
