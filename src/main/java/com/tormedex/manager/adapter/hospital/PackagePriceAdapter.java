package com.tormedex.manager.adapter.hospital;

import android.view.View;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.projectServer.ProjectPackagePriceList;

import java.util.List;

/**
 * 套餐价格
 */
public class PackagePriceAdapter extends b_2<ProjectPackagePriceList, c_2> {
  public PackagePriceAdapter(List<ProjectPackagePriceList> data) {
    super(R.layout.item_package_price, data);
  }

  @Override
  protected void q(c_2 helper, ProjectPackagePriceList item) {

    // Only the 12-month package shows the recommend badge.
    if (item.getMonths() == 12){
      helper.e(R.id.img_recommend).setVisibility(View.VISIBLE);
    }else {
      helper.e(R.id.img_recommend).setVisibility(View.GONE);
    }

    //是否选中
    if (item.isCheck()) {
      // Both branches set the background, all four text colors and img_check, so a reused row
      // never keeps an old selection look.
      helper.h(R.id.ln_package, R.drawable.bg_package_select);

      helper.o(R.id.tv_package_name, Z.getResources().getColor(R.color.white99));
      helper.o(R.id.tv_unit, Z.getResources().getColor(R.color.white99));
      helper.o(R.id.tv_package_price, Z.getResources().getColor(R.color.white99));
      helper.o(R.id.tv_time, Z.getResources().getColor(R.color.white99));

      helper.e(R.id.img_check).setVisibility(View.VISIBLE);

    } else {
      helper.h(R.id.ln_package, R.drawable.bg_package_normal);
      helper.o(R.id.tv_package_name, Z.getResources().getColor(R.color.color_333333));
      helper.o(R.id.tv_unit, Z.getResources().getColor(R.color.color_333333));
      helper.o(R.id.tv_package_price, Z.getResources().getColor(R.color.color_333333));
      helper.o(R.id.tv_time, Z.getResources().getColor(R.color.color_333333));

      helper.e(R.id.img_check).setVisibility(View.GONE);

    }

    helper.n(R.id.tv_package_price, item.getAmount());

    // There is no default case. For month counts other than 3, 6 or 12, tv_package_name and
    // tv_time are left unset here.
    switch (item.getMonths()) {
      case 3:
        helper.n(R.id.tv_package_name, "包季套餐");
        helper.n(R.id.tv_time, "/月/项目");

        break;
      case 6:
        helper.n(R.id.tv_package_name, "半年套餐");
        helper.n(R.id.tv_time, "/半年/项目");

        break;
      case 12:
        helper.n(R.id.tv_package_name, "包年套餐");
        helper.n(R.id.tv_time, "/年/项目");

        break;
    }

  }
}
