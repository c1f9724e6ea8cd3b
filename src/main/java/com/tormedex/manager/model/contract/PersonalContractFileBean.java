/*
 * Wraps a list of PersonalContractFileList entries in a type derived from BaseResponse. getList
 * substitutes an empty list for null. build() puts together a successful instance holding four
 * entries with states 1 through 4.
 */
package com.tormedex.manager.model.contract;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class PersonalContractFileBean extends BaseResponse implements BaseModel {

    private List<PersonalContractFileList> list;

    public List<PersonalContractFileList> getList() {
        // The substitute list is new on each call and is not kept, so adding to it changes nothing
        // that is stored.
        return null == list ? new ArrayList<>() : list;
    }

    public void setList(List<PersonalContractFileList> list) {
        this.list = list;
    }

    /**
     * Each ClockTimer.getInstance().getTime() call is made separately, so the start and end of one
     * entry may hold different readings. Entries 2 to 4 never call setDue and entry 1 sets false,
     * so no entry ends up due.
     */
    @Override
    public <T extends BaseModel> T build() {
        PersonalContractFileBean bean = new PersonalContractFileBean();
        bean.setSuccess(true);

        // All four entries share contractId "01" and differ only by name, number, times and state.
        List<PersonalContractFileList> list = new ArrayList<>();
        PersonalContractFileList list1 = new PersonalContractFileList();
        list1.setContractId("01");
        list1.setContractName("微软分为");
        list1.setContractNo("3453245");
        list1.setStartTime(ClockTimer.getInstance().getTime());
        list1.setEndTime(1726475018000L);
        list1.setState(1);
        list1.setDue(false);
        list.add(list1);
        PersonalContractFileList list2 = new PersonalContractFileList();
        list2.setContractId("01");
        list2.setContractName("法塔赫");
        list2.setContractNo("6576867");
        list2.setStartTime(1723796618000L);
        list2.setEndTime(ClockTimer.getInstance().getTime());
        list2.setState(2);
        list.add(list2);
        PersonalContractFileList list3 = new PersonalContractFileList();
        list3.setContractId("01");
        list3.setContractName("重返国会");
        list3.setContractNo("768768768567");
        list3.setStartTime(ClockTimer.getInstance().getTime());
        list3.setEndTime(ClockTimer.getInstance().getTime());
        list3.setState(3);
        list.add(list3);
        PersonalContractFileList list4 = new PersonalContractFileList();
        list4.setContractId("01");
        list4.setContractName("房价还");
        list4.setContractNo("576653654");
        list4.setStartTime(ClockTimer.getInstance().getTime());
        list4.setEndTime(ClockTimer.getInstance().getTime());
        list4.setState(4);
        list.add(list4);
        bean.setList(list);
        return (T) bean;
    }
}
