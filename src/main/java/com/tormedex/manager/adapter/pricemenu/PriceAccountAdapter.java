package com.tormedex.manager.adapter.pricemenu;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.valueAddedService.PriceMenuList;

import java.util.List;

public class PriceAccountAdapter extends b_2<PriceMenuList, c_2> {
    public PriceAccountAdapter(List<PriceMenuList> data) {
        super(R.layout.item_price_account, data);
    }

    @Override
    protected void q(c_2 helper, PriceMenuList item) {
        helper.n(R.id.tv_amount, NumberFormats.formatFloatSimple(item.getAmount()));
        // There is no case for 3 months. Month 3 falls to the default and reads "3/月/账户".
        switch (item.getMonth()) {
            case 6:
                helper.n(R.id.tv_period, "/半年/账户");
                break;
            case 12:
                helper.n(R.id.tv_period, "/年/账户");
                break;
            default:
                helper.n(R.id.tv_period, item.getMonth() + "/月/账户");
                break;
        }

        helper.c(R.id.cl_button);
    }
}
