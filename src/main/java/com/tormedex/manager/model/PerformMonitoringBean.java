/*
 * Represents a monitoring view of one order: order number, patient, department, room, finish and
 * expand flags, completion rules (claim, days, times, implement, item type) and a list of
 * PerformMonitoringList rows, one per performed item. String getters and getList never return
 * null. build() returns a fixed sample covering three orders.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PerformMonitoringBean extends BaseResponse implements BaseModel {
    private String orderNo;//订单号
    private String patientName;//病人姓名
    private String departmentName;//科室
    private String place;//病房
    /**
     * Defaults to true, unlike the other flags, so a bean that is never given a value counts as
     * finished.
     */
    private boolean finishedCondition = true;
    /**
     * isExpand and isExpanded are separate fields with separate accessors; setting one does not
     * change the other.
     */
    private boolean isExpand;
    private boolean isExpanded;
    /**
     * Null until setList; getList substitutes a new empty list on each call.
     */
    private List<PerformMonitoringList> list;
    private String claim;//完成要求
    /**
     * days, times and implement are plain ints and default to 0 when never set.
     */
    private int days;//完成天数
    private int times;
    private int implement;
    private String itemType;//项目类型
    private String orderId;
    private String des;

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public boolean isFinishedCondition() {
        return finishedCondition;
    }

    public void setFinishedCondition(boolean finishedCondition) {
        this.finishedCondition = finishedCondition;
    }


    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getOrderId() {
        // Null becomes "", as in every string getter of this class.
        return orderId == null ? "" : orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDes() {
        return des == null ? "" : des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getItemType() {
        return itemType == null ? "" : itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public int getImplement() {
        return implement;
    }

    public void setImplement(int implement) {
        this.implement = implement;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getClaim() {
        return claim == null ? "" : claim;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPatientName() {
        return patientName == null ? "" : patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getDepartmentName() {
        return departmentName == null ? "" : departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getPlace() {
        return place == null ? "" : place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public List<PerformMonitoringList> getList() {
        // The empty fallback list is not stored, so adding to it does not reach the bean.
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<PerformMonitoringList> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Prints only the header fields, the finished flag, isExpand and the list. The claim,
        // days, times, implement, item type, orderId, des and isExpanded fields are left out, and
        // null fields print as "null".
        return "PerformMonitoringBean{" +
                "orderNo='" + orderNo + '\'' +
                ", patientName='" + patientName + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", place='" + place + '\'' +
                ", finishedCondition=" + finishedCondition +
                ", isExpand=" + isExpand +

                ", list=" + list +
                '}';
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        PerformMonitoringBean moniterBean = new PerformMonitoringBean();
        // Marks the sample as successful through the flag inherited from BaseResponse.
        moniterBean.setSuccess(true);
        moniterBean.setPatientName("张三" );
        moniterBean.setDepartmentName("脑科");
        moniterBean.setPlace("45");
        moniterBean.setFinishedCondition(false);
        moniterBean.setOrderNo("01");
        moniterBean.setExpand(true);
        moniterBean.setExpanded(true);
        moniterBean.setClaim("扭扭捏捏");
        moniterBean.setImplement(2);
        moniterBean.setDays(5);
        moniterBean.setTimes(3);
        moniterBean.setItemType("拿捏");
        moniterBean.setDes("和感受如何和树倒猢狲散");
        // The six rows span three order numbers. "01" has three rows, all completed; "02" has one
        // row that is not completed; "03" has two rows, one completed. That makes 4 of 6 rows
        // completed overall.
        List<PerformMonitoringList> taskList = new ArrayList<>();
        PerformMonitoringList monitoringList = new PerformMonitoringList();
        monitoringList.setPatientName("张三");
        monitoringList.setLinkMobile("12300000001");
        monitoringList.setOrderNo("01");
        // This row's department repeats the same name many times, while the other rows use the
        // plain name.
        monitoringList.setDepartmentName("脑科脑科脑科脑科脑科脑科脑科脑科脑科脑科脑科脑科");
        monitoringList.setPlace("45");
        monitoringList.setItemName("翻身");
        monitoringList.setExecuterName("A");
        monitoringList.setExecuterMobile("11000000000");
        monitoringList.setCompleted(true);
        taskList.add(monitoringList);
        PerformMonitoringList monitoringList1 = new PerformMonitoringList();
        monitoringList1.setPatientName("张三");
        monitoringList1.setLinkMobile("12300000001");
        monitoringList1.setOrderNo("01");
        monitoringList1.setDepartmentName("脑科");
        monitoringList1.setPlace("45");
        monitoringList1.setItemName("擦背");
        monitoringList1.setExecuterName("A");
        monitoringList1.setExecuterMobile("11000000000");
        monitoringList1.setCompleted(true);
        taskList.add(monitoringList1);
        PerformMonitoringList monitoringList2 = new PerformMonitoringList();
        monitoringList2.setPatientName("张三");
        monitoringList2.setLinkMobile("12300000001");
        monitoringList2.setOrderNo("01");
        monitoringList2.setDepartmentName("脑科");
        monitoringList2.setPlace("45");
        monitoringList2.setItemName("上厕所");
        monitoringList2.setExecuterName("A");
        monitoringList2.setExecuterMobile("11000000000");
        monitoringList2.setCompleted(true);
        taskList.add(monitoringList2);
        // This is the first row for order "02", with a different patient, room and executor from
        // order "01".
        PerformMonitoringList monitoringList3 = new PerformMonitoringList();
        monitoringList3.setPatientName("李四");
        monitoringList3.setLinkMobile("18900000000");
        monitoringList3.setOrderNo("02");
        monitoringList3.setDepartmentName("心内科");
        monitoringList3.setPlace("15");
        monitoringList3.setItemName("起夜");
        monitoringList3.setExecuterName("B");
        monitoringList3.setExecuterMobile("11100000000");
        monitoringList3.setCompleted(false);
        taskList.add(monitoringList3);
        PerformMonitoringList monitoringList4 = new PerformMonitoringList();
        monitoringList4.setPatientName("王五");
        monitoringList4.setLinkMobile("18900000001");
        monitoringList4.setOrderNo("03");
        monitoringList4.setDepartmentName("泌尿科");
        monitoringList4.setPlace("02");
        monitoringList4.setItemName("爬山");
        monitoringList4.setExecuterName("C");
        monitoringList4.setExecuterMobile("11100000001");
        monitoringList4.setCompleted(true);
        taskList.add(monitoringList4);
        PerformMonitoringList monitoringList5 = new PerformMonitoringList();
        monitoringList5.setPatientName("王五");
        monitoringList5.setLinkMobile("18900000001");
        monitoringList5.setOrderNo("03");
        monitoringList5.setDepartmentName("泌尿科");
        monitoringList5.setPlace("02");
        monitoringList5.setItemName("涉水");
        monitoringList5.setExecuterName("C");
        monitoringList5.setExecuterMobile("11100000001");
        monitoringList5.setCompleted(false);
        taskList.add(monitoringList5);

        // Stores the row list by reference, so later changes to taskList would show through
        // getList.
        moniterBean.setList(taskList);
        return (T) moniterBean;
    }
}
