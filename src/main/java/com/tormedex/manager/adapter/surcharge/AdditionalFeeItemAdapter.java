package com.tormedex.manager.adapter.surcharge;

import android.widget.ImageView;
import android.widget.TextView;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import app.sysinfo.NumberFormats;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.surcharge.AdditionalFeeItem;

import java.util.List;

public class AdditionalFeeItemAdapter extends b_2<AdditionalFeeItem, c_2> {


    public AdditionalFeeItemAdapter(List<AdditionalFeeItem> data) {
        super(R.layout.item_statistics_detail,data);
    }

    @Override
    protected void q(c_2 helper, AdditionalFeeItem item) {
        RequestOptions options = new RequestOptions();
        // The default avatar is shown until the head image loads.
        options.placeholder(R.mipmap.default_avatar_icon);
        //头像
        ImageView imageView = helper.e(R.id.imageview);
        Glide.with(Z)
                .load(item.getHeadUrl())
                .apply(options)
                .into(imageView);
        helper.n(R.id.tv_customer_name1,"客户：" + item.getPatientName());
        String orderNo = item.getEscortOrderNo();
        // Keeps only the last four characters, so "PH98765" becomes "陪护单: ***8765". Four
        // characters or fewer leave the field blank.
        if (orderNo.length() > 4){
            helper.n(R.id.tv_order_no_part1,"陪护单: ***" + orderNo.substring(orderNo.length() - 4));
        }else {
            helper.n(R.id.tv_order_no_part1,"");
        }

        String receiptMoney = "收款：" + NumberFormats.formatAmount(item.getAmount()) + "元";
        TextView tvReceiptMoney = helper.e(R.id.tv_receipt_money);
        tvReceiptMoney.setText(receiptMoney);
    }

}
