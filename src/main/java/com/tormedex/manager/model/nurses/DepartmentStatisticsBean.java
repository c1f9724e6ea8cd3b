/*
 * Response model for department statistics: two totals plus a list of DepartmentStatisticsList
 * rows, one per period. The totals are plain fields set apart from the rows and are not computed
 * from them here. getList returns a fresh empty ArrayList, not stored, while the list is null.
 */
package com.tormedex.manager.model.nurses;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class DepartmentStatisticsBean extends BaseResponse implements BaseModel {

    private int totalOrderCount;                        //  总到家数
    private int totalDays;                              //  总天数
    private List<DepartmentStatisticsList> list;        //  列表

    public List<DepartmentStatisticsList> getList() {
        if (list == null){
            return new ArrayList<>();
        }
        return list;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public int getTotalOrderCount() {
        return totalOrderCount;
    }

    public void setList(List<DepartmentStatisticsList> list) {
        this.list = list;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public void setTotalOrderCount(int totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }

    /**
     * Totals and rows are set independently: the three rows add up to 600 finished orders and 18
     * days (100+200+300 and 5+6+7), while the totals say 1000 and 100, so a check that the rows
     * sum to the totals would fail on this data.
     */
    @Override
    public <T extends BaseModel> T build() {
        DepartmentStatisticsBean departmentStatisticsBean = new DepartmentStatisticsBean();
        departmentStatisticsBean.setSuccess(true);
        departmentStatisticsBean.setTotalOrderCount(1000);
        departmentStatisticsBean.setTotalDays(100);


        // Each row is its own object with setSuccess(true) called on it, and rows are added in the
        // order of their endDay text.
        List<DepartmentStatisticsList> departmentStatisticsLists = new ArrayList<>();
        DepartmentStatisticsList statisticsList = new DepartmentStatisticsList();
        statisticsList.setSuccess(true);
        statisticsList.setTotalDays(5);
        statisticsList.setFinishOrderCount(100);
        statisticsList.setEndDay("2021-11-01");
        departmentStatisticsLists.add(statisticsList);

        DepartmentStatisticsList statisticsList1 = new DepartmentStatisticsList();
        statisticsList1.setSuccess(true);
        statisticsList1.setTotalDays(6);
        statisticsList1.setFinishOrderCount(200);
        statisticsList1.setEndDay("2021-11-02");
        departmentStatisticsLists.add(statisticsList1);

        DepartmentStatisticsList statisticsList2 = new DepartmentStatisticsList();
        statisticsList2.setSuccess(true);
        statisticsList2.setTotalDays(7);
        statisticsList2.setFinishOrderCount(300);
        statisticsList2.setEndDay("2021-11-03");
        departmentStatisticsLists.add(statisticsList2);

        departmentStatisticsBean.setList(departmentStatisticsLists);

        return (T) departmentStatisticsBean;
    }
}
