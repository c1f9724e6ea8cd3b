package com.tormedex.manager.adapter.attendance;

import android.view.View;

import c.d.a.c.a.a;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.attendance.WorkList;

import app.sysinfo.DateUtil2;

import java.util.List;

/**
 * Rows use view type 1 for a recorded punch and 2 for a missed one; q binds nothing for type 3.
 */
public class ClockRecordAdapter extends a<WorkList, c_2> {
    public ClockRecordAdapter(List<WorkList> data) {
        super(data);
        f0(1,R.layout.attendance_list_item1);
        f0(2,R.layout.attendance_list_item2);
        f0(3,R.layout.attendance_list_item3);
    }

    @Override
    protected void q(c_2 helper, WorkList item) {
        int itemViewType = helper.getItemViewType();
        switch (itemViewType){
            case 1:
                // The first row has nothing above it, so its top connector line is hidden.
                if(helper.getAdapterPosition()==0){
                    helper.e(R.id.v_header_top_line).setVisibility(View.GONE);
                }
                String time = DateUtil2.formatDateOrZeros(item.getClockTime(),DateUtil2.shortTimePattern);
                // Record type 1 is clock-in and 2 is clock-out. Exception type 2 marks a clock-in
                // as late, 3 marks a clock-out as leaving early, and 1 hides the tag.
                if(item.getType()==1){
                    helper.n(R.id.tv_clock_in_time,"上班 "+time);
                    if(item.getExceptionType()==2){
                        helper.e(R.id.tv_is_late).setVisibility(View.VISIBLE);
                        helper.n(R.id.tv_is_late,"迟到");
                    } else if(item.getExceptionType()==1){
                        helper.e(R.id.tv_is_late).setVisibility(View.GONE);
                    }
                } else if(item.getType()==2){
                    helper.n(R.id.tv_clock_in_time,"下班 "+time);
                    if(item.getExceptionType()==3){
                        helper.e(R.id.tv_is_late).setVisibility(View.VISIBLE);
                        helper.n(R.id.tv_is_late,"早退");
                    } else if(item.getExceptionType()==1){
                        helper.e(R.id.tv_is_late).setVisibility(View.GONE);
                    }
                }
                helper.n(R.id.tv_clock_address,item.getAddress());
                 break;
            // A missed-punch row only needs a label saying which punch was skipped.
            case 2:
                if(item.getType()==1){
                    helper.n(R.id.tv_status_text,"上班未打卡");
                }else if(item.getType()==2){
                    helper.n(R.id.tv_status_text,"下班未打卡");
                }
                break;

        }
    }

}
