/*
 * Binds one care task inside an order to a row. The task name is followed by a colored completed
 * or unfinished marker, the executor's number is tappable and underlined, and a complete button
 * appears only for unfinished tasks. Tapping complete opens CompleteCareTasksActivity with the
 * task's patient, location, requirements and progress. The expanded flag comes from the parent row
 * and is passed along unchanged.
 */
package com.tormedex.manager.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.order.CompleteCareTasksActivity;
import com.tormedex.manager.model.PerformMonitoringList;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;

import java.util.List;

/**
 * 业绩监控适配器:每条护理订单中标签
 */
public class PerformMonitoringAdapter extends BaseQuickAdapter<PerformMonitoringList,BaseViewHolder> {


    /**
     * Set once per adapter instance by the parent adapter and forwarded to the completion screen
     * as "isExpanded".
     */
    private boolean expanded;

    public PerformMonitoringAdapter(@Nullable List<PerformMonitoringList> data,boolean expanded) {
        super(R.layout.item_performmobinitoring,data);
        this.expanded=expanded;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PerformMonitoringList item) {

        if (item.isCompleted()){
            String text=item.getItemName()+"\t\t(已完成)";
            SpannableString spannableString=new SpannableString(text);
            ForegroundColorSpan colorSpan=new ForegroundColorSpan(mContext.getResources().getColor(R.color.finished));
            // The span covers only the last five characters, the parenthesized status, so the tabs
            // and task name keep the default color. For a two-character name the text has length 9
            // and the span runs from 5 to 9.
            spannableString.setSpan(colorSpan,text.length()-5,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.item_name,spannableString);
            helper.getView(R.id.complete).setVisibility(View.GONE);

        } else {
            String text=item.getItemName()+"\t\t(未完成)";
            SpannableString spannableString=new SpannableString(text);
            ForegroundColorSpan colorSpan=new ForegroundColorSpan(mContext.getResources().getColor(R.color.unfinished));
            spannableString.setSpan(colorSpan,text.length()-5,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.item_name, spannableString);
            // Only unfinished tasks show the complete button, and both branches set its visibility
            // for recycled rows.
            helper.getView(R.id.complete).setVisibility(View.VISIBLE);

        }


        helper.setText(R.id.executer_name,item.getExecuterName());

        final String executerMobile=item.getExecuterMobile();
        // The number is wrapped in underline markup so it reads as a link.
        helper.setText(R.id.executer_mobile, Html.fromHtml("<u>"+executerMobile+"</u>"));
        helper.setOnClickListener(R.id.executer_mobile, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context must be an Activity, or this cast throws.
                UiUtils.callPhone((Activity)mContext,executerMobile);
            }
        });

        helper.setOnClickListener(R.id.complete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(mContext, CompleteCareTasksActivity.class);
                intent.putExtra("name",item.getPatientName());
                // The location joins the stored "hospitalStr" preference, the department and the
                // place with no separators.
                intent.putExtra("service_point", UserPrefs.getString("hospitalStr")+item.getDepartmentName()+item.getPlace());
                intent.putExtra("project_name",item.getItemName());
                intent.putExtra("project_instruction",item.getDes());
                // Built as times, days and requirement, for example 3 times over 1 day gives
                // "3次/1天，" followed by the claim text.
                intent.putExtra("claim",item.getTimes()+"次"+"/"+item.getDays()+"天，"+item.getClaim());
                // Progress is done over required, for example "2/3" when 2 of 3 times are done.
                intent.putExtra("execution_progress",item.getImplement()+"/"+item.getTimes());
                intent.putExtra("type",item.getItemType());
                intent.putExtra("orderId",item.getOrderId());
                intent.putExtra("isExpanded",expanded);
                mContext.startActivity(intent);
            }
        });
    }
}
