/*
 * Wraps a page of CaseManagementList entries with a rollCount value on top of the BaseResponse
 * fields. build() makes a successful bean with rollCount 1 and two entries that share case id,
 * escorter id, order number and phone but differ in state (0 and 1), case type (1 and 2), names
 * and detail. getList never returns null, so callers can loop over its result without a check.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class CaseManagementBean extends BaseResponse implements BaseModel {
    private int rollCount;
    private List<CaseManagementList> list;

    @Override
    public <T extends BaseModel> T build() {
        CaseManagementBean bean = new CaseManagementBean();
        bean.setSuccess(true);
        // Set to 1 on its own account while the list holds two entries; nothing ties rollCount to
        // the list size.
        bean.setRollCount(1);
        List<CaseManagementList> list = new ArrayList<>();
        CaseManagementList list1 = new CaseManagementList();
        list1.setCaseId("111");
        list1.setEscorterName("王五");
        list1.setEscorterId("112");
        list1.setState(0);
        list1.setOrderNo("5654645365");
        list1.setIdCardNum("123456789012345678");
        list1.setReportName("内人");
        list1.setTel("1893423423");
        list1.setCaseType(1);
        list1.setDetail("输入法的话个人隔热");
        list1.setReportTime(ClockTimer.getInstance().getTime());


        CaseManagementList list2 = new CaseManagementList();
        list2.setCaseId("111");
        list2.setEscorterName("麻子");
        list2.setEscorterId("112");
        list2.setState(1);
        list2.setOrderNo("5654645365");
        list2.setIdCardNum("123456789012345678");
        list2.setReportName("隔热");
        list2.setTel("1893423423");
        list2.setCaseType(2);
        list2.setDetail("热既然他已经犹太家庭也就等同于");
        list2.setReportTime(ClockTimer.getInstance().getTime());

        list.add(list1);
        list.add(list2);
        bean.setList(list);
        return (T) bean;
    }


    /**
     * A null field yields a new, unstored empty list, so anything added to that list never reaches
     * the bean.
     */
    public List<CaseManagementList> getList() {
        List<CaseManagementList> list = this.list;
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<CaseManagementList> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
