/*
 * Models one order for one patient: patient, hospital, department, bed and order id, plus
 * selection and finish flags and the ProjectTaskList items under it. Every string getter turns
 * null into "". equals relies on that to compare orderId and department without a null check, so
 * orders are matched on those two fields only. build() returns a fixed sample order.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class OrderTaskList extends BaseResponse implements BaseModel {

    private String patientName;
    private String hospital;
    private String department;
    /**
     * Has its own getter and setter, but is not used by build, equals or toString.
     */
    private String hospitalDepartment;
    private String bed;
    private String orderId;
    private boolean finishedCondition;
    /**
     * Set through setSelect and read through isSelect. equals ignores it, so a selected and an
     * unselected copy of the same order compare equal.
     */
    private boolean isSelect;//是不是选中的订单

    /**
     * A null item list gives a new empty list that is not kept, so adding to it leaves the order
     * unchanged until setItem is called.
     */
    public List<ProjectTaskList> getItem() {
        if (item == null) {
            return new ArrayList<>();
        }
        return item;
    }

    public void setItem(List<ProjectTaskList> item) {
        this.item = item;
    }

    /**
     * Null until setItem; only getItem hides the null, while toString prints it as "null".
     */
    private List<ProjectTaskList> item;

    public boolean isFinishedCondition() {
        return finishedCondition;
    }

    public void setFinishedCondition(boolean finishedCondition) {
        this.finishedCondition = finishedCondition;
    }

    public String getHospitalDepartment() {
        // Null becomes "", which keeps callers and equals clear of null checks.
        return hospitalDepartment == null ? "" : hospitalDepartment;
    }

    public void setHospitalDepartment(String hospitalDepartment) {
        this.hospitalDepartment = hospitalDepartment;
    }

    public String getPatientName() {
        return patientName == null ? "" : patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getHospital() {
        return hospital == null ? "" : hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department == null ? "" : department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getBed() {
        return bed == null ? "" : bed;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public  <T extends BaseModel> T build() {
        OrderTaskList orderTaskList = new OrderTaskList();
        orderTaskList.setPatientName("赵六");
        orderTaskList.setHospital("四川大学华西第四医院");
        orderTaskList.setDepartment("神经内科");
        orderTaskList.setBed("46");
        orderTaskList.setFinishedCondition(true);
        orderTaskList.setSelect(true);
        orderTaskList.setOrderId("001");
        List<ProjectTaskList> tasks = new ArrayList<>();
        ProjectTaskList task = new ProjectTaskList();
        task.setTitle("床上擦浴");
        task.setDescription("辅助无法移动的病人，在床上完成洗浴，防止褥疮辅助无法移动的病人。");
        task.setCompleted(1);
        task.setTotal(3);
        task.setType("normal");
        task.setOrder(false);
        tasks.add(task);
        orderTaskList.setItem(tasks);
        return (T)(orderTaskList);
    }

    @Override
    public boolean equals(Object object) {
        // Equality rests on order id and department, so contains, indexOf and remove on a list
        // match the same order. A null argument or any other type is not equal.
        if (!(object instanceof OrderTaskList)) {
            return false;
        }
        // Both sides go through the getters, so two orders whose id and department are both null
        // compare equal ("" against "").
        OrderTaskList taskList = (OrderTaskList) object;
        return taskList.getOrderId().equals(this.getOrderId())
                && taskList.getDepartment().equals(this.getDepartment());
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // Reads the raw fields, so null values print as "null" here while the getters would give
        // "".
        return "OrderTaskList{" +
                "patientName='" + patientName + '\'' +
                ", hospital='" + hospital + '\'' +
                ", department='" + department + '\'' +
                ", bed='" + bed + '\'' +
                ", orderId='" + orderId + '\'' +
                ", finishedCondition=" + finishedCondition +
                ", isSelect=" + isSelect +
                ", item=" + item +
                '}';
    }
}
