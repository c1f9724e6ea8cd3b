/*
 * Renders one purchase record: the hospital, the months bought, the purchase date in the minute
 * pattern and the amount with a yuan suffix. Invoice views appear only when an invoice id exists,
 * and the check mark shows only when the item asks for it, with its image following isSelected.
 */
package com.tormedex.manager.adapter.hospital;

import android.text.TextUtils;
import android.view.View;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.projectServer.MemberPurchaseHistoryList;

import java.text.ParseException;
import java.util.List;

/**
 * 购买历史列表
 */
public class PurchaseHistoryAdapter extends BaseQuickAdapter<MemberPurchaseHistoryList, BaseViewHolder> {
  public PurchaseHistoryAdapter(List<MemberPurchaseHistoryList> data) {
    super(R.layout.item_purchase_history, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, MemberPurchaseHistoryList item) {
    helper.setText(R.id.tv_hospital, item.getHospitalName());

    helper.setText(R.id.tv_tips, "购买时长：" + item.getMonths() + "个月");

    long buyDate = item.getBuyDate();
    String dateStr = "";
    try {
      // A failed format is printed and leaves dateStr empty, so the label shows without a date.
      dateStr = DateUtil2.formatDateTime(buyDate, DateUtil2.minutePattern);//时间戳转换成时间
    } catch (Exception e) {
      e.printStackTrace();
    }
    helper.setText(R.id.tv_due_date, "购买日期：" + dateStr);

    helper.setText(R.id.tv_buy, NumberFormats.formatFloatSimple(item.getAmount()) + "元");

    //若无发票Id，隐藏
    boolean invoiceIdOrNull = TextUtils.isEmpty((item.getInvoiceId()));
    helper.getView(R.id.ln_invoice_id).setVisibility(!invoiceIdOrNull ? View.VISIBLE : View.GONE);
    helper.getView(R.id.img_invoice).setVisibility(!invoiceIdOrNull ? View.VISIBLE : View.GONE);

    helper.getView(R.id.img_check).setVisibility(item.isShowCheckButton() ? View.VISIBLE : View.GONE);
    helper.setImageResource(R.id.img_check, item.isSelected() ? R.mipmap.ic_select_check : R.mipmap.ic_un_select_check);

  }

}
