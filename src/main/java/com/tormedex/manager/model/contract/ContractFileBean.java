/*
 * Holds a list of ContractFileList entries plus a due flag, in a type that extends BaseResponse.
 * getList never returns null, so callers can iterate without a check. build() puts together a
 * fixed four-entry instance that is marked successful and due.
 */
package com.tormedex.manager.model.contract;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ContractFileBean extends BaseResponse implements BaseModel {

    private List<ContractFileList> list;
    private boolean isDue;

    public List<ContractFileList> getList() {
        // A null list gives back a fresh empty ArrayList on each call, and that list is not
        // stored. Anything added to it is lost until setList is called.
        return null == list ? new ArrayList<>() : list;
    }

    public boolean isDue() {
        return isDue;
    }

    public void setDue(boolean due) {
        isDue = due;
    }

    public void setList(List<ContractFileList> list) {
        this.list = list;
    }

    /**
     * Builds a new bean instead of filling this one. The caller's T must be this class or a
     * supertype, or the unchecked cast fails where the result is assigned.
     */
    @Override
    public <T extends BaseModel> T build() {
        ContractFileBean bean = new ContractFileBean();
        bean.setSuccess(true);
        bean.setDue(true);

        // The entries differ in state (1, 1, 2, 4) and in due flag. Only the first has dimission
        // set; the other three keep the default false.
        List<ContractFileList> list = new ArrayList<>();
        ContractFileList list1 = new ContractFileList();
        list1.setEscorterId("001");
        list1.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list1.setName("麻子");
        list1.setIdCard("3333333333");
        list1.setState(1);
        list1.setDue(false);
        list1.setHospitalName("前锋医院");
        list1.setHospitalId("01");
        list1.setDimission(true);
        list.add(list1);
        ContractFileList list2 = new ContractFileList();
        list2.setEscorterId("002");
        list2.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list2.setName("法国");
        list2.setIdCard("43654645756756");
        list2.setHospitalName("后卫医院");
        list2.setHospitalId("02");
        list2.setState(1);
        list2.setDue(true);
        list.add(list2);
        ContractFileList list3 = new ContractFileList();
        list3.setEscorterId("003");
        list3.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list3.setName("还有");
        list3.setIdCard("567856876857686");
        list3.setHospitalName("华西医院");
        list3.setHospitalId("04");
        list3.setState(2);
        list3.setDue(false);
        list.add(list3);
        ContractFileList list4 = new ContractFileList();
        list4.setEscorterId("004");
        list4.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list4.setName("葛瑞格");
        list4.setIdCard("567856876857686");
        list4.setHospitalName("华西第二医院");
        list4.setHospitalId("05");
        list4.setState(4);
        list4.setDue(false);
        list.add(list4);
        bean.setList(list);
        return (T) bean;
    }
}
