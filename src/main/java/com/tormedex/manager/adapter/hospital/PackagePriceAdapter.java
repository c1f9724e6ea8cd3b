/*
 * Renders one package price card. The background, text colors and check mark follow the item's
 * isCheck flag, the price comes from getAmount, and the package name and per-period unit come from
 * the month count. Only 12-month packages carry the recommend badge.
 */
package com.tormedex.manager.adapter.hospital;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.projectServer.ProjectPackagePriceList;

import java.util.List;

/**
 * 套餐价格
 */
public class PackagePriceAdapter extends BaseQuickAdapter<ProjectPackagePriceList, BaseViewHolder> {
  public PackagePriceAdapter(List<ProjectPackagePriceList> data) {
    super(R.layout.item_package_price, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, ProjectPackagePriceList item) {

    // Both branches set the badge's visibility because recycled views keep the state of the item
    // they showed before.
    if (item.getMonths() == 12){
      helper.getView(R.id.img_recommend).setVisibility(View.VISIBLE);
    }else {
      helper.getView(R.id.img_recommend).setVisibility(View.GONE);
    }

    //是否选中
    if (item.isCheck()) {
      // Selected cards get the selected background and white99 on all four text views; the else
      // branch restores color_333333 on the same four, so every bind sets each of them.
      helper.setBackgroundRes(R.id.ln_package, R.drawable.bg_package_select);

      helper.setTextColor(R.id.tv_package_name, mContext.getResources().getColor(R.color.white99));
      helper.setTextColor(R.id.tv_unit, mContext.getResources().getColor(R.color.white99));
      helper.setTextColor(R.id.tv_package_price, mContext.getResources().getColor(R.color.white99));
      helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.white99));

      helper.getView(R.id.img_check).setVisibility(View.VISIBLE);

    } else {
      helper.setBackgroundRes(R.id.ln_package, R.drawable.bg_package_normal);
      helper.setTextColor(R.id.tv_package_name, mContext.getResources().getColor(R.color.color_333333));
      helper.setTextColor(R.id.tv_unit, mContext.getResources().getColor(R.color.color_333333));
      helper.setTextColor(R.id.tv_package_price, mContext.getResources().getColor(R.color.color_333333));
      helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.color_333333));

      helper.getView(R.id.img_check).setVisibility(View.GONE);

    }

    helper.setText(R.id.tv_package_price, item.getAmount());

    // Only 3, 6 and 12 are handled; any other month count sets neither the name nor the unit text,
    // leaving whatever those views held.
    switch (item.getMonths()) {
      case 3:
        helper.setText(R.id.tv_package_name, "包季套餐");
        helper.setText(R.id.tv_time, "/月/项目");

        break;
      case 6:
        helper.setText(R.id.tv_package_name, "半年套餐");
        helper.setText(R.id.tv_time, "/半年/项目");

        break;
      case 12:
        helper.setText(R.id.tv_package_name, "包年套餐");
        helper.setText(R.id.tv_time, "/年/项目");

        break;
    }

  }
}
