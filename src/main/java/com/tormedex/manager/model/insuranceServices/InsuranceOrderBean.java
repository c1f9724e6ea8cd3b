/*
 * Models a paged insurance order response: a total count, a roll count and a list of
 * InsuranceOrderList entries, each carrying its own list of InsuranceOrderNurse records. getList()
 * never returns null and gives a new empty list when none is set. build() assembles six sample
 * orders, each with a different InsuranceStatus label, stamps every time field through
 * ClockTimer's shared instance, and returns them in a new bean.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.api.insurance.InsuranceStatus;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class InsuranceOrderBean extends BaseResponse implements BaseModel {

    /**
     * Held independently of the list: build() sets 55 while adding six orders, so the value is not
     * computed from list.size().
     */
    private int totalCount;
    /**
     * Stored as given; build() sets 5, and no code in this class reads or derives it.
     */
    private int rollCount;
    /**
     * Left null until setList is called; read it through getList() to avoid handling null.
     */
    private List<InsuranceOrderList> list;


    public List<InsuranceOrderList> getList() {
        // A null list yields a fresh empty ArrayList on each call, so items added to that returned
        // list are not kept in the bean.
        if (list == null){
            return new ArrayList<>();
        }
        return list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setList(List<InsuranceOrderList> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    // Builds sample orders, one per insurance state
    @Override
    public <T extends BaseModel> T build() {
        // A new bean is returned; the receiver's own fields are not touched.
        InsuranceOrderBean bean = new InsuranceOrderBean();
        // setSuccess is inherited from BaseResponse, and each order entry below also calls
        // setSuccess on itself.
        bean.setSuccess(true);
        bean.setRollCount(5);
        bean.setTotalCount(55);
        // Orders stay in the sequence they are added, and the list is handed to the bean only
        // after all six are in.
        List<InsuranceOrderList> dataList = new ArrayList<>();

        // Each order is a local object filled field by field and then appended. All six use the
        // same orderId and idCardNum values, and nothing here rejects duplicates.
        InsuranceOrderList insuranceList = new InsuranceOrderList();
        insuranceList.setSuccess(true);
        insuranceList.setOrderNo("345354352435465");
        insuranceList.setInsureCompany("携保");
        insuranceList.setEscorterName("张三");
        insuranceList.setIdCardNum("67575673546743");
        insuranceList.setOrderId("0111");
        insuranceList.setMealName("护工青春版");
        insuranceList.setPolicyNo("53673457546375667");
        insuranceList.setDateNum(3);
        insuranceList.setEscorterNum(17);
        insuranceList.setAmount(54.0f);
        // Every time field calls ClockTimer.getInstance().getTime() separately, so each field gets
        // whatever the shared instance returns at the moment of its own call; no single value is
        // captured and reused.
        insuranceList.setCreateTime(ClockTimer.getInstance().getTime());
        // Each order owns its own nurse ArrayList, so the six escort lists are independent even
        // where their contents look alike.
        List<InsuranceOrderNurse> nurseList = new ArrayList<>();
        InsuranceOrderNurse nurse = new InsuranceOrderNurse();
        nurse.setEscorterId("021");
        nurse.setEscorterName("哈哈");
        nurse.setIdCardNum("34653464565476457");
        nurse.setContractDeadline(ClockTimer.getInstance().getTime());
        nurseList.add(nurse);
        InsuranceOrderNurse nurse1 = new InsuranceOrderNurse();
        nurse1.setEscorterId("022");
        nurse1.setEscorterName("呵呵");
        nurse1.setIdCardNum("34653464565476457");
        nurse1.setContractDeadline(ClockTimer.getInstance().getTime());
        nurseList.add(nurse1);
        // nurse1 is added four times, so the list holds five entries, four of which reference the
        // same object; a later change to nurse1 would show in all four slots.
        nurseList.add(nurse1);
        nurseList.add(nurse1);
        nurseList.add(nurse1);
        insuranceList.setEscorterList(nurseList);
        // The state field takes the label String of an InsuranceStatus constant rather than the
        // constant itself. The six orders each use a different constant, in the order listed.
        insuranceList.setState(InsuranceStatus.待支付.getLabel());
        insuranceList.setStartTime(ClockTimer.getInstance().getTime());
        insuranceList.setEndTime(ClockTimer.getInstance().getTime());
        insuranceList.setHospitalName("华西医院");
        dataList.add(insuranceList);


        InsuranceOrderList insuranceList2 = new InsuranceOrderList();
        insuranceList2.setSuccess(true);
        insuranceList2.setOrderNo("65436456345756");
        insuranceList2.setInsureCompany("关爱保险");
        insuranceList2.setEscorterName("张三");
        insuranceList2.setIdCardNum("67575673546743");
        insuranceList2.setOrderId("0111");
        insuranceList2.setMealName("护工豪华版");
        insuranceList2.setPolicyNo("53673457546375667");
        insuranceList2.setDateNum(3);
        insuranceList2.setEscorterNum(17);
        insuranceList2.setAmount(54.0f);
        insuranceList2.setCreateTime(ClockTimer.getInstance().getTime());
        List<InsuranceOrderNurse> nurseList2 = new ArrayList<>();
        InsuranceOrderNurse nurse2 = new InsuranceOrderNurse();
        nurse2.setEscorterId("021");
        nurse2.setEscorterName("哈哈");
        nurse2.setIdCardNum("34653464565476457");
        nurse2.setContractDeadline(ClockTimer.getInstance().getTime());
        nurseList2.add(nurse2);
        InsuranceOrderNurse nurse3 = new InsuranceOrderNurse();
        nurse3.setEscorterId("022");
        nurse3.setEscorterName("呵呵");
        nurse3.setIdCardNum("34653464565476457");
        nurse3.setContractDeadline(ClockTimer.getInstance().getTime());
        nurseList2.add(nurse3);
        // As with the first order, nurse3 is repeated, giving nurseList2 five entries with one
        // object in four places.
        nurseList2.add(nurse3);
        nurseList2.add(nurse3);
        nurseList2.add(nurse3);
        insuranceList2.setEscorterList(nurseList2);
        insuranceList2.setState(InsuranceStatus.待生效.getLabel());
        insuranceList2.setStartTime(ClockTimer.getInstance().getTime());
        insuranceList2.setEndTime(ClockTimer.getInstance().getTime());
        insuranceList2.setHospitalName("华西医院");
        dataList.add(insuranceList2);

        InsuranceOrderList insuranceList3 = new InsuranceOrderList();
        insuranceList3.setSuccess(true);
        insuranceList3.setOrderNo("8786574536456234");
        insuranceList3.setInsureCompany("关爱保险");
        insuranceList3.setEscorterName("李四");
        insuranceList3.setIdCardNum("67575673546743");
        insuranceList3.setOrderId("0111");
        insuranceList3.setMealName("护工标准版");
        insuranceList3.setPolicyNo("7546452645373567");
        insuranceList3.setDateNum(3);
        insuranceList3.setEscorterNum(17);
        insuranceList3.setAmount(54.0f);
        insuranceList3.setCreateTime(ClockTimer.getInstance().getTime());
        List<InsuranceOrderNurse> nurseList3 = new ArrayList<>();
        InsuranceOrderNurse nurse4 = new InsuranceOrderNurse();
        nurse4.setEscorterId("021");
        nurse4.setEscorterName("哈哈");
        nurse4.setIdCardNum("34653464565476457");
        nurse4.setContractDeadline(ClockTimer.getInstance().getTime());
        nurseList3.add(nurse4);
        // From here on, each order gets a single-entry escort list while escorterNum is still set
        // to 17, so that count is not tied to the list size.
        insuranceList3.setEscorterList(nurseList3);
        insuranceList3.setState(InsuranceStatus.保障中.getLabel());
        insuranceList3.setStartTime(ClockTimer.getInstance().getTime());
        insuranceList3.setEndTime(ClockTimer.getInstance().getTime());
        insuranceList3.setHospitalName("华西附属4医院");
        // Only this order sets a tag name; the others leave it at InsuranceOrderList's default.
        insuranceList3.setTagName("华西王麻子组");
        dataList.add(insuranceList3);

        // This order and the two after it set no order number, so orderNo keeps its default there.
        InsuranceOrderList insuranceList4 = new InsuranceOrderList();
        insuranceList4.setSuccess(true);
        insuranceList4.setEscorterName("王五");
        insuranceList4.setInsureCompany("关爱保险");
        insuranceList4.setIdCardNum("67575673546743");
        insuranceList4.setOrderId("0111");
        insuranceList4.setMealName("护工精简版");
        insuranceList4.setPolicyNo("76574657546756");
        insuranceList4.setDateNum(3);
        insuranceList4.setEscorterNum(17);
        insuranceList4.setAmount(54.0f);
        insuranceList4.setCreateTime(ClockTimer.getInstance().getTime());
        List<InsuranceOrderNurse> nurseList4 = new ArrayList<>();
        InsuranceOrderNurse nurse5 = new InsuranceOrderNurse();
        nurse5.setEscorterId("021");
        nurse5.setEscorterName("哈哈");
        nurse5.setIdCardNum("34653464565476457");
        nurse5.setContractDeadline(ClockTimer.getInstance().getTime());
        nurseList4.add(nurse5);
        insuranceList4.setEscorterList(nurseList4);
        insuranceList4.setState(InsuranceStatus.快到期.getLabel());
        insuranceList4.setStartTime(ClockTimer.getInstance().getTime());
        insuranceList4.setEndTime(ClockTimer.getInstance().getTime());
        insuranceList4.setHospitalName("川北医学院");
        dataList.add(insuranceList4);

        InsuranceOrderList insuranceList5 = new InsuranceOrderList();
        insuranceList5.setSuccess(true);
        insuranceList5.setEscorterName("麻子");
        insuranceList5.setInsureCompany("关爱保险");
        insuranceList5.setIdCardNum("67575673546743");
        insuranceList5.setOrderId("0111");
        insuranceList5.setMealName("我是套餐名称");
        insuranceList5.setPolicyNo("46546453654");
        insuranceList5.setDateNum(3);
        insuranceList5.setEscorterNum(17);
        insuranceList5.setAmount(54.0f);
        insuranceList5.setCreateTime(ClockTimer.getInstance().getTime());
        List<InsuranceOrderNurse> nurseList5 = new ArrayList<>();
        InsuranceOrderNurse nurse6 = new InsuranceOrderNurse();
        nurse6.setEscorterId("021");
        nurse6.setEscorterName("哈哈");
        nurse6.setIdCardNum("34653464565476457");
        nurse6.setContractDeadline(ClockTimer.getInstance().getTime());
        nurseList5.add(nurse6);
        insuranceList5.setEscorterList(nurseList5);
        insuranceList5.setState(InsuranceStatus.已终止.getLabel());
        insuranceList5.setStartTime(ClockTimer.getInstance().getTime());
        insuranceList5.setEndTime(ClockTimer.getInstance().getTime());
        insuranceList5.setHospitalName("湘雅医院");
        dataList.add(insuranceList5);

        // The last order also omits the hospital name.
        InsuranceOrderList insuranceList6 = new InsuranceOrderList();
        insuranceList6.setSuccess(true);
        insuranceList6.setInsureCompany("关爱保险");
        insuranceList6.setEscorterName("老刘");
        insuranceList6.setIdCardNum("67575673546743");
        insuranceList6.setOrderId("0111");
        insuranceList6.setMealName("我是交易关闭");
        insuranceList6.setPolicyNo("46546453654");
        insuranceList6.setDateNum(3);
        insuranceList6.setEscorterNum(17);
        insuranceList6.setAmount(54.0f);
        insuranceList6.setCreateTime(ClockTimer.getInstance().getTime());
        List<InsuranceOrderNurse> nurseList6 = new ArrayList<>();
        InsuranceOrderNurse nurse7 = new InsuranceOrderNurse();
        nurse7.setEscorterId("021");
        nurse7.setEscorterName("哈哈");
        nurse7.setIdCardNum("34653464565476457");
        nurse7.setContractDeadline(ClockTimer.getInstance().getTime());
        nurseList6.add(nurse7);
        insuranceList6.setEscorterList(nurseList6);
        insuranceList6.setState(InsuranceStatus.交易关闭.getLabel());
        insuranceList6.setStartTime(ClockTimer.getInstance().getTime());
        insuranceList6.setEndTime(ClockTimer.getInstance().getTime());
        dataList.add(insuranceList6);

        bean.setList(dataList);
        // The cast is unchecked, so a caller whose target type is not InsuranceOrderBean or a
        // supertype gets a ClassCastException at the assignment.
        return (T) bean;
    }
}
