/*
 * Response carrying a hospital list plus a roll count and a timestamp. build() assembles seven
 * Hospital objects by hand with literal values rather than through ModelUtils, so every built
 * sample is the same except timeStamp. The first hospital sets the most fields, while the other
 * six set only id, name, address and a few flags.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class HospitalsRes extends BaseResponse implements BaseModel {
    /**
     * build() fills this from System.currentTimeMillis(), so two samples built at different
     * moments differ here.
     */
    long timeStamp;
    int rollCount;
    List<Hospital> hospitals;


    @Override
    public <T extends BaseModel> T build() {

        HospitalsRes hospitalsRes = new HospitalsRes();
        hospitalsRes.setSuccess(true);
        // The roll count of 2 is set independently of the seven hospitals added below, and nothing
        // in this class ties the two numbers together.
        hospitalsRes.setRollCount(2);
        hospitalsRes.setTimeStamp(System.currentTimeMillis());
        ArrayList<Hospital> hospitals = new ArrayList<>();
        // Only this entry sets deadline, protect time, delegate, phone, QR code and the
        // show-nurse-to-user flag, and the other entries leave those fields unset. Its protect
        // time exceeds its deadline by 345,600,000.
        Hospital hospital0 = new Hospital();
        hospital0.setcId("01");
        hospital0.setName("前锋医院");
        hospital0.setAddress("成都市");
        hospital0.setSign(true);
        hospital0.setNoSubNumber(3);
        hospital0.setType(true);
        hospital0.setDeadline(1649924527000L);
        hospital0.setProtectTime(1650270127000L);
        hospital0.setOverdue(false);
        hospital0.setCanUse(true);
        hospital0.setDelegate(true);
        hospital0.setPhoneNo("13000000000");
        hospital0.setShowHospitalNurToUser(false);
        hospital0.setHospitalQrCode("https://www.baidu.com/");
        hospitals.add(hospital0);

        Hospital hospital1 = new Hospital();
        hospital1.setcId("02");
        hospital1.setName("后卫医院");
        hospital1.setAddress("绵阳市");
        hospital1.setSign(true);
        hospital1.setNoSubNumber(3);
        hospital1.setType(true);
        hospital1.setOverdue(true);
        hospital1.setCanUse(true);
        hospitals.add(hospital1);

        // The variable names skip hospital2, but the ids still run 01 through 07 without a gap,
        // and the list order follows the add calls.
        Hospital hospital3 = new Hospital();
        hospital3.setcId("03");
        hospital3.setName("成都市郫都区中医医院新院成都市郫都区");
        hospital3.setAddress("成都市");
        hospital3.setSign(true);
        hospital3.setNoSubNumber(3);
        hospital3.setType(true);
        hospital3.setOverdue(false);
        hospital3.setCanUse(true);
        hospitals.add(hospital3);

        Hospital hospital4 = new Hospital();
        hospital4.setcId("04");
        hospital4.setName("华西医院");
        hospital4.setAddress("成都市");
        hospital4.setSign(true);
        hospital4.setNoSubNumber(3);
        hospital4.setType(true);
        hospital4.setOverdue(true);
        hospital4.setCanUse(true);
        hospitals.add(hospital4);

        Hospital hospital5 = new Hospital();
        hospital5.setcId("05");
        hospital5.setName("华西第二医院");
        hospital5.setAddress("成都市");
        hospital5.setSign(true);
        hospital5.setNoSubNumber(3);
        hospital5.setType(true);
        hospital5.setOverdue(true);
        hospital5.setCanUse(true);
        hospitals.add(hospital5);

        Hospital hospital6 = new Hospital();
        hospital6.setcId("06");
        hospital6.setName("长征医院");
        hospital6.setAddress("成都市");
        hospital6.setSign(true);
        hospital6.setNoSubNumber(3);
        hospital6.setType(true);
        hospital6.setOverdue(true);
        hospital6.setCanUse(true);
        hospitals.add(hospital6);

        // This last entry is the only one built with canUse false. Across all seven entries,
        // overdue is false only for ids 01 and 03.
        Hospital hospital7 = new Hospital();
        hospital7.setcId("07");
        hospital7.setName("肛肠医院");
        hospital7.setAddress("成都市");
        hospital7.setSign(true);
        hospital7.setNoSubNumber(3);
        hospital7.setType(true);
        hospital7.setOverdue(true);
        hospital7.setCanUse(false);
        hospitals.add(hospital7);

        hospitalsRes.setHospitals(hospitals);

        return (T) hospitalsRes;
    }

    /**
     * If hospitals was never set, this returns a new empty list that is not stored back.
     */
    public List<Hospital> getHospitals() {
        if (hospitals==null)
            return new ArrayList<>();
        return hospitals;
    }

    public long getTimeStamp() {
        return timeStamp;
    }


    public int getRollCount() {
        return rollCount;
    }

    public void setHospitals(List<Hospital> hospitals) {
        this.hospitals = hospitals;
    }
    public void setTimeStamp(long timeStamp) {this.timeStamp = timeStamp;}
    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
