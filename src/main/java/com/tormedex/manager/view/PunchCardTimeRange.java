/*
 * Shows the clock-in and clock-out windows of a punch-card schedule in two TextViews, filled once
 * from the constructor.
 */
package com.tormedex.manager.view;

import android.widget.TextView;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.model.attendance.PunchCardSettings;

public class PunchCardTimeRange {

    private PunchCardSettings model;
    private TextView gotoWorkView, afterWorkView;

    public PunchCardTimeRange(PunchCardSettings model,TextView gotoWorkView,TextView afterWorkView) {
        this.model = model;
        this.gotoWorkView = gotoWorkView;
        this.afterWorkView = afterWorkView;
        updateTimeTexts();
    }

    /**
     * Private and called only by the constructor, so later changes to the model are not shown
     * until a new instance is built.
     */
    private void updateTimeTexts(){
        long gtw = model.getGotoWorkTime();
        long afte = model.getAfterWorkTime();
        int cgw_min = model.getCanGotoWorkStartMinute();
        int cgw_mxx = model.getCanGotoWorkEndMinute();
        int caw_min = model.getCanAfterWorkStartMinute();
        int caw_mxx = model.getCanAfterWorkEndMinute();

        // Each window runs from the set time minus its start margin to the set time plus its end
        // margin, in minutes; the 1000L makes the millisecond product a long. A 09:00 start with
        // margins 30 and 60 gives 08:30 to 10:00.
        String gotoin_start = DateUtil2.formatDateOrZeros(gtw - (cgw_min * 60 * 1000L), DateUtil2.shortTimePattern);
        String gotoin_end = DateUtil2.formatDateOrZeros(gtw + (cgw_mxx * 60 * 1000L), DateUtil2.shortTimePattern);
        String gotoout_start = DateUtil2.formatDateOrZeros(afte - (caw_min * 60 * 1000L), DateUtil2.shortTimePattern);
        String gotoout_end = DateUtil2.formatDateOrZeros(afte + (caw_mxx * 60 * 1000L), DateUtil2.shortTimePattern);

        String gotoininfo = "上班打卡时段：" + gotoin_start + " ~ " + gotoin_end;
        String gotooutinfo = "下班打卡时段：" + gotoout_start + " ~ " + gotoout_end;
        // Type 1 schedules show no windows.
        if(model.getType() == 1){
            gotoWorkView.setText("");
            afterWorkView.setText("");
        }else {
            gotoWorkView.setText(gotoininfo);
            afterWorkView.setText(gotooutinfo);
        }
    }
}
