/*
 * Response model for nurses bound to a department: a round count and a list of
 * NursesBoundDepartmentList entries. getList returns a fresh empty ArrayList, not stored, while
 * the list is null, so items added to it are lost.
 */
package com.tormedex.manager.model.nurses;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class NursesBoundDepartmentBean extends BaseResponse implements BaseModel {

    private int rollCount;                                          //  总轮数
    private List<NursesBoundDepartmentList> list;                    //  护士列表

    public int getRollCount() {
        return rollCount;
    }

    public List<NursesBoundDepartmentList> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<NursesBoundDepartmentList> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }

    /**
     * rollCount is set to 5 while the list holds one entry; the two are not tied together here.
     * The entry's start time is ClockTimer's getTime() reading minus 234234, and that entry is not
     * marked with setSuccess.
     */
    @Override
    public <T extends BaseModel> T build() {
        NursesBoundDepartmentBean departmentBean = new NursesBoundDepartmentBean();
        departmentBean.setSuccess(true);
        departmentBean.setRollCount(5);

        List<NursesBoundDepartmentList> departmentLists = new ArrayList<>();
        NursesBoundDepartmentList nursesBoundDepartmentList = new NursesBoundDepartmentList();
        nursesBoundDepartmentList.setNurseId("01");
        nursesBoundDepartmentList.setTel("13800000000");
        nursesBoundDepartmentList.setNurseName("张三");
        nursesBoundDepartmentList.setStartTime(ClockTimer.getInstance().getTime() - 234234);
        departmentLists.add(nursesBoundDepartmentList);

        departmentBean.setList(departmentLists);
        return (T) departmentBean;
    }
}
