/*
 * Carries a list of hospital entries as a response object. build() makes a new instance with six
 * InstantServiceHospitalList entries appended in order l1 to l6. It sets the success flag on the
 * outer bean only. getList never returns null, handing back a fresh empty list when none is set.
 */
package com.tormedex.manager.model.instantService;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class InstantServiceHospitalBean extends BaseResponse implements BaseModel {
    private List<InstantServiceHospitalList> list;

    /**
     * Only bean.setSuccess is called, so each entry keeps whatever success value it starts with.
     * The caller binds T through an unchecked cast.
     */
    @Override
    public <T extends BaseModel> T build() {
        InstantServiceHospitalBean bean = new InstantServiceHospitalBean();
        bean.setSuccess(true);
        List<InstantServiceHospitalList> lists = new ArrayList<>();
        InstantServiceHospitalList l1 = new InstantServiceHospitalList();
        l1.setHospitalId("01");
        l1.setHospitalName("四川华西医院附属第四人们医院");
        // Deadlines here are fixed long literals rather than values taken from ClockTimer, so they
        // do not move with the clock.
        l1.setHospitalDeadline(1721868841000L);
        l1.setInstantDeadline(1684684800000L);
        l1.setAmount(111f);
        l1.setYearAmount(666f);
        // An empty protocol URL reads the same as an unset one, because getProtocolUrl maps null
        // to an empty string.
        l1.setProtocolUrl("");
        InstantServiceHospitalList l2 = new InstantServiceHospitalList();
        l2.setHospitalId("06");
        l2.setHospitalName("四川华西医院");
        l2.setHospitalDeadline(1721868841000L);
        l2.setInstantDeadline(1684771200000L);
        l2.setAmount(111f);
        l2.setYearAmount(666f);
        l2.setProtocolUrl("https://www.baidu.com/");
        InstantServiceHospitalList l3 = new InstantServiceHospitalList();
        l3.setHospitalId("07");
        l3.setHospitalName("武汉第一医院");
        l3.setHospitalDeadline(1721868841000L);
        l3.setInstantDeadline(1684857600000L);
        l3.setAmount(111f);
        l3.setYearAmount(666f);
        l3.setProtocolUrl("https://www.baidu.com/");
        InstantServiceHospitalList l4 = new InstantServiceHospitalList();
        // Hospital id 01 repeats for l1, l4 and l5, so ids in this list are not unique and a
        // lookup by id would match more than one entry.
        l4.setHospitalId("01");
        l4.setHospitalName("省肿瘤医院");
        l4.setHospitalDeadline(1716307200000L);
        // l4, l5 and l6 carry an instant deadline of 0, while l1 to l3 carry non-zero values.
        l4.setInstantDeadline(0L);
        l4.setAmount(222f);
        l4.setYearAmount(777f);
        l4.setProtocolUrl("https://www.baidu.com/");
        InstantServiceHospitalList l5 = new InstantServiceHospitalList();
        l5.setHospitalId("01");
        l5.setHospitalName("川北医院");
        l5.setHospitalDeadline(1716480000000L);
        l5.setInstantDeadline(0L);
        l5.setAmount(333f);
        l5.setYearAmount(888f);
        l5.setProtocolUrl("https://www.baidu.com/");
        InstantServiceHospitalList l6 = new InstantServiceHospitalList();
        l6.setHospitalId("05");
        l6.setHospitalName("温江五医院");
        l6.setHospitalDeadline(1716393600000L);
        l6.setInstantDeadline(0L);
        l6.setAmount(44f);
        l6.setYearAmount(88f);
        l6.setProtocolUrl("https://www.baidu.com/");
        // Entries are appended in construction order, so list positions 0 to 5 hold l1 to l6.
        lists.add(l1);
        lists.add(l2);
        lists.add(l3);
        lists.add(l4);
        lists.add(l5);
        lists.add(l6);
        bean.setList(lists);
        return (T) bean;
    }

    /**
     * A fresh empty list is returned each time the field is null; adding to it does not attach
     * anything to this bean.
     */
    public List<InstantServiceHospitalList> getList() {
        return list != null ? list : new ArrayList<>();
    }

    public void setList(List<InstantServiceHospitalList> list) {
        this.list = list;
    }
}
