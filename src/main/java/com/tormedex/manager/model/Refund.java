/*
 * Describes a refund tied to an order. It holds the refund and order numbers, the creation time,
 * the service address, the person's name, age and gender code, a contact name and phone, the real
 * and should amounts as text, and a list of Flow entries. build returns a fixed sample whose
 * creation time is read from the clock, so two calls differ in that field. The fields are
 * package-private, so classes in this package can read them directly and bypass getFlows and
 * getGander.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class Refund implements BaseModel {
    String cId;//唯一索引
    String refundNumber;//退款单号
    long createTime;//时间戳
    String orderId;//订单ID
    String serviceAddress;//关联订单的服务位置
    boolean hasCash;
    int age;
    String name;
    String contactName;
    int gander;//0:女 1男
    /**
     * Both amounts are Strings, so build stores 200 and 300 as text and no arithmetic is done
     * here.
     */
    String real;
    String should;
    String phone;
    List<Flow> flows;


    @Override
    public <T extends BaseModel> T build() {
        Refund data = new Refund();
        data.setcId("JHuiguguigsduigcuis");
        data.setRefundNumber("TK20170220");
        // Taken from the clock at each call, so this is the only sample field that changes between
        // builds.
        data.setCreateTime(System.currentTimeMillis());
        data.setPhone("13800000000");
        data.setOrderId("DD20100220");
        data.setServiceAddress("五医院脑壳3床");
        data.setHasCash(true);
        data.setAge(35);
        data.setName("王女士");
        data.setContactName("王先生");
        data.setGander(1);
        data.setReal("200");
        data.setShould("300");

        List<Flow> flows = new ArrayList<>();
        // Each Flow comes from ModelUtils.buildModel and then has its number, mode and state
        // overwritten. All five share mode 1 and take states 0, 1, 2, 1, 2 in that order.
        Flow flow = ModelUtils.buildModel(Flow.class);
        flow.setFlowNumber("001");
        flow.setMode(1);
        flow.setState(0);

        Flow flow1 = ModelUtils.buildModel(Flow.class);
        flow1.setFlowNumber("002");
        flow1.setMode(1);
        flow1.setState(1);

        Flow flow2 = ModelUtils.buildModel(Flow.class);
        flow2.setFlowNumber("003");
        flow2.setMode(1);
        flow2.setState(2);

        Flow flow3 = ModelUtils.buildModel(Flow.class);
        flow3.setFlowNumber("004");
        flow3.setMode(1);
        flow3.setState(1);

        Flow flow4 = ModelUtils.buildModel(Flow.class);
        flow4.setFlowNumber("005");
        flow4.setMode(1);
        flow4.setState(2);

        // Added in creation order, so the list runs from 001 to 005.
        flows.add(flow);
        flows.add(flow1);
        flows.add(flow2);
        flows.add(flow3);
        flows.add(flow4);

        data.setFlows(flows);
        return (T) data;
    }

    public int getAge() {
        return age;
    }

    public String getContactName() {
        return contactName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<Flow> getFlows() {
        // When flows is null, each call makes a new empty list that is not stored, so items added
        // to it never reach this Refund; use setFlows to attach a list.
        return flows == null ? new ArrayList<>() : flows;
    }

    public String getGander() {
        // Converts the int code to a display word: 1 gives 男, and 0 or any other value, such as 2
        // or -1, gives 女.
        return gander == 1 ? "男" : "女";
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPhone() {
        return phone;
    }

    public String getReal() {
        return real;
    }

    public String getRefundNumber() {
        return refundNumber;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public String getShould() {
        return should;
    }

    public String getcId() {
        return cId;
    }

    public boolean isHasCash() {
        return hasCash;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFlows(List<Flow> flows) {
        this.flows = flows;
    }

    public void setGander(int gander) {
        this.gander = gander;
    }

    public void setHasCash(boolean hasCash) {
        this.hasCash = hasCash;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public void setRefundNumber(String refundNumber) {
        this.refundNumber = refundNumber;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setShould(String should) {
        this.should = should;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
