/*
 * Binds insurance orders to detail rows whose labels and buttons depend on the list-wide status
 * from the constructor and on each item's own state. convert first resets the views the status
 * branches toggle, then applies the status branch. After that an item whose own state is closed
 * overrides the display, and a final invoice-URL check decides pay_the_safe_money's visibility.
 * Remaining days come from the item's end time and ClockTimer's current time, and five child views
 * are registered as click targets for the list owner.
 */
package com.tormedex.manager.adapter.insurance;

import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.api.insurance.InsuranceStatus;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderNurse;
import com.tormedex.manager.utils.ClockTimer;

import java.util.List;

public class InsuranceOrderDetailAdapter extends BaseQuickAdapter<InsuranceOrderList, BaseViewHolder> {

    /**
     * List-wide status compared with InsuranceStatus labels to choose which buttons and labels
     * every row shows.
     */
    private int status;

    public InsuranceOrderDetailAdapter(List<InsuranceOrderList> data, int status) {
        super(R.layout.item_insurance_order_detail,data);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuranceOrderList item) {

        helper.setText(R.id.item_safe_product_name,item.getMealName());

        helper.setText(R.id.item_policy_no,"保单号："+item.getPolicyNo());
        helper.setText(R.id.order_protect_number,"投保单号："+item.getOrderNo());
        int dateNum = item.getDateNum();
        // Same month mapping as the order list but with a "保险期限：" prefix: 12 gives "1年", e.g. 3
        // gives "3月", and values above 12 give nothing after the prefix.
        helper.setText(R.id.item_safe_duration,"保险期限："+(dateNum == 12?"1年":dateNum<12?dateNum+"月":""));
        helper.setText(R.id.item_protector_number,"护工人数："+item.getEscorterNum()+"人");
        StringBuilder stringBuilder = new StringBuilder();
        for (InsuranceOrderNurse insuranceOrderNurse : item.getEscorterList()) {
            String idCardNum = insuranceOrderNurse.getIdCardNum();
            // Each escorter's ID must have at least four characters, or substring throws
            // StringIndexOutOfBoundsException.
            String fourDigitsOfIdCard = idCardNum.substring(idCardNum.length() - 4);
            stringBuilder.append(insuranceOrderNurse.getEscorterName()).append("(*"+fourDigitsOfIdCard+")").append("、");
        }
        // With an empty escorter list the builder stays empty, so the check skips the trim and the
        // label shows only its prefix.
        helper.setText(R.id.item_protector,"护工人员："+(!TextUtils.isEmpty(stringBuilder)?stringBuilder.substring(0,stringBuilder.length() - 1):""));
        helper.setText(R.id.invoice_money,NumberFormats.formatFloatSimple(item.getAmount()));

        // Computed for every row, though only the 保障中 and 快到期 branches display it.
        int daysBetween = DateUtil2.daysBetween(item.getEndTime(), ClockTimer.getInstance().getTime());

        // Reset per bind, since the closed-state check below may have changed a recycled row.
        helper.getView(R.id.item_status).setVisibility(View.GONE);
        helper.getView(R.id.pay_the_safe_money).setVisibility(View.VISIBLE);
        helper.getView(R.id.item_order_creation_time).setVisibility(View.GONE);
        helper.getView(R.id.guarantee_remaining_days).setVisibility(View.GONE);
        // Every branch sets case_open, and the 待生效, 保障中, 快到期 and 已终止 branches also set
        // safe_delete. item_reduce_order and invoice_open_bottom are changed only in the 待支付
        // branch.
        if(status == InsuranceStatus.待生效.getLabel()){
            helper.getView(R.id.case_open).setVisibility(View.VISIBLE);
            helper.getView(R.id.safe_delete).setVisibility(View.GONE);
        }else if(status == InsuranceStatus.保障中.getLabel()){
            helper.getView(R.id.case_open).setVisibility(View.VISIBLE);
            helper.getView(R.id.safe_delete).setVisibility(View.VISIBLE);
            helper.setText(R.id.guarantee_remaining_days,"(剩余"+daysBetween+"天)");
            helper.getView(R.id.guarantee_remaining_days).setVisibility(View.VISIBLE);
        }else if(status == InsuranceStatus.快到期.getLabel()){
            helper.getView(R.id.case_open).setVisibility(View.VISIBLE);
            helper.getView(R.id.safe_delete).setVisibility(View.VISIBLE);
            helper.setText(R.id.guarantee_remaining_days,"(剩余"+daysBetween+"天)");
            helper.getView(R.id.guarantee_remaining_days).setVisibility(View.VISIBLE);
        }else if(status == InsuranceStatus.已终止.getLabel()){
            helper.getView(R.id.case_open).setVisibility(View.VISIBLE);
            helper.getView(R.id.safe_delete).setVisibility(View.GONE);
        }else if(status == InsuranceStatus.待支付.getLabel()){
            helper.getView(R.id.item_status).setVisibility(View.VISIBLE);
            helper.setText(R.id.item_status,"等待付款");
            helper.getView(R.id.item_order_creation_time).setVisibility(View.VISIBLE);
            helper.getView(R.id.case_open).setVisibility(View.VISIBLE);
            helper.getView(R.id.item_reduce_order).setVisibility(View.GONE);
            helper.setBackgroundRes(R.id.item_reduce_order,R.drawable.check_to_order_to_cancel);
            helper.setTextColor(R.id.item_reduce_order,ContextCompat.getColor(mContext,R.color.order_status_detail_color));
            // The pay button is restyled for payment. The next statement writes a 70dp width,
            // converted to pixels, straight into its existing LayoutParams, and that cast needs
            // the button's parent to be a ConstraintLayout.
            helper.setText(R.id.pay_the_safe_money,"支付");
            ((ConstraintLayout.LayoutParams)helper.<TextView>getView(R.id.pay_the_safe_money).getLayoutParams()).width = (int) DisplayUtils.dpToPx(mContext,70f);
            helper.setBackgroundRes(R.id.pay_the_safe_money,R.drawable.blue_rectangle);
            helper.setTextColor(R.id.pay_the_safe_money, ContextCompat.getColor(mContext,R.color.white_ffff));
            helper.getView(R.id.invoice_open_bottom).setVisibility(View.VISIBLE);
        }else if (status == InsuranceStatus.交易关闭.getLabel()){
            helper.getView(R.id.item_status).setVisibility(View.VISIBLE);
            helper.setText(R.id.item_status,"交易关闭");
            helper.getView(R.id.item_order_creation_time).setVisibility(View.VISIBLE);
        }

        // Runs after the status branch, so any item whose own state equals InsuranceStatus.交易关闭
        // shows the closed label and creation time and hides the pay button, whatever the
        // list-wide status.
        if(item.getState() == InsuranceStatus.交易关闭.getLabel()){
            helper.getView(R.id.item_status).setVisibility(View.VISIBLE);
            helper.setText(R.id.item_status,"交易关闭");
            helper.getView(R.id.item_order_creation_time).setVisibility(View.VISIBLE);
            helper.getView(R.id.pay_the_safe_money).setVisibility(View.GONE);
        }

        // The creation time text is always written, but it becomes visible only through the 待支付 or
        // 交易关闭 paths above.
        helper.setText(R.id.item_order_creation_time,"创建时间：\n"+DateUtil2.formatDateOrZeros(item.getCreateTime(), DateUtil2.minutePattern));

        // Runs last, so it has the final say on pay_the_safe_money. When there is no invoice URL,
        // the button is hidden unless the list-wide status is 待支付, in which case it is shown
        // again.
        if(TextUtils.isEmpty(item.getInvoiceUrl())){
            helper.getView(R.id.pay_the_safe_money).setVisibility(View.GONE);
            if(status == InsuranceStatus.待支付.getLabel()){
                helper.getView(R.id.pay_the_safe_money).setVisibility(View.VISIBLE);
            }
        }

        helper.addOnClickListener(R.id.safe_delete,R.id.item_reduce_order,R.id.pay_the_safe_money,R.id.invoice_open_bottom,R.id.case_open);
    }
}
