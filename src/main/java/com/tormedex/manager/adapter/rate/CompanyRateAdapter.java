/*
 * Binds each enterprise merchant-rate application to one of two row layouts, chosen by its item
 * view type, and fills applicant, time, rate and status fields from a CompanyRateBean. convert
 * reads the clock once per bind and decides whether a new application may be submitted. It writes
 * that decision back onto the item with setResubmit, then fills the type-specific fields through
 * nested switches on view type and item state. Every row ends by registering the unfold area and
 * the options button as child click targets, so the host screen handles those taps.
 */
package com.tormedex.manager.adapter.rate;

import android.support.v4.content.ContextCompat;
import android.view.View;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.reduceRates.CompanyRateBean;
import com.tormedex.manager.utils.ClockTimer;

import java.util.Date;
import java.util.List;

/**
 * 商户费率-企业
 */
public class CompanyRateAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<CompanyRateBean, BaseViewHolder> {

    /**
     * View type 1 uses the opened-rate layout and type 2 the pending or failed layout. convert branches
     * on the same two values, so a new type needs both a layout here and a case there.
     */
    public CompanyRateAdapter(List<CompanyRateBean> datas) {
        super(datas);
        addItemType(1, R.layout.item_company_rate);
        addItemType(2, R.layout.item_company_rate_un);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyRateBean item) {
        // Read once so the resubmit check and the expiry check compare against the same instant.
        long nowTime = ClockTimer.getInstance().getTime();
        //申请人信息
        helper.setText(R.id.tv_applicant,
                "申请人：" + item.getApplyName() + "（" + item.getTel() + "）");
        helper.setText(R.id.tv_apply_time,
                "申请时间：" + DateUtil2.formatDateOrZeros(item.getApplyTime(), DateUtil2.minutePattern));
        //能否再次申请的状态
        long next = item.getNextTime();
        // A next-apply time of 0 means there is no waiting period, so the ready label is shown
        // instead of a formatted date.
        if (next == 0) {
            helper.setText(R.id.tv_status_2, "可申请");
        } else {
            helper.setText(
                    R.id.tv_status_2,
                    DateUtil2.formatDateOrZeros(next, DateUtil2.isoDatePattern) + " 后可申请"
            );
        }

        // The options button turns red and the item is marked resubmittable only when
        // DateUtil2.isAfter reports now after next; with next at 0 the comparison is against the
        // epoch. The flag is stored on the bean, so it reflects the clock at the last bind.
        if (DateUtil2.isAfter(new Date(nowTime), new Date(next))) {
            helper.setBackgroundRes(R.id.tv_options, R.drawable.red_shape_3);
            item.setResubmit(true);
        } else {
            helper.setBackgroundRes(R.id.tv_options, R.drawable.un_press_shape_3);
            item.setResubmit(false);
        }

        //费率
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.tv_start_time,
                        "开通时间：" + DateUtil2.formatDateOrZeros(item.getStartTime(), DateUtil2.minutePattern));
                long deadline = item.getDeadlineTime();
                helper.setText(R.id.tv_deadline_time,
                        "有效期至：" + DateUtil2.formatDateOrZeros(deadline, DateUtil2.minutePattern));
                helper.setText(R.id.tv_shop_name, "商户简称：" + item.getBussinessName());
                helper.setText(R.id.tv_shop_num, "商户号：" + item.getBussinessNo());
                helper.setText(R.id.tv_percent, "最终费率：" + NumberFormats.formatMinDecimals(item.getFeeRate()) + "%");
                // Its color is chosen by isDue below, not by this count.
                helper.setText(R.id.tv_validity_terms, DateUtil2.countPeriods(nowTime, deadline, 0) + "天");

                if (!item.isDue()) {
                    helper.setTextColor(R.id.tv_validity_terms, ContextCompat.getColor(mContext, R.color.dark_green));
                } else {
                    helper.setTextColor(R.id.tv_validity_terms, ContextCompat.getColor(mContext, R.color.red));
                }

                // Only states 2 and 4 set status text in this layout; other states leave tv_status
                // as it was.
                switch (item.getState()) {
                    case 2:
                        //开通中
                        helper.setText(R.id.tv_status, "开通中");
                        helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.colorPrimary));

                        //判断当前时间是否到期
                        if (DateUtil2.isAfter(new Date(nowTime), new Date(deadline))) {
                            // Once the deadline has passed, the opening state shows as expired and
                            // the day count is overwritten with 0 days in red, whatever isDue
                            // chose.
                            helper.setText(R.id.tv_status, "已到期");
                            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.orange));
                            helper.setText(R.id.tv_validity_terms, "0天");
                            helper.setTextColor(R.id.tv_validity_terms, ContextCompat.getColor(mContext, R.color.red));
                        }
                        break;
                     case 4:
                            //已调整
                            helper.setText(R.id.tv_status, "已调整");
                            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.colorAccent));
                            // An adjusted rate always shows 0 days in red, overriding the count
                            // and color set above.
                            helper.setText(R.id.tv_validity_terms, "0天");
                            helper.setTextColor(R.id.tv_validity_terms, ContextCompat.getColor(mContext, R.color.red));
                        break;
                }

                break;
            case 2:

                switch (item.getState()) {
                    // Only the failed state shows the reason block, so the applying state has to
                    // hide it when a row is reused.
                    case 1:
                        //申请中
                        helper.getView(R.id.ll_reson).setVisibility(View.GONE);
                        helper.setText(R.id.tv_status, "申请中");
                        helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.colorAccent));

                        break;
                    case 3:
                        //已失败
                        helper.setText(R.id.tv_status, "已失败");
                        helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.faile));
                        helper.getView(R.id.ll_reson).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_reson, item.getRemark());

                        //reason
                        if (item.isUnfold()) {
                            // Unfolded rotates the arrow 180 degrees and shows the divider; folded
                            // resets both, since row views are reused.
                            helper.getView(R.id.iv_right).setRotation(180);
                            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.iv_right).setRotation(0);
                            helper.getView(R.id.view_line).setVisibility(View.GONE);
                        }

                        break;
                }

                break;
        }

        //展开view
        helper.addOnClickListener(R.id.ll_unfold, R.id.tv_options);
    }
}
