/*
 * One carer entry holding a name, phone, gender code, age, id and a selection flag; build()
 * returns a single fixed entry. The int gender code is exposed only as a String label, and isCheck
 * holds a selection state that build() leaves false.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class UnassignedCarerList extends BaseResponse implements BaseModel {

    private String nurseName;
    private String tel;
    private int gender;
    private int age;
    private String nurseId;
    /**
     * Not set by build(); it starts false and changes only through setCheck.
     */
    private boolean isCheck;

    @Override
    public <T extends BaseModel> T build() {
        UnassignedCarerList data1 = new UnassignedCarerList();
        data1.setNurseId("012");
        data1.setNurseName("哈哈");
        data1.setTel("13000000000");
        data1.setGender(0);
        data1.setAge(45);
        return (T) data1;
    }

    public int getAge() {
        return age;
    }

    public String getGender() {
        // Only 0 maps to "女"; every other code, including negatives and 2, maps to "男". The getter
        // returns a String while setGender takes an int, so the stored code cannot be read back
        // directly.
        return gender == 0 ? "女" : "男";
    }

    public String getNurseId() {
        return nurseId == null ? "" : nurseId;
    }

    public String getNurseName() {
        return nurseName == null ? "" : nurseName;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
