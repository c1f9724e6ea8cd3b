/*
 * One nurse bound to a department: id, name, phone and a start time held as a long. String getters
 * return an empty string for null fields; getStartTime returns the raw value, 0 if never set.
 */
package com.tormedex.manager.model.nurses;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class NursesBoundDepartmentList extends BaseResponse implements BaseModel {

    private String nurseId;             //  护士id
    private String nurseName;           //  护士名称
    private String tel;                 //  手机号码
    private long startTime;             //  绑定时间

    public String getNurseId() {
        if (nurseId == null){
            return "";
        }
        return nurseId;
    }

    public String getNurseName() {
        if (nurseName == null){
            return "";
        }
        return nurseName;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTel() {
        if (tel == null){
            return "";
        }
        return tel;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Returns a new successful entry whose start time is ClockTimer's getTime() reading minus
     * 336600, a different offset from the 234234 that NursesBoundDepartmentBean.build() subtracts.
     */
    @Override
    public <T extends BaseModel> T build() {
        NursesBoundDepartmentList departmentList = new NursesBoundDepartmentList();
        departmentList.setSuccess(true);
        departmentList.setNurseId("01");
        departmentList.setTel("13800000000");
        departmentList.setNurseName("我是备注");
        departmentList.setStartTime(ClockTimer.getInstance().getTime() - 336600);
        return (T) departmentList;
    }
}
