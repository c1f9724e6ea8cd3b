package com.tormedex.manager.adapter.salary;

import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;
import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.carerSalary.SalaryDetailsList;

import java.util.List;

public class SalaryDetailsAdapter extends b_2<SalaryDetailsList, c_2> {


    public SalaryDetailsAdapter(List<SalaryDetailsList> data) {
        super(R.layout.item_salary_details, data);
    }

    @Override
    protected void q(c_2 helper, SalaryDetailsList item) {
        View viewSalaryDetails = helper.e(R.id.cl_salary_details);
        // In multiple-choice mode the selection icon is shown and the card is fixed at 370dp
        // converted to pixels. Otherwise the icon is gone and width 0 leaves sizing to the
        // constraints. Both branches set the same fields, so a recycled row never keeps the other
        // mode's layout.
        if (item.isMultipleChoice()) {
            helper.e(R.id.iv_select_state).setVisibility(View.VISIBLE);
            ConstraintLayout.a layoutParams = (ConstraintLayout.a) viewSalaryDetails.getLayoutParams();
            layoutParams.width = (int) DisplayUtils.dpToPx(Z,370);
            layoutParams.s = -1;
            viewSalaryDetails.setLayoutParams(layoutParams);
        } else {
            helper.e(R.id.iv_select_state).setVisibility(View.GONE);
            ConstraintLayout.a layoutParams = (ConstraintLayout.a) viewSalaryDetails.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.s = 0;
            viewSalaryDetails.setLayoutParams(layoutParams);
        }
        // The icon follows isClick in both modes, even while it is hidden.
        helper.k(R.id.iv_select_state, item.isClick() ? R.drawable.customer_info_onselected : R.drawable.customer_info_unselect);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.nurse_head);
        Glide.with(Z).load(item.getHeadUrl()).apply(options).into((ImageView) helper.e(R.id.iv_item_head));
        helper.n(R.id.tv_nurse_name, item.getNurseName());
        helper.n(R.id.tv_nurse_salaryTotal, NumberFormats.formatAmount(item.getRealAmount()));
        helper.n(R.id.tv_nurse_reduceMoney, NumberFormats.formatAmount(item.getReduceAmount()));
        helper.n(R.id.tv_nurse_bonus, NumberFormats.formatAmount(item.getIncreaseAmount()));

        // Any nonzero pay type counts as paid. Only 1 and 2 set tv_pay_way's colour and the
        // tv_salary_details_state text, so another nonzero value shows the paid state and leaves
        // those two untouched.
        if (item.getPayType() != 0) {
            helper.n(R.id.tv_salary_state,"劳务费已发放");
            helper.o(R.id.tv_salary_state, ContextCompat.getColor(Z,R.color.purple));
            helper.e(R.id.tv_pay_way).setVisibility(View.VISIBLE);
            if (item.getPayType() == 1) {
                helper.g(R.id.tv_pay_way,ContextCompat.getColor(Z,R.color.colorBlue));
                helper.n(R.id.tv_salary_details_state,"平台发放");
            } else if (item.getPayType() == 2){
                helper.g(R.id.tv_pay_way,ContextCompat.getColor(Z,R.color.colorPurple));
                helper.n(R.id.tv_salary_details_state,"其它方式");
            }
        } else {
            // Pay type 0 means unpaid. tv_pay_way is hidden and the state depends only on manager
            // confirmation.
            if (item.isManagerConfirmed()) {
                helper.n(R.id.tv_salary_state,"劳务费已确认");
                helper.o(R.id.tv_salary_state, ContextCompat.getColor(Z,R.color.colorPurple));
                helper.e(R.id.tv_pay_way).setVisibility(View.GONE);
            } else {
                helper.n(R.id.tv_salary_state,"劳务费未确认");
                helper.o(R.id.tv_salary_state, ContextCompat.getColor(Z,R.color.orange));
                helper.e(R.id.tv_pay_way).setVisibility(View.GONE);
            }

        }
        helper.c(R.id.iv_select_state);

    }
}
