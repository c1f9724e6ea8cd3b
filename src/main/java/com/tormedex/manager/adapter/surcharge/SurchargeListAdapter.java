/*
 * Binds surcharge records to item_surcharge_money rows, turning numeric status, payment type,
 * payment way, refund state and refund way into labels, colours and visible sections. convert sets
 * views in a fixed order where later steps override earlier ones: payment status styling first,
 * then the voided override, then the refund sections, and finally the bottom divider, which reads
 * the visibility the earlier steps left. Remark and refund-remark texts are measured once per bind
 * through a pre-draw listener that collapses them to one line. Row clicks toggle them using expand
 * flags stored on the items in the shared data list.
 */
package com.tormedex.manager.adapter.surcharge;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.surcharge.SurchargeList;
import com.tormedex.manager.utils.SpanUtils;

import java.util.List;

public class SurchargeListAdapter extends BaseQuickAdapter<SurchargeList, BaseViewHolder> {

    /**
     * The same list instance is handed to the base adapter, so a lookup by adapter position inside
     * a click handler reaches the item shown in that row.
     */
    private List<SurchargeList> surchargeList;
    /**
     * Compared in convert to decide whether the order number line shows; the constructor
     * overwrites this empty default with whatever is passed.
     */
    private String sourceActivity = "";

    public SurchargeListAdapter(List<SurchargeList> data, String activity) {
        super(R.layout.item_surcharge_money, data);
        surchargeList = data;
        sourceActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SurchargeList item) {
        // Only the QueryAllSurchargeActivity screen shows order numbers; other screens hide that
        // line.
        if (sourceActivity.equals("QueryAllSurchargeActivity")) {
            helper.getView(R.id.ll_order_num).setVisibility(View.VISIBLE);
            String orderNo = item.getOrderNo();
            // Masks all but the last six characters: a ten-character number ending in EFGHIJ shows
            // as ten stars, then EFGHIJ. Six characters or fewer leave the text blank while the
            // line stays visible.
            if (orderNo.length() > 6){
                helper.setText(R.id.tv_order_num,"订单号：**********" + orderNo.substring(orderNo.length() - 6));
            }else {
                helper.setText(R.id.tv_order_num,"");
            }
        } else {
            helper.getView(R.id.ll_order_num).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_surcharge_creator_time,item.getCreaterName() + "创建于：" + DateUtil2.formatDateTime(item.getCreateTime(), DateUtil2.datePattern));

        // Reset to visible on every bind, because later branches hide it and recycled rows would
        // otherwise stay hidden.
        helper.getView(R.id.refund_btn).setVisibility(View.VISIBLE);

        int payStatus = item.getStatus();
        int payWay = item.getPayWay();
        int payType = item.getPayType();

        // Status 0 is unpaid; payType 2 selects the cash wording, and any other payType selects
        // the online wording. A voided record (status 2) skips this branch and is restyled further
        // below.
        if (payStatus == 0) {
            if (payType == 2){
                helper.setText(R.id.tv_order_flag,"现金未支付");
                helper.setText(R.id.refund_btn,"确认已现金支付");
            }else {
                helper.setText(R.id.tv_order_flag,"线上未支付");
                helper.setText(R.id.refund_btn,"出示微信收款码");
            }

            // Fixed ARGB orange background for the unpaid flag.
            helper.setBackgroundColor(R.id.fl_order_flag, 0xFFFFA000);
            helper.setTextColor(R.id.tv_refund_money, ContextCompat.getColor(this.mContext, R.color.red_payed));
            helper.getView(R.id.view_separate_line).setVisibility(View.VISIBLE);
        } else {
            // Only payWay 1, 3 and 11 set the flag; any other value keeps whatever text and
            // background the recycled view already had.
            if (payWay == 1) {
                helper.setBackgroundColor(R.id.fl_order_flag, ContextCompat.getColor(this.mContext, R.color.green_online));
                helper.setText(R.id.tv_order_flag, "微信支付");
            } else if (payWay == 3) {
                helper.setBackgroundColor(R.id.fl_order_flag, ContextCompat.getColor(this.mContext, R.color.lightblue));
                helper.setText(R.id.tv_order_flag, "现金支付");
            } else if (payWay == 11) {
                helper.setBackgroundColor(R.id.fl_order_flag, ContextCompat.getColor(this.mContext, R.color.green_online));
                helper.setText(R.id.tv_order_flag, "微信直付");
            }

            helper.setTextColor(R.id.tv_refund_money, ContextCompat.getColor(this.mContext, R.color.green_online));

            helper.setText(R.id.refund_btn, "我要退款");

            helper.getView(R.id.view_separate_line).setVisibility(View.GONE);

        }

        helper.setText(R.id.tv_suggest_item_name,item.getItemName());
        helper.setText(R.id.tv_refund_money,"+"+NumberFormats.formatAmount(item.getAmount())+"元");
        long payTime = item.getPayTime();
        if (payTime > 0) {
            helper.getView(R.id.tv_payed_time).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_payed_time,"支付时间：" + DateUtil2.formatDateTime(payTime, DateUtil2.datePattern));
        } else {
            helper.getView(R.id.tv_payed_time).setVisibility(View.GONE);
        }

        // The prefix is chosen from associateType; values other than 1 to 3 leave it empty, so
        // only the name follows the label.
        String associateName = "";
        switch (item.getAssociateType()){
            case 1:
                associateName = "护工";
                break;
            case 2:
                associateName = "管理员";
                break;
            case 3:
                associateName = "其他";
                break;
        }
        // Visibility depends only on the name, not on the type, so a row with a type but no name
        // still hides the line.
        if (TextUtils.isEmpty(item.getAssociateName())){
            helper.getView(R.id.tv_correspond_person).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_correspond_person).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_correspond_person,"关联人：" + associateName + item.getAssociateName());
        String remark = item.getRemark();

        if (TextUtils.isEmpty(remark)){
            helper.getView(R.id.ll_remark_part).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.ll_remark_part).setVisibility(View.VISIBLE);
        }
        final TextView tvNotes = helper.getView(R.id.tv_remarks);
        // Restores unlimited lines and no ellipsis before setting the text, so the pre-draw pass
        // measures the full remark even when this view last showed a collapsed one.
        tvNotes.setMaxLines(Integer.MAX_VALUE);
        tvNotes.setEllipsize(null);
        // Expand state resets on every bind, so a remark that was expanded, scrolled away and
        // rebound comes back collapsed.
        item.setExpandNotes(false);
        // Colours only indices 0 to 3, the three-character label, leaving the remark text in the
        // view's own colour.
        tvNotes.setText(
                SpanUtils.buildColoredSpan(mContext, "备注：" + item.getRemark(), R.color.grey_96, 0, 3, 13, false)
        );
        final ImageView imageView = helper.getView(R.id.iv_arrow);
        // Rotation 0 means collapsed and 180 means expanded, matching the toggle below.
        imageView.setRotation(0);
        // Line count is only known after layout, so the check runs just before the first draw.
        // Removing the listener makes it run once per bind, and returning true lets that draw
        // proceed.
        tvNotes.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 获取到TextView的行文本行数，判断所有的可以进行展开
                Log.i("aaaaa", "tvNotes line count: " + tvNotes.getLineCount());
                // More than one line means the remark overflows: it is cut to one ellipsised line
                // and the arrow is shown. Otherwise the arrow stays INVISIBLE, which also disables
                // the toggle.
                if (tvNotes.getLineCount() > 1) {
                    imageView.setVisibility(View.VISIBLE);
                    // 设置默认TextView的行数
                    tvNotes.setMaxLines(1);
                    tvNotes.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                tvNotes.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        // Acts only when the arrow is visible, and reads the item by the holder's current adapter
        // position at click time rather than the item captured at bind.
        helper.getView(R.id.ll_remark_part).setOnClickListener(view -> {
            if (imageView.getVisibility() == View.VISIBLE) {
                if (surchargeList.get(helper.getAdapterPosition()).isExpandNotes()) {
                    tvNotes.setEllipsize(TextUtils.TruncateAt.END);
                    tvNotes.setMaxLines(1);
                    imageView.setRotation(0);
                    surchargeList.get(helper.getAdapterPosition()).setExpandNotes(false);
                } else {
                    tvNotes.setEllipsize(null);
                    tvNotes.setMaxLines(Integer.MAX_VALUE);
                    imageView.setRotation(180);
                    surchargeList.get(helper.getAdapterPosition()).setExpandNotes(true);
                }
            }
        });

        // Status 2 marks a voided record, which has already passed through the paid branch above.
        // This block greys the text, swaps the flag background, hides the refund button and
        // divider, and rewrites the flag to the unpaid wording by payType.
        boolean isInvalid = item.getStatus() == 2;
        if (isInvalid){
            helper.setTextColor(R.id.tv_surcharge_creator_time, ContextCompat.getColor(this.mContext, R.color.color_999));
            helper.setTextColor(R.id.tv_suggest_item_name, ContextCompat.getColor(this.mContext, R.color.color_999));
            helper.setTextColor(R.id.tv_refund_money, ContextCompat.getColor(this.mContext, R.color.color_999));
            helper.setTextColor(R.id.tv_remarks, ContextCompat.getColor(this.mContext, R.color.color_999));
            helper.setBackgroundColor(R.id.fl_order_flag, ContextCompat.getColor(this.mContext, R.color.refund_btn));
            helper.getView(R.id.ll_invalid_part).setVisibility(View.VISIBLE);
            helper.getView(R.id.view_separate_line).setVisibility(View.GONE);
            helper.getView(R.id.refund_btn).setVisibility(View.GONE);
            helper.setText(R.id.invalid_name_time, item.getInvalidName() + "：已作废");
            helper.setText(R.id.invalid_time, "作废：" + DateUtil2.formatDateTime(item.getInvalidTime(), DateUtil2.datePattern));
            if (payType == 2){
                helper.setText(R.id.tv_order_flag,"现金未支付");
            }else {
                helper.setText(R.id.tv_order_flag,"线上未支付");
            }
        }else {
            // Restores normal colours for rows recycled from a voided one; tv_refund_money needs
            // no reset here because both payment branches already set it.
            helper.setTextColor(R.id.tv_surcharge_creator_time, ContextCompat.getColor(this.mContext, R.color.secondary_text));
            helper.setTextColor(R.id.tv_suggest_item_name, ContextCompat.getColor(this.mContext, R.color.secondary_text));
            helper.setTextColor(R.id.tv_remarks, ContextCompat.getColor(this.mContext, R.color.secondary_text));
            helper.getView(R.id.ll_invalid_part).setVisibility(View.GONE);
        }

        int refundStatus = item.getRefundState();
        // Refund state 0 hides the refund section, 1 shows it with its action buttons and line,
        // and 2 shows it without them. In states 1 and 2 the main refund button is hidden.
        if (refundStatus == 0) {
            helper.getView(R.id.ll_refund_part).setVisibility(View.GONE);
        } else if (refundStatus == 1) {
            helper.getView(R.id.ll_refund_part).setVisibility(View.VISIBLE);
            helper.getView(R.id.view_refund_line).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_refund_button).setVisibility(View.VISIBLE);
            helper.getView(R.id.refund_btn).setVisibility(View.GONE);
        } else if (refundStatus == 2) {
            helper.getView(R.id.ll_refund_part).setVisibility(View.VISIBLE);
            helper.getView(R.id.view_refund_line).setVisibility(View.GONE);
            helper.getView(R.id.ll_refund_button).setVisibility(View.GONE);
            helper.getView(R.id.refund_btn).setVisibility(View.GONE);
        }
        // Refund texts are filled whatever the state, but they are only seen when ll_refund_part
        // is visible.
        helper.setText(R.id.tv_refund_money_1, NumberFormats.formatAmount(item.getRefundAmount()) + "元");
        helper.setText(R.id.tv_refund_create_time, "退款创建时间：" + DateUtil2.formatDateTime(item.getRefundCreateTime(), DateUtil2.datePattern));
        helper.setText(R.id.tv_refund_finish_time, "退款完成时间：" + DateUtil2.formatDateTime(item.getRefundFinishTime(), DateUtil2.datePattern));

        helper.setText(R.id.tv_refund_creator, "退款人：" + item.getRefundName());

        // Refund way 1 is online: while the refund state is 1, its action buttons are hidden
        // again, overriding the step above.
        if (item.getRefundWay() == 1) {
            helper.setBackgroundColor(R.id.tv_refund_order_flag, ContextCompat.getColor(this.mContext, R.color.green_online));
            helper.setText(R.id.tv_refund_order_flag, "线上退款");
            if (item.getRefundState() == 1) {
                helper.getView(R.id.ll_refund_button).setVisibility(View.GONE);
            }
        } else if (item.getRefundWay() == 3) {
            helper.setBackgroundColor(R.id.tv_refund_order_flag, ContextCompat.getColor(this.mContext, R.color.grey_99));
            helper.setText(R.id.tv_refund_order_flag, "现金退款");
        }

        if (TextUtils.isEmpty(item.getRefundRemark())){
            helper.getView(R.id.ll_refund_remark_part).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.ll_refund_remark_part).setVisibility(View.VISIBLE);
        }
        // Same measure-then-collapse scheme as the remark above, with its own expand flag and
        // arrow.
        final TextView tvRefundNotes = helper.getView(R.id.tv_refund_notes);
        tvRefundNotes.setMaxLines(Integer.MAX_VALUE);
        tvRefundNotes.setEllipsize(null);
        item.setRefundExpandNotes(false);
        // Colours indices 0 to 5, the five-character label.
        tvRefundNotes.setText(
                SpanUtils.buildColoredSpan(mContext, "退款备注：" + item.getRefundRemark(), R.color.grey_96, 0, 5, 13, false)
        );
        final ImageView imageViewRefundArrow = helper.getView(R.id.iv_refund_arrow);
        imageViewRefundArrow.setRotation(0);
        tvRefundNotes.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 获取到TextView的行文本行数，判断所有的可以进行展开
                if (tvRefundNotes.getLineCount() > 1) {
                    imageViewRefundArrow.setVisibility(View.VISIBLE);
                    // 设置默认TextView的行数
                    tvRefundNotes.setMaxLines(1);
                    tvRefundNotes.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    imageViewRefundArrow.setVisibility(View.INVISIBLE);
                }
                tvRefundNotes.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        helper.getView(R.id.ll_refund_remark_part).setOnClickListener(view -> {
            if (imageViewRefundArrow.getVisibility() == View.VISIBLE) {
                if (surchargeList.get(helper.getAdapterPosition()).isRefundExpandNotes()) {
                    tvRefundNotes.setEllipsize(TextUtils.TruncateAt.END);
                    tvRefundNotes.setMaxLines(1);
                    imageViewRefundArrow.setRotation(0);
                    surchargeList.get(helper.getAdapterPosition()).setRefundExpandNotes(false);
                } else {
                    tvRefundNotes.setEllipsize(null);
                    tvRefundNotes.setMaxLines(Integer.MAX_VALUE);
                    imageViewRefundArrow.setRotation(180);
                    surchargeList.get(helper.getAdapterPosition()).setRefundExpandNotes(true);
                }
            }
        });

        // Must stay after every step that can hide tv_correspond_person or refund_btn: the bottom
        // divider is dropped only when both are GONE.
        int correspondLineVisible = helper.getView(R.id.tv_correspond_person).getVisibility();
        int refundButtonVisible = helper.getView(R.id.refund_btn).getVisibility();
        if (correspondLineVisible == View.GONE && refundButtonVisible == View.GONE){
            helper.getView(R.id.view_bottom_separate_line).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.view_bottom_separate_line).setVisibility(View.VISIBLE);
        }

        // Routes these taps to the adapter's item-child click listener, which the owning screen
        // handles.
        helper.addOnClickListener(R.id.refund_btn,R.id.view_separate_line,R.id.ll_refund_button);
    }
}
