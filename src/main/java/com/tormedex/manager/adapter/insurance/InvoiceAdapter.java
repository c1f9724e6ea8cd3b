package com.tormedex.manager.adapter.insurance;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.insuranceServices.InvoiceItem;
import com.tormedex.manager.utils.SpanUtils;

import java.util.List;

/**
 * One row per invoice request.
 */
public class InvoiceAdapter extends b_2<InvoiceItem, c_2> {

    public InvoiceAdapter(List<InvoiceItem> data) {
        super(R.layout.item_layout_invoice,data);
    }

    @Override
    protected void q(c_2 helper, InvoiceItem item) {
        helper.n(R.id.invoice_date,"时间："+ DateUtil2.formatDateOrZeros(item.getDateTime(), DateUtil2.minutePattern));
        // The highlight starts at index 7 because the prefix "本次开票包含 " is seven characters
        // including its trailing space. For example, orderCount "12" colors indices 7 to 9, which
        // is exactly the digits. Changing the prefix text means changing this offset.
        String orderCount = String.valueOf(item.getOrderCount());
        //任意颜色的文字
        SpannableStringBuilder spannable = SpanUtils.buildColoredSpan(
                Z,
                "本次开票包含 "+orderCount+" 个订单",
                R.color.blue_3096f3, // 使用颜色资源ID
                7,
                7+orderCount.length(),
                14,
                false
        );
        TextView tv = helper.e(R.id.invoice_amount_contain_content);
        tv.setText(spannable);
        helper.n(R.id.invoice_money,NumberFormats.formatMinDecimals(item.getAmount()));
        // States 1 and 3 keep the in-progress header and hide delete, and only state 2 allows
        // delete. State 3 also hides the bottom open button and marks the row as a failed issue.
        if(item.getState() == 1){
            helper.e(R.id.invoice_underway_top).setVisibility(View.VISIBLE);
            helper.e(R.id.invoice_delete).setVisibility(View.GONE);
        }else if(item.getState() == 2){
            helper.e(R.id.invoice_underway_top).setVisibility(View.GONE);
            helper.e(R.id.invoice_delete).setVisibility(View.VISIBLE);
        }else if(item.getState() == 3){
            helper.e(R.id.invoice_underway_top).setVisibility(View.VISIBLE);
            helper.e(R.id.invoice_delete).setVisibility(View.GONE);
            helper.e(R.id.invoice_open_bottom).setVisibility(View.GONE);
            helper.n(R.id.invoice_open_fail,"开票失败");
        }
        helper.c(R.id.invoice_delete,R.id.invoice_open_bottom);
    }
}
