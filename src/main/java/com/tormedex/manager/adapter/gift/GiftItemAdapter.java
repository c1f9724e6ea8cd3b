/*
 * Shows one gift per row with its cover image, name, price and the total number sent. Whether the
 * gift is open decides which controls appear: the send button, or the price group with its amount.
 * Taps on the on-sale, price-change and off-sale views go to the adapter's child-click listener.
 */
package com.tormedex.manager.adapter.gift;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.model.gift.GiftItem;

import java.util.List;

public class GiftItemAdapter extends BaseQuickAdapter<GiftItem, BaseViewHolder> {

    public GiftItemAdapter(List<GiftItem> data) {
        super(R.layout.giftrecord_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftItem item) {
        // 礼物封面
        ImageView ivCover = helper.getView(R.id.ivCover);
        // Glide loads the cover into the row's image view, tied to the adapter's context.
        Glide.with(mContext).load(item.getCover()).into(ivCover);

        // 礼物名称
        TextView tvName = helper.getView(R.id.tvName);
        tvName.setText(item.getName());

        // 金额
        TextView tvAmount = helper.getView(R.id.tvAmount);
        // The price is shown with the minimum decimals formatNumbers gives, plus the "元" unit; it
        // stays hidden unless the gift is open.
        tvAmount.setText(NumberFormats.formatMinDecimals(item.getPrice()) + "元");

        // 累计送出
        TextView tvTotalCount = helper.getView(R.id.tvTotalCount);
        tvTotalCount.setText("累计送出：" + item.getTotalCount() + "份");

        // 如果是打开的状态
        if (item.isOpen()) {
            helper.getView(R.id.btnSendGift).setVisibility(View.GONE);
            helper.getView(R.id.groupPrice).setVisibility(View.VISIBLE);
            helper.getView(R.id.tvAmount).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.btnSendGift).setVisibility(View.VISIBLE);
            helper.getView(R.id.groupPrice).setVisibility(View.GONE);
            helper.getView(R.id.tvAmount).setVisibility(View.GONE);
        }

        // Taps on putting on sale, changing the price and taking off sale reach the adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.tvGiftOnSales, R.id.tvGiftPriceChange, R.id.tvGiftUnderstock);
    }
}
