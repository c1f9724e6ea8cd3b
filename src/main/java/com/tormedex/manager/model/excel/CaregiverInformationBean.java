/*
 * Response model wrapping a list of caregiver records, each a CaregiverInformationList; build()
 * returns a success-flagged sample of four records. getReturnList() never returns null. When the
 * field is null, though, it hands back a new empty list each call, so items added to that list are
 * not stored. Use setReturnList() to attach a list.
 */
package com.tormedex.manager.model.excel;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CaregiverInformationBean extends BaseResponse implements BaseModel {

    private List<CaregiverInformationList> returnList;

    /**
     * Sample response with the success flag set. The records below are built into a local list,
     * which becomes the returnList.
     */
    @Override
    public <T extends BaseModel> T build() {
        CaregiverInformationBean bean = new CaregiverInformationBean();
        bean.setSuccess(true);
        List<CaregiverInformationList> items = new ArrayList<>();
        CaregiverInformationList one = new CaregiverInformationList();
        one.setHospitalId("中医大省医院");
        one.setName("赵甲");
        one.setTel("13000000001");
        one.setIdCardNum("000000000000000001");
        one.setServiceFeeRate("10");
        one.setMinSalary("1300");
        items.add(one);

        // The same variable is reassigned to a new object before each record is filled, so each
        // list entry is a distinct instance and not one object added several times.
        one = new CaregiverInformationList();
        one.setHospitalId("中医大省医院");
        one.setName("钱乙");
        one.setTel("13000000002");
        one.setIdCardNum("000000000000000002");
        one.setServiceFeeRate("20");
        one.setMinSalary("2300");
        items.add(one);

        one = new CaregiverInformationList();
        one.setHospitalId("中医大省医院");
        one.setName("孙丙");
        one.setTel("13000000003");
        one.setIdCardNum("000000000000000003");
        one.setServiceFeeRate("30");
        one.setMinSalary("3300");
        items.add(one);

        one = new CaregiverInformationList();
        one.setHospitalId("中医大省医院");
        one.setName("奋斗");
        // This record has the first record's phone number but a different ID number, so the sample
        // holds one repeated phone and no repeated ID number.
        one.setTel("13000000001");
        one.setIdCardNum("000000000000000004");
        one.setServiceFeeRate("40");
        one.setMinSalary("4300");
        items.add(one);
        bean.setReturnList(items);

        return (T) bean;
    }

    public List<CaregiverInformationList> getReturnList() {
        return returnList == null ? new ArrayList<>() : returnList;
    }

    public void setReturnList(List<CaregiverInformationList> returnList) {
        this.returnList = returnList;
    }
}
