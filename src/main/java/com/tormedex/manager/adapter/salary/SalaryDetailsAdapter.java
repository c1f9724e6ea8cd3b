/*
 * Binds rows of a salary detail list for a single layout. convert first adapts the card's width
 * and end constraint to whether multiple selection is on, and sets the select icon from the item's
 * click flag. It then loads the head image, fills the name and three formatted amounts, and
 * derives a status line from the pay type and the manager confirmation. A non-zero pay type counts
 * as paid and also shows a pay-way badge.
 */
package com.tormedex.manager.adapter.salary;

import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.carerSalary.SalaryDetailsList;

import java.util.List;

public class SalaryDetailsAdapter extends BaseQuickAdapter<SalaryDetailsList, BaseViewHolder> {


    public SalaryDetailsAdapter(List<SalaryDetailsList> data) {
        super(R.layout.item_salary_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SalaryDetailsList item) {
        View viewSalaryDetails = helper.getView(R.id.cl_salary_details);
        // In multiple choice mode the select icon is shown. The card gets a fixed width of 370dp
        // and loses its end constraint, so it no longer stretches to the parent's right edge.
        if (item.isMultipleChoice()) {
            helper.getView(R.id.iv_select_state).setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewSalaryDetails.getLayoutParams();
            layoutParams.width = (int) DisplayUtils.dpToPx(mContext,370);
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            // The params object is changed in place. Setting it again makes the view lay itself
            // out with the new width and constraint.
            viewSalaryDetails.setLayoutParams(layoutParams);
        } else {
            helper.getView(R.id.iv_select_state).setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewSalaryDetails.getLayoutParams();
            // A width of 0 under ConstraintLayout means "match constraints". Together with the end
            // tied to the parent, the card fills the row again once selection mode is off.
            layoutParams.width = 0;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            viewSalaryDetails.setLayoutParams(layoutParams);
        }
        // The icon is set even when it is hidden, so it is already correct when selection mode
        // turns on.
        helper.setImageResource(R.id.iv_select_state, item.isClick() ? R.drawable.customer_info_onselected : R.drawable.customer_info_unselect);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.nurse_head);
        Glide.with(mContext).load(item.getHeadUrl()).apply(options).into((ImageView) helper.getView(R.id.iv_item_head));
        helper.setText(R.id.tv_nurse_name, item.getNurseName());
        helper.setText(R.id.tv_nurse_salaryTotal, NumberFormats.formatAmount(item.getRealAmount()));
        helper.setText(R.id.tv_nurse_reduceMoney, NumberFormats.formatAmount(item.getReduceAmount()));
        helper.setText(R.id.tv_nurse_bonus, NumberFormats.formatAmount(item.getIncreaseAmount()));

        // Pay type 1 gives blue with "平台发放" and pay type 2 gives colorPurple with "其它方式". Any
        // other non-zero value sets neither, so the badge and its text keep what this view last
        // held.
        if (item.getPayType() != 0) {
            helper.setText(R.id.tv_salary_state,"劳务费已发放");
            helper.setTextColor(R.id.tv_salary_state, ContextCompat.getColor(mContext,R.color.purple));
            helper.getView(R.id.tv_pay_way).setVisibility(View.VISIBLE);
            if (item.getPayType() == 1) {
                helper.setBackgroundColor(R.id.tv_pay_way,ContextCompat.getColor(mContext,R.color.colorBlue));
                helper.setText(R.id.tv_salary_details_state,"平台发放");
            } else if (item.getPayType() == 2){
                helper.setBackgroundColor(R.id.tv_pay_way,ContextCompat.getColor(mContext,R.color.colorPurple));
                helper.setText(R.id.tv_salary_details_state,"其它方式");
            }
        } else {
            // An unpaid row shows confirmed or unconfirmed in its own color, and the pay-way badge
            // is hidden either way.
            if (item.isManagerConfirmed()) {
                helper.setText(R.id.tv_salary_state,"劳务费已确认");
                helper.setTextColor(R.id.tv_salary_state, ContextCompat.getColor(mContext,R.color.colorPurple));
                helper.getView(R.id.tv_pay_way).setVisibility(View.GONE);
            } else {
                helper.setText(R.id.tv_salary_state,"劳务费未确认");
                helper.setTextColor(R.id.tv_salary_state, ContextCompat.getColor(mContext,R.color.orange));
                helper.getView(R.id.tv_pay_way).setVisibility(View.GONE);
            }

        }
        // Only the select icon is registered for child clicks.
        helper.addOnClickListener(R.id.iv_select_state);

    }
}
