/*
 * Binds each additional-fee payment into item_statistics_detail: an avatar loaded through Glide
 * with a default placeholder, the customer name, a masked escort order number and the received
 * amount.
 */
package com.tormedex.manager.adapter.surcharge;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.NumberFormats;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.surcharge.AdditionalFeeItem;

import java.util.List;

public class AdditionalFeeItemAdapter extends BaseQuickAdapter<AdditionalFeeItem, BaseViewHolder> {


    public AdditionalFeeItemAdapter(List<AdditionalFeeItem> data) {
        super(R.layout.item_statistics_detail,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdditionalFeeItem item) {
        // Options are rebuilt on every bind; the placeholder shows while the avatar loads.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_avatar_icon);
        //头像
        ImageView imageView = helper.getView(R.id.imageview);
        Glide.with(mContext)
                .load(item.getHeadUrl())
                .apply(options)
                .into(imageView);
        helper.setText(R.id.tv_customer_name1,"客户：" + item.getPatientName());
        String orderNo = item.getEscortOrderNo();
        // Only the last four characters survive: ABCDEFG becomes ***DEFG after the label, and four
        // or fewer characters blank the text.
        if (orderNo.length() > 4){
            helper.setText(R.id.tv_order_no_part1,"陪护单: ***" + orderNo.substring(orderNo.length() - 4));
        }else {
            helper.setText(R.id.tv_order_no_part1,"");
        }

        String receiptMoney = "收款：" + NumberFormats.formatAmount(item.getAmount()) + "元";
        TextView tvReceiptMoney = helper.getView(R.id.tv_receipt_money);
        tvReceiptMoney.setText(receiptMoney);
    }

}
