/*
 * Renders a display-screen purchase record: its hospital or company label, a period label, the
 * link, the visit code and a deadline line. A record with both a cancel name and a cancel time
 * shows the cancellation instead of the deadline and hides the renew, experience, authorization
 * and copy buttons. Otherwise showDeadlineStatus sets the deadline prefix and colour from the time
 * left against ClockTimer's clock, and the action buttons are shown. Renew, experience, buy and
 * delete taps go to the adapter's child-click listener. The copy button is handled here and writes
 * the link to the clipboard.
 */
package com.tormedex.manager.adapter.display;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.displayScreen.DisplayPurchaseRecordItem;
import com.tormedex.manager.utils.ClockTimer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PurchaseRecordAdapter extends BaseQuickAdapter<DisplayPurchaseRecordItem, BaseViewHolder> {
    public PurchaseRecordAdapter(List<DisplayPurchaseRecordItem> data) {
        super(R.layout.purchase_record_item,data);
    }

    /**
     * Throws ClassCastException unless mContext is a BaseActivity, because the success message is shown
     * through it.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        ((BaseActivity) mContext).showMessage("复制成功！");
    }

    /**
     * deadlineText is the already formatted deadline. The prefix and colour depend on the time left,
     * measured against ClockTimer's current time.
     */
    public void showDeadlineStatus(BaseViewHolder helper,DisplayPurchaseRecordItem item,String deadlineText){
        long deadline = item.getDeadline();
        long nowTime = ClockTimer.getInstance().getTime();
        long diffTimeMs = deadline - nowTime;
        // toDays truncates toward zero, so a deadline 30 days and 23 hours away gives 30 and
        // counts as expiring soon, while 31 days and 1 hour gives 31 and counts as active.
        long diff = TimeUnit.MILLISECONDS.toDays(diffTimeMs);
        // This test runs before the day count, so any deadline at or before now is shown as
        // expired, even when diff is 0.
        if(deadline <= nowTime){
            helper.setText(R.id.tv_deadline_text,"已到期："+deadlineText);
            helper.setTextColor(R.id.tv_deadline_text, ContextCompat.getColor(mContext,R.color.colorPrimary));
        } else if (diff <=30 ) {
            helper.setText(R.id.tv_deadline_text,"即将到期："+deadlineText);
            helper.setTextColor(R.id.tv_deadline_text, ContextCompat.getColor(mContext,R.color.warnColor));
        } else {
            helper.setText(R.id.tv_deadline_text,"已开通至："+deadlineText);
            helper.setTextColor(R.id.tv_deadline_text, ContextCompat.getColor(mContext,R.color.colorAccent));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DisplayPurchaseRecordItem item) {
        helper.setText(R.id.tv_remark_text,"备注："+item.getRemark());
        // Source type 0 shows the hospital name, with "-department" appended when a department
        // name is present; type 1 shows a fixed company label; any other value leaves the text
        // unchanged.
        if(item.getSourceType()==0){
            helper.setText(R.id.tv_company_text,item.getHospitalName());
            if(!TextUtils.isEmpty(item.getDepartmentName())){
                helper.setText(R.id.tv_company_text,item.getHospitalName()+"-"+item.getDepartmentName());
            }
        } else if(item.getSourceType()==1){
            helper.setText(R.id.tv_company_text,"公司");
        }
        // Date types 0 to 4 map to today, this week, this month, this quarter and this year; any
        // other value clears the label.
        switch (item.getDateType()){
            case 0:
                helper.setText(R.id.tv_date_type,"今日");
                break;
            case 1:
                helper.setText(R.id.tv_date_type,"本周");
                break;
            case 2:
                helper.setText(R.id.tv_date_type,"本月");
                break;
            case 3:
                helper.setText(R.id.tv_date_type,"本季");
                break;
            case 4:
                helper.setText(R.id.tv_date_type,"本年");
                break;
            default:
                helper.setText(R.id.tv_date_type,"");
        }

        helper.setText(R.id.tv_domain_name, "网址："+item.getLinkUrl());
        helper.setText(R.id.tv_application_code,"访问码："+item.getVisitCode());
        // Both a non-empty cancel name and a non-zero cancel time are needed to take this branch;
        // otherwise the record is treated as live.
        if(!TextUtils.isEmpty(item.getInvaildName()) && item.getInvaildTime() != 0){
           // 到期时间和注销时间显示同一个text
            helper.setText(R.id.tv_deadline_text,item.getInvaildName()+"注销："+DateUtil2.formatDateOrZeros(item.getInvaildTime(),DateUtil2.minutePattern));
            helper.setTextColor(R.id.tv_deadline_text, ContextCompat.getColor(mContext,R.color.colorPrimary));
            // 隐藏续费按钮
            helper.getView(R.id.tv_renew_button).setVisibility(View.GONE);
            helper.getView(R.id.tv_buy_experience_button).setVisibility(View.GONE);
            helper.getView(R.id.tv_authorization).setVisibility(View.GONE);
            // 隐藏复制按钮
            helper.getView(R.id.tv_copy_button).setVisibility(View.GONE);
        }else {
            //显示到期状态
            showDeadlineStatus(helper,item, DateUtil2.formatDateOrZeros(item.getDeadline(),DateUtil2.isoDatePattern));
            // Visibility is set again in this branch because a recycled row may have been hidden
            // by the cancelled branch.
            helper.getView(R.id.tv_renew_button).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_buy_experience_button).setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(item.getLinkUrl())) {
                helper.getView(R.id.tv_copy_button).setVisibility(View.VISIBLE);
            }
            helper.getView(R.id.tv_authorization).setVisibility(View.VISIBLE);
        }

        // These ids are registered for child clicks, so their taps reach the screen through the
        // adapter's item-child click listener rather than being handled here.
        helper.addOnClickListener(R.id.tv_renew_button,R.id.tv_buy_experience_button,R.id.tv_buy_button,R.id.tv_delete);
        // A new listener is set on each bind and replaces the one left on a recycled row; it
        // captures this bind's item, so it copies that record's link.
        helper.getView(R.id.tv_copy_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard(item.getLinkUrl());
            }
        });
    }
}
