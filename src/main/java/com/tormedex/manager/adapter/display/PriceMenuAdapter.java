package com.tormedex.manager.adapter.display;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.valueAddedService.PriceMenuList;

import app.sysinfo.NumberFormats;

import java.util.List;

public class PriceMenuAdapter extends b_2<PriceMenuList, c_2> {
    public PriceMenuAdapter(List<PriceMenuList> data) {
        super(R.layout.price_menu_item,data);
    }

    @Override
    protected void q(c_2 helper, PriceMenuList item) {
        helper.n(R.id.tv_money_text, NumberFormats.formatMinDecimals(item.getAmount()));
        // Six and twelve months get half-year and year labels. Any other count is shown as a
        // number, e.g. 3 gives "3/月/展示服务".
        switch (item.getMonth()){
            case 6:
                helper.n(R.id.tv_month,"/半年/展示服务");
                break;
            case 12:
                helper.n(R.id.tv_month,"/年/展示服务");
                break;
            default:
                helper.n(R.id.tv_month,item.getMonth()+"/月/展示服务");
        }
        helper.c(R.id.tv_buy_button);
    }
}
