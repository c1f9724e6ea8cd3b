/*
 * One statistics row: orders finished, days covered and an end day kept as plain text. No date
 * parsing happens here, so endDay keeps whatever format the setter or the response supplies;
 * getEndDay only turns null into an empty string.
 */
package com.tormedex.manager.model.nurses;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class DepartmentStatisticsList extends BaseResponse implements BaseModel {

    private int finishOrderCount;                       //  完成到家数
    private int totalDays;                              //  持续天数
    private String endDay;                              //  截至某天

    public String getEndDay() {
        if (endDay == null){
            return "";
        }
        return endDay;
    }

    public int getFinishOrderCount() {
        return finishOrderCount;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setFinishOrderCount(int finishOrderCount) {
        this.finishOrderCount = finishOrderCount;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    /**
     * Returns a new successful row matching the first row that DepartmentStatisticsBean.build()
     * adds; the receiver is not touched.
     */
    @Override
    public <T extends BaseModel> T build() {
        DepartmentStatisticsList departmentStatisticsList = new DepartmentStatisticsList();
        departmentStatisticsList.setSuccess(true);
        departmentStatisticsList.setTotalDays(5);
        departmentStatisticsList.setFinishOrderCount(100);
        departmentStatisticsList.setEndDay("2021-11-01");
        return (T) departmentStatisticsList;
    }
}
