/*
 * Binds each PriceMenuList to an item_price_account row. The row shows the formatted amount and a
 * period suffix derived from the month count, and cl_button is exposed as a clickable child.
 */
package com.tormedex.manager.adapter.pricemenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.valueAddedService.PriceMenuList;

import java.util.List;

public class PriceAccountAdapter extends BaseQuickAdapter<PriceMenuList, BaseViewHolder> {
    public PriceAccountAdapter(List<PriceMenuList> data) {
        super(R.layout.item_price_account, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceMenuList item) {
        helper.setText(R.id.tv_amount, NumberFormats.formatFloatSimple(item.getAmount()));
        // 6 and 12 get named half-year and year suffixes. Any other count is shown as the number
        // followed by the monthly suffix, e.g. 3 gives "3/月/账户".
        switch (item.getMonth()) {
            case 6:
                helper.setText(R.id.tv_period, "/半年/账户");
                break;
            case 12:
                helper.setText(R.id.tv_period, "/年/账户");
                break;
            default:
                helper.setText(R.id.tv_period, item.getMonth() + "/月/账户");
                break;
        }

        helper.addOnClickListener(R.id.cl_button);
    }
}
