/*
 * Binds invoice records to item_layout_invoice rows showing the date, an order-count sentence with
 * the count highlighted, and the amount via formatMinDecimals. Each bind first restores the open
 * button and clears the failure text. States 1, 2 and 3 then adjust the in-progress marker, the
 * delete button, the open button and the failure text. Delete and open are registered as click
 * targets handled by the list owner.
 */
package com.tormedex.manager.adapter.insurance;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.insuranceServices.InvoiceItem;
import com.tormedex.manager.utils.SpanUtils;

import java.util.List;

public class InvoiceAdapter extends BaseQuickAdapter<InvoiceItem, BaseViewHolder> {

    public InvoiceAdapter(List<InvoiceItem> data) {
        super(R.layout.item_layout_invoice,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvoiceItem item) {
        helper.setText(R.id.invoice_date,"时间："+ DateUtil2.formatDateOrZeros(item.getDateTime(), DateUtil2.minutePattern));
        // The colored range starts at index 7, the length of "本次开票包含 " (six characters plus a
        // space), and ends after the count's digits. For example, a count of 12 colors indices 7
        // to 9, exclusive of 9.
        String orderCount = String.valueOf(item.getOrderCount());
        //任意颜色的文字
        SpannableStringBuilder spannable = SpanUtils.buildColoredSpan(
                mContext,
                "本次开票包含 "+orderCount+" 个订单",
                R.color.blue_3096f3, // 使用颜色资源ID
                7,
                7+orderCount.length(),
                14,
                false
        );
        TextView tv = helper.getView(R.id.invoice_amount_contain_content);
        tv.setText(spannable);
        helper.setText(R.id.invoice_money,NumberFormats.formatMinDecimals(item.getAmount()));
        // These resets matter because only state 3 hides the open button and writes failure text.
        // A state other than 1 to 3 leaves the in-progress marker and the delete button as they
        // were.
        helper.getView(R.id.invoice_open_bottom).setVisibility(View.VISIBLE);
        helper.setText(R.id.invoice_open_fail,"");
        if(item.getState() == 1){
            helper.getView(R.id.invoice_underway_top).setVisibility(View.VISIBLE);
            helper.getView(R.id.invoice_delete).setVisibility(View.GONE);
        }else if(item.getState() == 2){
            helper.getView(R.id.invoice_underway_top).setVisibility(View.GONE);
            helper.getView(R.id.invoice_delete).setVisibility(View.VISIBLE);
        }else if(item.getState() == 3){
            helper.getView(R.id.invoice_underway_top).setVisibility(View.VISIBLE);
            helper.getView(R.id.invoice_delete).setVisibility(View.GONE);
            helper.getView(R.id.invoice_open_bottom).setVisibility(View.GONE);
            helper.setText(R.id.invoice_open_fail,"开票失败");
        }
        helper.addOnClickListener(R.id.invoice_delete,R.id.invoice_open_bottom);
    }
}
