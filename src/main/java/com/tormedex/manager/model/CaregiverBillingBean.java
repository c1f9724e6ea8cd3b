/*
 * Pairs a list of caregiver billing records with an integer rollCount on top of the BaseResponse
 * fields. The list is held by reference through setList and read through getList, which
 * substitutes a fresh empty list for null. build() returns a separate instance with the success
 * flag set and rollCount fixed at 5, and assembles four sample CaregiverBillingList records in a
 * local list.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

//护工账单列表
public class CaregiverBillingBean extends BaseResponse implements BaseModel {

    /**
     * Null until setList is called; getList converts null to an empty list.
     */
    private List<CaregiverBillingList> list;
    /**
     * Stored and returned as given, with no link to the size of list; defaults to 0.
     */
    private int rollCount;

    /**
     * Leaves this instance untouched and returns a newly created bean, so callers must use the
     * return value.
     */
    @Override
    public <T extends BaseModel> T build() {
        CaregiverBillingBean caregiverBillingBean = new CaregiverBillingBean();
        caregiverBillingBean.setSuccess(true);
        // A fixed value, not counted from the sample records below.
        caregiverBillingBean.setRollCount(5);

        List<CaregiverBillingList> list1 = new ArrayList<>();

        CaregiverBillingList caregiverBillingList = new CaregiverBillingList();
        caregiverBillingList.setOrderId("01");
        caregiverBillingList.setHeadUrl("http://image-host.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        caregiverBillingList.setNurseId("45");
        caregiverBillingList.setNurseName("分发");
        caregiverBillingList.setNurseTel("13800000001");
        caregiverBillingList.setState(2);
        caregiverBillingList.setSelf(false);
        caregiverBillingList.setServiceAddress("四川华西萨满医院");
        caregiverBillingList.setCustomer("如果如");
        caregiverBillingList.setCustomTel("13800000000");
        // Each record takes its own ClockTimer.getInstance().getTime() reading and subtracts
        // 36000, so the four finish times may differ depending on what each reading returns.
        caregiverBillingList.setFinishTime(ClockTimer.getInstance().getTime() - 36000);
        // nurseAmount, rate, serviceFee, totalAmount and fee are each set as a literal; none of
        // them is derived from another.
        caregiverBillingList.setNurseAmount(465f);
        caregiverBillingList.setRate(23.5f);
        caregiverBillingList.setHasSalary(true);
        caregiverBillingList.setInvalidReason("广为使用的如何如何");
        caregiverBillingList.setServiceFee(21.0f);
        caregiverBillingList.setTotalAmount(456.0f);
        caregiverBillingList.setFee(147.0f);
        caregiverBillingList.setPayType(0);
        caregiverBillingList.setServiceFeeRate(0.77f);

        list1.add(caregiverBillingList);

        // Same as the first record except for headUrl, the two names, state 1, payType 2 and
        // serviceFeeRate 0.78.
        CaregiverBillingList caregiverBillingList2 = new CaregiverBillingList();
        caregiverBillingList2.setOrderId("01");
        caregiverBillingList2.setHeadUrl("");
        caregiverBillingList2.setNurseName("违法");
        caregiverBillingList2.setNurseId("45");
        caregiverBillingList2.setNurseTel("13800000001");
        caregiverBillingList2.setState(1);
        caregiverBillingList2.setSelf(false);
        caregiverBillingList2.setServiceAddress("四川华西萨满医院");
        caregiverBillingList2.setCustomer("分gr");
        caregiverBillingList2.setCustomTel("13800000000");
        caregiverBillingList2.setFinishTime(ClockTimer.getInstance().getTime() - 36000);
        caregiverBillingList2.setNurseAmount(465f);
        caregiverBillingList2.setRate(23.5f);
        caregiverBillingList2.setHasSalary(true);
        caregiverBillingList2.setInvalidReason("广为使用的如何如何");
        caregiverBillingList2.setServiceFee(21.0f);
        caregiverBillingList2.setTotalAmount(456.0f);
        caregiverBillingList2.setFee(147.0f);
        caregiverBillingList2.setPayType(2);
        caregiverBillingList2.setServiceFeeRate(0.78f);

        list1.add(caregiverBillingList2);

        // No orderId or serviceFeeRate is set on this record, so getOrderId returns an empty
        // string and getServiceFeeRate returns 0.0. nurseId is written twice, and the second
        // value, 252, is the one kept.
        CaregiverBillingList caregiverBillingList3 = new CaregiverBillingList();
        caregiverBillingList3.setNurseId("22");
        caregiverBillingList3.setHeadUrl("");
        caregiverBillingList3.setNurseName("它具有");
        caregiverBillingList3.setNurseId("252");
        caregiverBillingList3.setNurseTel("13800000001");
        caregiverBillingList3.setState(2);
        caregiverBillingList3.setSelf(false);
        caregiverBillingList3.setServiceAddress("四川华西萨满医院");
        caregiverBillingList3.setCustomer("分gr");
        caregiverBillingList3.setCustomTel("13800000000");
        caregiverBillingList3.setFinishTime(ClockTimer.getInstance().getTime() - 36000);
        caregiverBillingList3.setNurseAmount(465f);
        caregiverBillingList3.setRate(23.5f);
        caregiverBillingList3.setHasSalary(false);
        caregiverBillingList3.setInvalidReason("广为使用的如何如何");
        caregiverBillingList3.setServiceFee(21.0f);
        caregiverBillingList3.setTotalAmount(456.0f);
        caregiverBillingList3.setFee(147.0f);
        caregiverBillingList3.setPayType(0);

        list1.add(caregiverBillingList3);

        // The only sample with state 3 and isSelf true; like the third record, it has no
        // serviceFeeRate and hasSalary is false.
        CaregiverBillingList caregiverBillingList4 = new CaregiverBillingList();
        caregiverBillingList4.setOrderId("01");
        caregiverBillingList4.setHeadUrl("");
        caregiverBillingList4.setNurseName("肉体和");
        caregiverBillingList4.setNurseId("855");
        caregiverBillingList4.setNurseTel("13800000001");
        caregiverBillingList4.setState(3);
        caregiverBillingList4.setSelf(true);
        caregiverBillingList4.setServiceAddress("四川华西萨满医院");
        caregiverBillingList4.setCustomer("分gr");
        caregiverBillingList4.setCustomTel("13800000000");
        caregiverBillingList4.setFinishTime(ClockTimer.getInstance().getTime() - 36000);
        caregiverBillingList4.setNurseAmount(465f);
        caregiverBillingList4.setRate(23.5f);
        caregiverBillingList4.setHasSalary(false);
        caregiverBillingList4.setInvalidReason("广为使用的如何如何");
        caregiverBillingList4.setServiceFee(21.0f);
        caregiverBillingList4.setTotalAmount(456.0f);
        caregiverBillingList4.setFee(147.0f);
        caregiverBillingList4.setPayType(0);

        list1.add(caregiverBillingList4);

        // Unchecked cast to whatever T the call site infers; a wrong target type fails with
        // ClassCastException at the assignment.
        return (T) caregiverBillingBean;
    }

    /**
     * A new empty list is returned for null and is not stored, so additions to it are lost; a list
     * that has been set comes back as the same instance.
     */
    public List<CaregiverBillingList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public int getRollCount() {
        return rollCount;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show through getList.
     */
    public void setList(List<CaregiverBillingList> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
