package com.tormedex.manager.adapter.rate;

import android.support.v4.content.ContextCompat;
import android.view.View;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.reduceRates.CompanyRateBean;
import com.tormedex.manager.utils.ClockTimer;

import java.util.Date;
import java.util.List;

/**
 * 商户费率-企业
 */
public class CompanyRateAdapter extends c.d.a.c.a.a<CompanyRateBean, c_2> {

    /**
     * View type 1 uses the opened-rate layout and type 2 the pending or failed layout. q branches
     * on the same two values, so a new type needs both a layout here and a case there.
     */
    public CompanyRateAdapter(List<CompanyRateBean> datas) {
        super(datas);
        f0(1, R.layout.item_company_rate);
        f0(2, R.layout.item_company_rate_un);
    }

    @Override
    protected void q(c_2 helper, CompanyRateBean item) {
        // Read the clock once so every comparison and the day count in this row use the same
        // instant.
        long nowTime = ClockTimer.getInstance().getTime();
        //申请人信息
        helper.n(R.id.tv_applicant,
                "申请人：" + item.getApplyName() + "（" + item.getTel() + "）");
        helper.n(R.id.tv_apply_time,
                "申请时间：" + DateUtil2.formatDateOrZeros(item.getApplyTime(), DateUtil2.minutePattern));
        //能否再次申请的状态
        long next = item.getNextTime();
        if (next == 0) {
            helper.n(R.id.tv_status_2, "可申请");
        } else {
            helper.n(
                    R.id.tv_status_2,
                    DateUtil2.formatDateOrZeros(next, DateUtil2.isoDatePattern) + " 后可申请"
            );
        }

        // When next is zero, new Date(0) is the epoch, so now is after it and resubmit is enabled,
        // which matches the 可申请 text.
        if (DateUtil2.isAfter(new Date(nowTime), new Date(next))) {
            helper.h(R.id.tv_options, R.drawable.red_shape_3);
            item.setResubmit(true);
        } else {
            helper.h(R.id.tv_options, R.drawable.un_press_shape_3);
            item.setResubmit(false);
        }

        //费率
        switch (helper.getItemViewType()) {
            case 1:
                helper.n(R.id.tv_start_time,
                        "开通时间：" + DateUtil2.formatDateOrZeros(item.getStartTime(), DateUtil2.minutePattern));
                long deadline = item.getDeadlineTime();
                helper.n(R.id.tv_deadline_time,
                        "有效期至：" + DateUtil2.formatDateOrZeros(deadline, DateUtil2.minutePattern));
                helper.n(R.id.tv_shop_name, "商户简称：" + item.getBussinessName());
                helper.n(R.id.tv_shop_num, "商户号：" + item.getBussinessNo());
                helper.n(R.id.tv_percent, "最终费率：" + NumberFormats.formatMinDecimals(item.getFeeRate()) + "%");
                helper.n(R.id.tv_validity_terms, DateUtil2.countPeriods(nowTime, deadline, 0) + "天");

                // The colour from isDue is only a default. The state switch below may overwrite
                // both text and colour, so it must run after this.
                if (!item.isDue()) {
                    helper.o(R.id.tv_validity_terms, ContextCompat.getColor(Z, R.color.dark_green));
                } else {
                    helper.o(R.id.tv_validity_terms, ContextCompat.getColor(Z, R.color.red));
                }

                switch (item.getState()) {
                    case 2:
                        //开通中
                        helper.n(R.id.tv_status, "开通中");
                        helper.o(R.id.tv_status, ContextCompat.getColor(Z, R.color.colorPrimary));

                        //判断当前时间是否到期
                        if (DateUtil2.isAfter(new Date(nowTime), new Date(deadline))) {
                            helper.n(R.id.tv_status, "已到期");
                            helper.o(R.id.tv_status, ContextCompat.getColor(Z, R.color.orange));
                            helper.n(R.id.tv_validity_terms, "0天");
                            helper.o(R.id.tv_validity_terms, ContextCompat.getColor(Z, R.color.red));
                        }
                        break;
                     case 4:
                            //已调整
                            helper.n(R.id.tv_status, "已调整");
                            helper.o(R.id.tv_status, ContextCompat.getColor(Z, R.color.colorAccent));
                            // An adjusted rate always shows zero remaining days, whatever the
                            // deadline.
                            helper.n(R.id.tv_validity_terms, "0天");
                            helper.o(R.id.tv_validity_terms, ContextCompat.getColor(Z, R.color.red));
                        break;
                }

                break;
            case 2:

                switch (item.getState()) {
                    case 1:
                        //申请中
                        helper.e(R.id.ll_reson).setVisibility(View.GONE);
                        helper.n(R.id.tv_status, "申请中");
                        helper.o(R.id.tv_status, ContextCompat.getColor(Z, R.color.colorAccent));

                        break;
                    case 3:
                        //已失败
                        helper.n(R.id.tv_status, "已失败");
                        helper.o(R.id.tv_status, ContextCompat.getColor(Z, R.color.faile));
                        helper.e(R.id.ll_reson).setVisibility(View.VISIBLE);
                        helper.n(R.id.tv_reson, item.getRemark());

                        //reason
                        if (item.isUnfold()) {
                            helper.e(R.id.iv_right).setRotation(180);
                            helper.e(R.id.view_line).setVisibility(View.VISIBLE);
                        } else {
                            helper.e(R.id.iv_right).setRotation(0);
                            helper.e(R.id.view_line).setVisibility(View.GONE);
                        }

                        break;
                }

                break;
        }

        //展开view
        helper.c(R.id.ll_unfold, R.id.tv_options);
    }
}
