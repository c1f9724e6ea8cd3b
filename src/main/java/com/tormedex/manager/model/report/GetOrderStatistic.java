/*
 * Holds one order statistics report: order counts by stage, payment and refund amounts, carry-over
 * figures, a per-date list of new-order counts and a per-department breakdown. The success flag
 * comes from BaseResponse. build() returns a separate instance filled with fixed sample values and
 * leaves this object alone. Callers read through the getters, and the list getters substitute an
 * empty list for a null field, so code that renders the report can iterate without null checks.
 */
package com.tormedex.manager.model.report;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class GetOrderStatistic extends BaseResponse implements BaseModel {

    /**
     * The four order counts are independent ints, and nothing here checks that they add up or
     * match the department entries.
     */
    private int addOrderCount;
    private int serviceOrderCount;
    private int finishOrderCount;
    private int cancelOrderCount;
    /**
     * Money and carry-over amounts are floats, so integer arguments such as 456 widen exactly,
     * while fractional values keep only float precision.
     */
    private float onlinePayAmount;
    private float offlinePayAmount;
    private float refundAmount;
    private float totalNeedpayAmount;
    private int totalDays;
    private int totalPersonCount;
    private float previousMonthCarryover;
    private float monthCarryover;

    /**
     * Per-date new-order entries are kept in insertion order, and nothing here sorts them by date.
     */
    private List<NewOrderNumber> list;

    /**
     * The per-department breakdown stays null until setDepartmentList runs, and getDepartmentList
     * hides that null from callers.
     */
    private List<DepartmentList> departmentList;

    /**
     * Builds a new GetOrderStatistic with fixed sample data and returns it through an unchecked
     * cast; if the caller's T is not a supertype of GetOrderStatistic, the ClassCastException
     * appears where the result is assigned.
     */
    @Override
    public <T extends BaseModel> T build() {

        GetOrderStatistic fakeModel = new GetOrderStatistic();

        // Marks the sample as successful, so consumers that check the BaseResponse flag treat it
        // as a valid result.
        fakeModel.setSuccess(true);

        List<NewOrderNumber> list = new ArrayList<>();
        // Each entry is constructed with count 9 and one date, then its setters replace both
        // values, so only the setter values remain: the first entry ends as 9, the second as 19,
        // the third as 1, and so on.
        NewOrderNumber orderNumber1 = new NewOrderNumber(9, "2018-04-13");
        orderNumber1.setCount(9);
        orderNumber1.setDateTime("2018-04-13");
        list.add(orderNumber1);
        NewOrderNumber orderNumber2 = new NewOrderNumber(9, "2018-04-13");
        orderNumber2.setCount(19);
        orderNumber2.setDateTime("2018-05-10");
        list.add(orderNumber2);
        NewOrderNumber orderNumber3 = new NewOrderNumber(9, "2018-04-13");
        orderNumber3.setCount(1);
        orderNumber3.setDateTime("2018-05-09");
        list.add(orderNumber3);
        NewOrderNumber orderNumber4 = new NewOrderNumber(9, "2018-04-13");
        orderNumber4.setCount(7);
        orderNumber4.setDateTime("2018-05-08");
        list.add(orderNumber4);
        NewOrderNumber orderNumber5 = new NewOrderNumber(9, "2018-04-13");
        orderNumber5.setCount(11);
        orderNumber5.setDateTime("2018-05-22");
        list.add(orderNumber5);

        // The five entries stay in the order they were added, so their dates are not in calendar
        // order, and a chart that needs chronology must sort them itself.
        fakeModel.setList(list);

        // Top-level totals are set directly rather than summed from the departments: the five
        // department add-order counts total 320, while addOrderCount is 15.
        fakeModel.setAddOrderCount(15);
        fakeModel.setServiceOrderCount(20);
        fakeModel.setFinishOrderCount(45);
        fakeModel.setCancelOrderCount(63);
        fakeModel.setOnlinePayAmount(456);
        fakeModel.setOfflinePayAmount(45);
        fakeModel.setRefundAmount(78);
        fakeModel.setTotalNeedpayAmount(4569);
        fakeModel.setTotalDays(325);
        fakeModel.setTotalPersonCount(100);
        fakeModel.setPreviousMonthCarryover(3434);
        fakeModel.setMonthCarryover(3543);

        // Each department is built with ids "01" to "05", filled through its setters and only then
        // added to departmentLists, which ends with five entries.
        List<DepartmentList> departmentLists = new ArrayList<>();
        DepartmentList departmentList1 = new DepartmentList();
        departmentList1.setDepartmentId("01");
        departmentList1.setDepartmentName("脑科");
        departmentList1.setAddOrderCount(50);
        departmentList1.setNeedPayAmount(3000);
        departmentList1.setDays(20);
        departmentList1.setPersonCount(20);
        departmentLists.add(departmentList1);

        DepartmentList departmentList2 = new DepartmentList();
        departmentList2.setDepartmentId("02");
        departmentList2.setDepartmentName("心内科");
        departmentList2.setAddOrderCount(30);
        departmentList2.setNeedPayAmount(3000);
        departmentList2.setDays(20);
        departmentList2.setPersonCount(20);


        departmentLists.add(departmentList2);
        DepartmentList departmentList3 = new DepartmentList();
        departmentList3.setDepartmentId("03");
        departmentList3.setDepartmentName("眼科");
        departmentList3.setAddOrderCount(70);
        departmentList3.setNeedPayAmount(2000);
        departmentList3.setDays(20);
        departmentList3.setPersonCount(20);
        departmentLists.add(departmentList3);
        DepartmentList departmentList4 = new DepartmentList();
        departmentList4.setDepartmentId("04");
        departmentList4.setDepartmentName("儿科");
        departmentList4.setAddOrderCount(80);
        departmentList4.setNeedPayAmount(2000);
        departmentList4.setDays(20);
        departmentList4.setPersonCount(20);
        departmentLists.add(departmentList4);

        DepartmentList departmentList5 = new DepartmentList();
        departmentList5.setDepartmentId("05");
        departmentList5.setDepartmentName("牙科");
        departmentList5.setAddOrderCount(90);
        departmentList5.setNeedPayAmount(2000);
        departmentList5.setDays(20);
        departmentList5.setPersonCount(20);
        departmentLists.add(departmentList5);


        // The list is handed over by reference, so departmentLists and the sample's field are the
        // same list.
        fakeModel.setDepartmentList(departmentLists);

        return (T) fakeModel;
    }

    public int getAddOrderCount() {
        return addOrderCount;
    }

    public int getCancelOrderCount() {
        return cancelOrderCount;
    }

    /**
     * Returns a fresh empty list when the field is null, so items added to that returned list are
     * not stored; call setDepartmentList to keep them.
     */
    public List<DepartmentList> getDepartmentList() {
        return departmentList == null ? new ArrayList<>() : departmentList;
    }

    public int getFinishOrderCount() {
        return finishOrderCount;
    }

    /**
     * Follows the same null rule as getDepartmentList: it returns an empty list in place of null,
     * and this object does not keep that list.
     */
    public List<NewOrderNumber> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public float getMonthCarryover() {
        return monthCarryover;
    }

    public float getOfflinePayAmount() {
        return offlinePayAmount;
    }

    public float getOnlinePayAmount() {
        return onlinePayAmount;
    }

    public float getPreviousMonthCarryover() {
        return previousMonthCarryover;
    }

    public float getRefundAmount() {
        return refundAmount;
    }

    public int getServiceOrderCount() {
        return serviceOrderCount;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public float getTotalNeedpayAmount() {
        return totalNeedpayAmount;
    }

    public int getTotalPersonCount() {
        return totalPersonCount;
    }

    public void setAddOrderCount(int addOrderCount) {
        this.addOrderCount = addOrderCount;
    }

    public void setCancelOrderCount(int cancelOrderCount) {
        this.cancelOrderCount = cancelOrderCount;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getDepartmentList.
     */
    public void setDepartmentList(List<DepartmentList> departmentList) {
        this.departmentList = departmentList;
    }

    public void setFinishOrderCount(int finishOrderCount) {
        this.finishOrderCount = finishOrderCount;
    }

    /**
     * Stores the caller's list reference, so the caller and this object share later changes to its
     * entries.
     */
    public void setList(List<NewOrderNumber> list) {
        this.list = list;
    }

    public void setMonthCarryover(float monthCarryover) {
        this.monthCarryover = monthCarryover;
    }

    public void setOfflinePayAmount(float offlinePayAmount) {
        this.offlinePayAmount = offlinePayAmount;
    }

    public void setOnlinePayAmount(float onlinePayAmount) {
        this.onlinePayAmount = onlinePayAmount;
    }

    public void setPreviousMonthCarryover(float previousMonthCarryover) {
        this.previousMonthCarryover = previousMonthCarryover;
    }

    public void setRefundAmount(float refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setServiceOrderCount(int serviceOrderCount) {
        this.serviceOrderCount = serviceOrderCount;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public void setTotalNeedpayAmount(float totalNeedpayAmount) {
        this.totalNeedpayAmount = totalNeedpayAmount;
    }

    public void setTotalPersonCount(int totalPersonCount) {
        this.totalPersonCount = totalPersonCount;
    }
}
