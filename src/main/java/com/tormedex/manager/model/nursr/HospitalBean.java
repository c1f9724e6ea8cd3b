/*
 * Holds a list of hospital entries as a response model, and build() returns a new instance filled
 * with three fixed entries. Callers read the list through getHospitals, which never returns null.
 */
package com.tormedex.manager.model.nursr;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class HospitalBean extends BaseResponse implements BaseModel {

    private List<HospitalList> hospitals;

    /**
     * Creates a separate bean rather than filling this one, so the receiver stays unchanged. The
     * cast is unchecked, so a caller whose T is not a supertype of HospitalBean gets a
     * ClassCastException at its own assignment. Only entry "01" is marked popular.
     */
    @Override
    public <T extends BaseModel> T build() {
        HospitalBean object = new HospitalBean();
        object.setSuccess(true);
        List<HospitalList> list = new ArrayList<>();
        HospitalList hospitalList = new HospitalList();
        hospitalList.setcId("01");
        hospitalList.setName("华西第五人民医院");
        hospitalList.setPopularHospitals(true);
        list.add(hospitalList);
        HospitalList hospitalList2 = new HospitalList();
        hospitalList2.setcId("02");
        hospitalList2.setName("绵阳市人民医院");
        hospitalList2.setPopularHospitals(false);
        list.add(hospitalList2);
        HospitalList hospitalList3 = new HospitalList();
        hospitalList3.setcId("03");
        hospitalList3.setName("西安肿瘤医院");
        hospitalList3.setPopularHospitals(false);
        list.add(hospitalList3);
        object.setHospitals(list);

        return (T) object;
    }

    /**
     * When no list was set, a fresh empty list is returned and not stored, so items added to it
     * are lost.
     */
    public List<HospitalList> getHospitals() {
        return hospitals == null ? new ArrayList<>() : hospitals;
    }

    public void setHospitals(List<HospitalList> hospitals) {
        this.hospitals = hospitals;
    }
}
