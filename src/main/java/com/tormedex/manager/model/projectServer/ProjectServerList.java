/*
 * Describes one hospital's service entry: hospital id and name, two long values (deadline and
 * protectTime), a check flag and four status flags. build() returns a new instance marked
 * successful whose deadline is the ClockTimer reading, with isDueSoon and isDelegate set; the
 * other flags stay false and protectTime stays 0. The string getters turn null into "".
 */
package com.tormedex.manager.model.projectServer;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class ProjectServerList extends BaseResponse implements BaseModel {

    private long deadline;
    private String hospitalId;
    private String hospitalName;
    private boolean isCheck;

    private boolean isDueSoon;  // 是否 即将到期
    private boolean isFiveDays; // 是否 五天内到期
    private boolean isRepeat;   // 是否 重复

    private boolean isDelegate; // 是否 代缴
    private long protectTime;

    /**
     * The flags are set independently: build() marks the entry due soon without setting
     * isFiveDays, and nothing here checks that the flags agree with deadline.
     */
    @Override
    public <T extends BaseModel> T build() {
        ProjectServerList list = new ProjectServerList();
        list.setSuccess(true);
        list.setHospitalId("01");
        list.setHospitalName("华西医院");
        // deadline takes the ClockTimer reading at build time, so it is not a fixed constant.
        list.setDeadline(ClockTimer.getInstance().getTime());
        list.setDueSoon(true);
        list.setDelegate(true);

        return (T) list;
    }

    public long getDeadline() {
        return deadline;
    }

    public String getHospitalId() {
        return hospitalId == null ? "" : hospitalId;
    }

    public String getHospitalName() {
        return hospitalName == null ? "" : hospitalName;
    }

    public long getProtectTime() {
        return protectTime;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isDelegate() {
        return isDelegate;
    }

    public boolean isDueSoon() {
        return isDueSoon;
    }

    public boolean isFiveDays() {
        return isFiveDays;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    /**
     * Setters drop the "is" prefix of their fields: setCheck writes isCheck, setDelegate writes
     * isDelegate, and so on for the other flags.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setDelegate(boolean delegate) {
        isDelegate = delegate;
    }

    public void setDueSoon(boolean dueSoon) {
        isDueSoon = dueSoon;
    }

    public void setFiveDays(boolean fiveDays) {
        isFiveDays = fiveDays;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setProtectTime(long protectTime) {
        this.protectTime = protectTime;
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }
}
