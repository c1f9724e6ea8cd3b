/*
 * Shows one payment record per row: refund or payment, payment method, time, amount and an
 * optional carry-over note. The mode code is mapped to a method name. The remark text is searched
 * for fixed refund phrases to decide whether a note about carrying money between orders is shown.
 */
package com.tormedex.manager.adapter.misc;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DateUtil2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.PaymentRecord;

import java.util.List;

public class PaymentRecordAdapter extends BaseQuickAdapter<PaymentRecord, BaseViewHolder> {

    public PaymentRecordAdapter(List<PaymentRecord> data) {
        super(R.layout.paytrack_item_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentRecord item) {
        // 类型：退 / 付
        TextView tvType = helper.getView(R.id.tvContent);
        // Only type 0 shows "退"; every other value, including unknown ones, shows "付".
        tvType.setText(item.getType() == 0 ? "退" : "付");

        String typeClassify;

        // Several codes share a label: 1 and 4 both give "微信", and 2 and 5 both give "支付宝". Any
        // unlisted code, for example 8, falls to the default and shows "其他".
        switch (item.getMode()) {
            case 11:
                // 微信直付
                typeClassify = "微信直付";
                break;
            case 7:
                // 转账
                typeClassify = "转账";
                break;
            case 6:
                // 刷卡
                typeClassify = "刷卡";
                break;
            case 3:
                // 现金
                typeClassify = "现金";
                break;
            case 2:
            case 5:
                // 支付宝
                typeClassify = "支付宝";
                break;
            case 1:
            case 4:
                // 微信
                typeClassify = "微信";
                break;
            default:
                // 其他
                typeClassify = "其他";
        }

        // 支付方式
        TextView tvPayType = helper.getView(R.id.tvPayType);
        tvPayType.setText(typeClassify);

        // 打款时间
        TextView tvCreateTime = helper.getView(R.id.tvCreateTime);
        tvCreateTime.setText(DateUtil2.formatDateOrZeros(item.getCreateTime(), DateUtil2.minutePattern));

        // 金额
        TextView tvAmount = helper.getView(R.id.tvAmount);
        // The amount is shown as the record's string, with no number formatting or unit.
        tvAmount.setText(item.getAmount());

        // The note is chosen only from these exact Chinese phrases inside the remark, so remark
        // wording that differs from them shows no note.
        if (!TextUtils.isEmpty(item.getRemark())) {
            String remark = item.getRemark();
            boolean carriedToNewOrder = remark.contains("退费，自动生成现金退费记录并标记成功，在新生成的订单中会补回相同金额的现金缴费");
            boolean shortOfOnlinePayment = item.getRemark().contains("退费，由于原订单在线支付记录不够金额，所以自动给新生成的订单");
            boolean noOnlinePayment = item.getRemark().contains("退费，由于原订单没有在线付款记录，所以自动给新生成的订单");
            boolean hasOnlinePayment = item.getRemark().contains("退费，原订单存在在线付款记录");

            String orderRuleStr = "";
            // The "carried to new order" phrase is checked first. A remark holding it and also one
            // of the other phrases therefore gets "（注：已结转至新订单）", not "（注：由原订单结转而来）".
            if (carriedToNewOrder) {
                orderRuleStr = "（注：已结转至新订单）";
            } else if (shortOfOnlinePayment || noOnlinePayment || hasOnlinePayment) {
                orderRuleStr = "（注：由原订单结转而来）";
            }

            // An empty orderRuleStr means no phrase matched. The tips view is then hidden, which
            // also clears a note left by the record that last used this row.
            if (!TextUtils.isEmpty(orderRuleStr)) {
                // 显示结转的规则
                helper.getView(R.id.tvOrderRuleTips).setVisibility(View.VISIBLE);
                helper.setText(R.id.tvOrderRuleTips, orderRuleStr);
            } else {
                // 隐藏原有的结构规则
                helper.getView(R.id.tvOrderRuleTips).setVisibility(View.GONE);
            }
        } else {
            // 隐藏原有的结构规则
            helper.getView(R.id.tvOrderRuleTips).setVisibility(View.GONE);
        }
    }
}
