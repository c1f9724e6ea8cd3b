/*
 * Shows a day's clock-in and clock-out punches as a timeline list, picking one of three row
 * layouts from each WorkList's item type. Recorded punches show the time, the address and a late
 * or early-leave tag. Missed punches show a status line instead. The item's type field (1
 * clock-in, 2 clock-out) chooses the label text, and its exception type decides whether the
 * warning tag appears.
 */
package com.tormedex.manager.adapter.attendance;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.attendance.WorkList;

import app.sysinfo.DateUtil2;

import java.util.List;

/**
 * Rows use view type 1 for a recorded punch and 2 for a missed one; convert binds nothing for type 3.
 */
public class ClockRecordAdapter extends BaseMultiItemQuickAdapter<WorkList, BaseViewHolder> {
    public ClockRecordAdapter(List<WorkList> data) {
        super(data);
        // BaseMultiItemQuickAdapter chooses a layout from each item's getItemType value, so every
        // WorkList must report 1, 2 or 3; the order of these calls does not matter.
        addItemType(1,R.layout.attendance_list_item1);
        addItemType(2,R.layout.attendance_list_item2);
        addItemType(3,R.layout.attendance_list_item3);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkList item) {
        int itemViewType = helper.getItemViewType();
        switch (itemViewType){
            case 1:
                // The first row hides the line above its marker, so the timeline has no stub above
                // the first punch.
                if(helper.getAdapterPosition()==0){
                    helper.getView(R.id.v_header_top_line).setVisibility(View.GONE);
                }
                String time = DateUtil2.formatDateOrZeros(item.getClockTime(),DateUtil2.shortTimePattern);
                // For clock-in rows exception type 2 shows "迟到" and 1 hides the tag; for clock-out
                // rows exception type 3 shows "早退" and 1 hides it; any other exception value
                // leaves the tag as the layout or a recycled row left it.
                if(item.getType()==1){
                    helper.setText(R.id.tv_clock_in_time,"上班 "+time);
                    if(item.getExceptionType()==2){
                        helper.getView(R.id.tv_is_late).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_is_late,"迟到");
                    } else if(item.getExceptionType()==1){
                        helper.getView(R.id.tv_is_late).setVisibility(View.GONE);
                    }
                } else if(item.getType()==2){
                    helper.setText(R.id.tv_clock_in_time,"下班 "+time);
                    if(item.getExceptionType()==3){
                        helper.getView(R.id.tv_is_late).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_is_late,"早退");
                    } else if(item.getExceptionType()==1){
                        helper.getView(R.id.tv_is_late).setVisibility(View.GONE);
                    }
                }
                helper.setText(R.id.tv_clock_address,item.getAddress());
                 break;
            case 2:
                // Type 1 yields the missed clock-in text and type 2 the missed clock-out text;
                // other types leave the text unset.
                if(item.getType()==1){
                    helper.setText(R.id.tv_status_text,"上班未打卡");
                }else if(item.getType()==2){
                    helper.setText(R.id.tv_status_text,"下班未打卡");
                }
                break;

        }
    }

}
