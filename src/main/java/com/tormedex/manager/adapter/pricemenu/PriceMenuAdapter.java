package com.tormedex.manager.adapter.pricemenu;

import android.view.View;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.valueAddedService.PriceMenuList;

import java.util.List;

public class PriceMenuAdapter extends b_2<PriceMenuList, c_2> {
    public PriceMenuAdapter(List<PriceMenuList> data) {
        super(R.layout.item_rightmenu, data);
    }

    @Override
    protected void q(c_2 helper, PriceMenuList item) {
        // Only the 12-month plan shows the recommend badge. Each branch below sets every state so
        // that nothing from the previous item carries over.
        if (item.getMonth() == 12) {
            helper.e(R.id.cl_recommend).setVisibility(View.VISIBLE);
        } else {
            helper.e(R.id.cl_recommend).setVisibility(View.GONE);
        }
        // Checked rows get the ic_choose_rf background with white text. Unchecked rows get
        // ic_unchoose_yt with color_333, applied to all four texts.
        if (item.isCheck()) {
            helper.h(R.id.cl_bg, R.drawable.ic_choose_rf);

            helper.o(R.id.tv_type, Z.getResources().getColor(R.color.white));
            helper.o(R.id.tv_price, Z.getResources().getColor(R.color.white));
            helper.o(R.id.tv_rmb, Z.getResources().getColor(R.color.white));
            helper.o(R.id.tv_unit, Z.getResources().getColor(R.color.white));
        } else {
            helper.h(R.id.cl_bg, R.drawable.ic_unchoose_yt);

            helper.o(R.id.tv_type, Z.getResources().getColor(R.color.color_333));
            helper.o(R.id.tv_price, Z.getResources().getColor(R.color.color_333));
            helper.o(R.id.tv_rmb, Z.getResources().getColor(R.color.color_333));
            helper.o(R.id.tv_unit, Z.getResources().getColor(R.color.color_333));
        }

        helper.n(R.id.tv_rmb, NumberFormats.formatMinDecimals(item.getAmount()));
        switch (item.getMonth()) {
            case 3:
                helper.n(R.id.tv_type, "包季套餐");
                helper.n(R.id.tv_unit, "/月/项目");
                break;
            case 6:
                helper.n(R.id.tv_type, "半年套餐");
                helper.n(R.id.tv_unit, "/半年/项目");
                break;
            case 12:
                helper.n(R.id.tv_type, "包年套餐");
                helper.n(R.id.tv_unit, "/年/项目");
                break;
            // Any other month count, for example 9, gives "9个月套餐" and "/9个月/项目". A zero or
            // negative month is displayed as it is.
            default:
                helper.n(R.id.tv_type, item.getMonth() + "个月套餐");
                helper.n(R.id.tv_unit, "/" + item.getMonth() + "个月/项目");
                break;
        }


    }
}
