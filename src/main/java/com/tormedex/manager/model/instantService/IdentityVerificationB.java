/*
 * Wraps a list of identity check records and a roll count as a response object. build() produces a
 * new, filled instance holding four IdentityVerificationL entries. Each entry carries its own
 * success flag, because the entry class also extends BaseResponse. getList never returns null: an
 * unset list yields a fresh empty ArrayList on each call.
 */
package com.tormedex.manager.model.instantService;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class IdentityVerificationB extends BaseResponse implements BaseModel {
    /**
     * setList stores the given reference without copying, so later changes to the caller's list
     * show up here.
     */
    private List<IdentityVerificationL> list;
    /**
     * Set independently of the list: build stores 1 here while adding four entries.
     */
    private int rollCount;

    /**
     * Returns a new instance rather than filling this one; T is bound by the caller through an
     * unchecked cast.
     */
    @Override
    public <T extends BaseModel> T build() {
        IdentityVerificationB verificationB = new IdentityVerificationB();
        verificationB.setSuccess(true);
        verificationB.setRollCount(1);
        // All four entries share record id 01, pay way 1 and the same query-time offset. They
        // differ in name, id number, query name and biz code, which is 2, 1, 3 and 0 in list
        // order.
        List<IdentityVerificationL> verificationLS = new ArrayList<>();
        IdentityVerificationL l = new IdentityVerificationL();
        l.setSuccess(true);
        l.setRecordId("01");
        l.setName("王二");
        l.setIdCardNum("5121436678");
        // Each entry reads the clock separately, so each query time is the current reading minus
        // 66677788 at its own call, and the times may differ slightly if the clock advances
        // between calls.
        l.setQueryTime(ClockTimer.getInstance().getTime() - 66677788L);
        l.setQueryName("里斯1");
        l.setBizCode(2);
        l.setPayWay(1);
        verificationLS.add(l);
        IdentityVerificationL l2 = new IdentityVerificationL();
        l2.setSuccess(true);
        l2.setRecordId("01");
        l2.setName("张三");
        l2.setIdCardNum("6546326452562346");
        l2.setQueryTime(ClockTimer.getInstance().getTime() - 66677788L);
        l2.setQueryName("里斯2");
        l2.setBizCode(1);
        l2.setPayWay(1);
        verificationLS.add(l2);
        IdentityVerificationL l3 = new IdentityVerificationL();
        l3.setSuccess(true);
        l3.setRecordId("01");
        l3.setName("麻子");
        l3.setIdCardNum("756867585678567");
        l3.setQueryTime(ClockTimer.getInstance().getTime() - 66677788L);
        l3.setQueryName("里斯3");
        l3.setBizCode(3);
        l3.setPayWay(1);
        verificationLS.add(l3);
        IdentityVerificationL l4 = new IdentityVerificationL();
        l4.setSuccess(true);
        l4.setRecordId("01");
        l4.setName("六六");
        l4.setIdCardNum("1234123534534");
        l4.setQueryTime(ClockTimer.getInstance().getTime() - 66677788L);
        l4.setQueryName("里斯4");
        l4.setBizCode(0);
        l4.setPayWay(1);
        verificationLS.add(l4);
        verificationB.setList(verificationLS);
        return (T) verificationB;
    }

    /**
     * Returns a new empty list whenever the field is null, so adding to that result stores nothing
     * in this object; use setList to attach a list.
     */
    public List<IdentityVerificationL> getList() {
        return list != null ? list : new ArrayList<>();
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<IdentityVerificationL> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
