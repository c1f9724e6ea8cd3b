package com.tormedex.manager.adapter.hospital;

import android.text.TextUtils;
import android.view.View;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.projectServer.MemberPurchaseHistoryList;

import java.text.ParseException;
import java.util.List;

/**
 * 购买历史列表
 */
public class PurchaseHistoryAdapter extends b_2<MemberPurchaseHistoryList, c_2> {
  public PurchaseHistoryAdapter(List<MemberPurchaseHistoryList> data) {
    super(R.layout.item_purchase_history, data);
  }

  @Override
  protected void q(c_2 helper, MemberPurchaseHistoryList item) {
    helper.n(R.id.tv_hospital, item.getHospitalName());

    helper.n(R.id.tv_tips, "购买时长：" + item.getMonths() + "个月");

    long buyDate = item.getBuyDate();
    String dateStr = "";
    try {
      // On ParseException the date line shows only the "购买日期：" prefix.
      dateStr = DateUtil2.formatDateTime(buyDate, DateUtil2.minutePattern);//时间戳转换成时间
    } catch (ParseException e) {
      e.printStackTrace();
    }
    helper.n(R.id.tv_due_date, "购买日期：" + dateStr);

    helper.n(R.id.tv_buy, NumberFormats.formatFloatSimple(item.getAmount()) + "元");

    //若无发票Id，隐藏
    boolean invoiceIdOrNull = TextUtils.isEmpty((item.getInvoiceId()));
    // TextUtils.isEmpty is true for both null and "", so either one hides the invoice line and its
    // icon.
    helper.e(R.id.ln_invoice_id).setVisibility(!invoiceIdOrNull ? View.VISIBLE : View.GONE);
    helper.e(R.id.img_invoice).setVisibility(!invoiceIdOrNull ? View.VISIBLE : View.GONE);

    // Check visibility and its selected image are set on every bind because rows are reused.
    helper.e(R.id.img_check).setVisibility(item.isShowCheckButton() ? View.VISIBLE : View.GONE);
    helper.k(R.id.img_check, item.isSelected() ? R.mipmap.ic_select_check : R.mipmap.ic_un_select_check);

  }

}
