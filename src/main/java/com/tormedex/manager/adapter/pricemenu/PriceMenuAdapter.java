/*
 * Binds each PriceMenuList to a selectable price card. The item's check flag picks the chosen or
 * unchosen background and text colors. Its month count picks the plan name and unit, and a
 * recommend badge appears on the 12-month plan. Selection is read only from the item, so moving
 * the highlight requires changing the items' check flags and rebinding those rows.
 */
package com.tormedex.manager.adapter.pricemenu;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.valueAddedService.PriceMenuList;

import java.util.List;

public class PriceMenuAdapter extends BaseQuickAdapter<PriceMenuList, BaseViewHolder> {
    public PriceMenuAdapter(List<PriceMenuList> data) {
        super(R.layout.item_rightmenu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceMenuList item) {
        // Both branches set visibility because a recycled row may still carry the badge from an
        // earlier 12-month item.
        if (item.getMonth() == 12) {
            helper.getView(R.id.cl_recommend).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.cl_recommend).setVisibility(View.GONE);
        }
        // The four text views always change color together with the background: white on the
        // chosen background and color_333 on the unchosen one.
        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.cl_bg, R.drawable.ic_choose_rf);

            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_rmb, mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tv_unit, mContext.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.cl_bg, R.drawable.ic_unchoose_yt);

            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_333));
            helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_333));
            helper.setTextColor(R.id.tv_rmb, mContext.getResources().getColor(R.color.color_333));
            helper.setTextColor(R.id.tv_unit, mContext.getResources().getColor(R.color.color_333));
        }

        // Formatted with NumberFormats.formatMinDecimals, while PriceAccountAdapter formats the
        // same amount with formatFloatSimple.
        helper.setText(R.id.tv_rmb, NumberFormats.formatMinDecimals(item.getAmount()));
        // Months 3, 6 and 12 get named plans. Any other value builds both texts from the number,
        // e.g. 9 gives "9个月套餐" and "/9个月/项目".
        switch (item.getMonth()) {
            case 3:
                helper.setText(R.id.tv_type, "包季套餐");
                helper.setText(R.id.tv_unit, "/季/项目");
                break;
            case 6:
                helper.setText(R.id.tv_type, "半年套餐");
                helper.setText(R.id.tv_unit, "/半年/项目");
                break;
            case 12:
                helper.setText(R.id.tv_type, "包年套餐");
                helper.setText(R.id.tv_unit, "/年/项目");
                break;
            default:
                helper.setText(R.id.tv_type, item.getMonth() + "个月套餐");
                helper.setText(R.id.tv_unit, "/" + item.getMonth() + "个月/项目");
                break;
        }


    }
}
