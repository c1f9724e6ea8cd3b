/*
 * A response bean that carries a list of SpecificProjectList entries; build() assembles a fixed
 * three-entry list and returns it on a new bean flagged as successful, while getList keeps callers
 * from ever receiving a null list.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the success flag from BaseResponse and implements BaseModel so that build() can produce
 * a populated instance of this type.
 */
public class SpecificProjectBean extends BaseResponse implements BaseModel {

    /**
     * Null until setList is called on this bean; build() fills a different, newly created bean and
     * leaves this field untouched.
     */
    private List<SpecificProjectList> list;

    @Override
    public <T extends BaseModel> T build() {
        SpecificProjectBean data = new SpecificProjectBean();
        // Set before the entries are added so the returned bean reads as a successful response.
        data.setSuccess(true);

        List<SpecificProjectList> list = new ArrayList<>();
        SpecificProjectList data1 = new SpecificProjectList();
        data1.setName("患者甲");
        data1.setHospital("示范诊疗中心");
        data1.setDepartment("神经内科");
        data1.setBed("46");
        data1.setTimes(5);
        // This entry's claim is one long repeated text, so it is far longer than the claims of the
        // other two entries.
        data1.setClaim("\u996d\u540e1\u5c0f\u65f6\u6267\u884c\u996d\u540e1\u5c0f\u65f6\u6267\u884c\u996d\u540e1\u5c0f\u65f6\u6267\u884c\u996d\u540e1\u5c0f\u65f6\u6267\u884c\u996d\u540e1\u5c0f\u65f6\u6267\u884c\u996d\u540e1\u5c0f\u65f6\u6267\u884c\u996d\u540e1\u5c0f\u65f6\u6267\u884c\u996d\u540e1\u5c0f\u65f6\u6267\u884c\u996d\u540e1\u5c0f\u65f6\u6267\u884c\u996d\u540e1\u5c0f\u65f6\u6267\u884c\u996d\u540e1\u5c0f\u65f6\u6267\u884c\u996d\u540e1\u5c0f\u65f6\u6267\u884c\u996d\u540e1\u5c0f\u65f6\u6267\u884c\u996d\u540e1\u5c0f\u65f6\u6267\u884c");
        data1.setImplement(1);
        data1.setOrderId("01");
        data1.setDays(1);
        data1.setExecutorName("护士甲");
        data1.setExecutorPhone("13000000000");
        data1.setType("vitalSignsMonitor");
        data1.setOrderItemId("001");
        list.add(data1);

        SpecificProjectList data2 = new SpecificProjectList();
        data2.setName("患者乙");
        data2.setHospital("示范诊疗中心");
        data2.setDepartment("神经内科");
        data2.setBed("46");
        data2.setTimes(1);
        data2.setClaim("饭后2小时执行，注意观察胃管");
        data2.setImplement(0);
        data2.setOrderId("02");
        data2.setDays(2);
        data2.setExecutorName("护士乙");
        data2.setExecutorPhone("13000000000");
        // The three entries cover two type values, vitalSignsMonitor for the first and third and
        // supervise for the second, and implement goes 1, 0, 1.
        data2.setType("supervise");
        data2.setOrderItemId("002");
        list.add(data2);

        SpecificProjectList data3 = new SpecificProjectList();
        data3.setName("患者丙");
        data3.setHospital("示范诊疗中心");
        data3.setDepartment("神经内科");
        data3.setBed("46");
        data3.setTimes(1);
        data3.setClaim("饭后2小时执行，注意观察胃管");
        data3.setImplement(1);
        data3.setOrderId("03");
        data3.setDays(3);
        data3.setExecutorName("护士丙");
        data3.setExecutorPhone("13000000000");
        data3.setType("vitalSignsMonitor");
        data3.setOrderItemId("003");
        list.add(data3);
        // The local list shadows the field name; it is attached to the new bean here, not to this.
        data.setList(list);
        return (T) data;
    }

    public List<SpecificProjectList> getList() {
        // When no list is set, a fresh empty list is returned on each call and not stored, so
        // adding to it leaves the bean unchanged; use setList to attach entries.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<SpecificProjectList> list) {
        this.list = list;
    }
}
