/*
 * Turns a punch-card schedule into a one-line "上班时间" label. The label lists the chosen weekdays
 * joined with "、", followed by the start and end times unless the schedule's type is 1.
 */
package com.tormedex.manager.view;

import android.widget.TextView;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.model.attendance.PunchCardSettings;

public class PunchCardDaysFormatter {

    //设置文本的上班时间
    public void setWorkTimeText(TextView textView, PunchCardSettings model) {
        StringBuilder sb = new StringBuilder();
        boolean[] times = new boolean[]{
                model.isWeekDay1(),
                model.isWeekDay2(),
                model.isWeekDay3(),
                model.isWeekDay4(),
                model.isWeekDay5(),
                model.isWeekDay6(),
                model.isWeekDay7()
        };
        boolean hasValue = false;
        for (int i = 0; i < times.length; i++) {
            if (times[i]) {
                hasValue = true;
                break;
            }
        }
        // An empty schedule, with no weekday and both times zero, leaves the view blank. If times
        // are set but no day is, the label still renders and starts with "上班时间：，".
        if (!hasValue && model.getGotoWorkTime() == 0 && model.getAfterWorkTime() == 0) {
            textView.setText("");
            return;
        }

        if (model.isWeekDay1()) {
            sb.append("周一、");
        }
        if (model.isWeekDay2()) {
            sb.append("周二、");
        }
        if (model.isWeekDay3()) {
            sb.append("周三、");
        }
        if (model.isWeekDay4()) {
            sb.append("周四、");
        }
        if (model.isWeekDay5()) {
            sb.append("周五、");
        }
        if (model.isWeekDay6()) {
            sb.append("周六、");
        }
        if (model.isWeekDay7()) {
            sb.append("周天、");
        }
        // Each day adds a one-character trailing "、", so cutting one character removes the last
        // separator: Monday and Wednesday give "周一、周三".
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }

        long gtw = model.getGotoWorkTime();
        long atw = model.getAfterWorkTime();
        String gotoWorkTimeStr = DateUtil2.formatDateOrZeros(gtw, DateUtil2.shortTimePattern);
        String afterWorkTimeStr = DateUtil2.formatDateOrZeros(atw, DateUtil2.shortTimePattern);
        // Type 1 shows the days only. Other types append "，start ~ end", formatted with
        // DateUtil2.shortTimePattern.
        if (model.getType() == 1) {
            textView.setText("上班时间：" + sb);
        } else {
            textView.setText("上班时间：" + sb.append("，").append(gotoWorkTimeStr).append(" ~ ").append(afterWorkTimeStr));
        }
    }
}
