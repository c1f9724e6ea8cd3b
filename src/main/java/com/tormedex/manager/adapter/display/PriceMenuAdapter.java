/*
 * Binds display-service price plans from price_menu_item: the amount is formatted through
 * NumberFormats.formatMinDecimals and a period label is built from the plan's month count.
 */
package com.tormedex.manager.adapter.display;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.valueAddedService.PriceMenuList;

import app.sysinfo.NumberFormats;

import java.util.List;

public class PriceMenuAdapter extends BaseQuickAdapter<PriceMenuList, BaseViewHolder> {
    public PriceMenuAdapter(List<PriceMenuList> data) {
        super(R.layout.price_menu_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceMenuList item) {
        helper.setText(R.id.tv_money_text, NumberFormats.formatMinDecimals(item.getAmount()));
        // 6 and 12 months get fixed half-year and year labels; any other count is shown literally,
        // e.g. 3 gives "3/月/展示服务".
        switch (item.getMonth()){
            case 6:
                helper.setText(R.id.tv_month,"/半年/展示服务");
                break;
            case 12:
                helper.setText(R.id.tv_month,"/年/展示服务");
                break;
            default:
                helper.setText(R.id.tv_month,item.getMonth()+"/月/展示服务");
        }
        // Taps on the buy button go to the adapter's item-child click listener, which the screen
        // registers to start the purchase.
        helper.addOnClickListener(R.id.tv_buy_button);
    }
}
