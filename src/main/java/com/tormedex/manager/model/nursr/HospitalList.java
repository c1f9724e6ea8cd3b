/*
 * One hospital entry with a name, an identifier and a popularity flag. build() returns a new entry
 * with identifier "01" marked popular, the same values as the first entry that
 * HospitalBean.build() creates.
 */
package com.tormedex.manager.model.nursr;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class HospitalList extends BaseResponse implements BaseModel {

    private String name;//	string	医院名字
    private String cId;//	string	医院编号
    private boolean popularHospitals;// 医院热度

    /**
     * Does not set the inherited success value, unlike HospitalBean.build().
     */
    @Override
    public <T extends BaseModel> T build() {
        HospitalList object = new HospitalList();
        object.setcId("01");
        object.setName("华西第五人民医院");
        object.setPopularHospitals(true);
        return (T) object;
    }

    /**
     * A null field reads as an empty string here and in getcId, so callers need no null checks.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public String getcId() {
        return cId == null ? "" : cId;
    }

    public boolean isPopularHospitals() {
        return popularHospitals;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPopularHospitals(boolean popularHospitals) {
        this.popularHospitals = popularHospitals;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

}
