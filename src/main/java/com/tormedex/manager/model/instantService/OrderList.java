/*
 * Holds one instant order: its package, customer, money figures and the times of appointment,
 * payment, acceptance, start, finish and cancel. It also holds the order's state and acceptor,
 * refund details, and a list of ServiceRecordList entries. String getters and getList turn null
 * into an empty value, while numeric and time fields read back 0 when unset. The build method
 * returns a new order in state 2 with nine service records, whose states come from
 * ServiceOrderStatus labels and whose times sit back from ClockTimer's current value.
 */
package com.tormedex.manager.model.instantService;

import com.tormedex.manager.api.ServiceOrderStatus;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing fields changes it for serialized instances.
 */
public class OrderList extends BaseResponse implements BaseModel, Serializable {
    private String orderId; //即时订单id
    private String mealName; //套餐名称
    private int payCount; //付款次数
    private String customName;  //客户姓名
    private String customTel;   //客户电话
    private float payAmount;   //付款
    private float refundAmount; //退款
    private float amount;       //合计
    private String address; //地址
    private long appointTime; //预约时间
    private long payTime;   //付款时间
    private long acceptTime; //接单时间
    private long startTime; //服务开始时间
    private long finishTime; //完成时间
    private long cancelTime; //取消时间
    private String remark; //备注
    private int state; //订单状态
    private String acceptName; //护工姓名
    private int acceptType;//接单类型
    private int serviceCount;  //已服务次数
    private String refundRemark;    //退款备注
    private boolean needHandRefund; //是否需要手工退款

    private String mealId;
    private String cover;//套餐封面
    private int gender;//接单人性别

    /**
     * A plain int with no range check; build sets 4 here, while OrderBean's entries use 3, 6, 9
     * and 13.
     */
    private int serviceIndex;//记录的下标

    private String hospitalName; //院区名称
    /**
     * Never set in build, so the built order reads back an empty string from getRecordId.
     */
    private String recordId;
    private List<ServiceRecordList> list;

    @Override
    public <T extends BaseModel> T build() {
        OrderList list = new OrderList();
        list.setSuccess(true);
        list.setOrderId("111");
        list.setMealName("我是套餐名称");
        list.setPayCount(5);
        list.setCustomName("哇哇");
        list.setCustomTel("18900000000");
        list.setAmount(45);
        list.setAddress("示例路-示例大厦");
        // Each time is a fresh ClockTimer reading minus a fixed offset: appointment 666666, pay
        // 444444, cancel 333333, accept 222222 and finish 111111. This makes the appointment the
        // earliest and finish the latest. startTime is never set and stays 0.
        list.setAppointTime(ClockTimer.getInstance().getTime() - 666666);
        list.setRemark("无色我发给上的高尚的人格上的如果");
        list.setState(2);
        list.setAcceptName("张三");
        list.setAcceptType(1);
        list.setServiceCount(2);
        list.setNeedHandRefund(true);
        list.setMealId("123");
        list.setCover("https://upload-images.jianshu.io/upload_images/5809200-7fe8c323e533f656" +
                ".jpg?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240");
        // Pay, refund and total are set independently to 33, 15 and 45, so this class enforces no
        // relation between them.
        list.setPayAmount(33);
        list.setRefundAmount(15);
        // Gender stays a raw int here, unlike NurseList, whose getter turns it into a label.
        list.setGender(0);
        list.setPayTime(ClockTimer.getInstance().getTime()- 444444);
        list.setAcceptTime(ClockTimer.getInstance().getTime()- 222222);
        list.setCancelTime(ClockTimer.getInstance().getTime()- 333333);
        list.setFinishTime(ClockTimer.getInstance().getTime()- 111111);
        list.setRefundRemark("111");

        list.setServiceIndex(4);

        list.setHospitalName("示例诊所");

        // Here list is the order under construction, list1 collects the records, and list2 to
        // list10 are the records themselves.
        List<ServiceRecordList> list1 = new ArrayList<>();

        ServiceRecordList list2 = new ServiceRecordList();
        list2.setRecordId("11");
        // Each record's state is the value of getLabel on a ServiceOrderStatus constant rather
        // than the constant itself. Of the nine records, list4 and list8 use 已完成, list9 and list10
        // use 已取消, and the other five use 服务中.
        list2.setState(ServiceOrderStatus.服务中.getLabel());
        list2.setEscortId("112");
        list2.setHeadUrl("http://images.example/avatar.jpg");
        list2.setEscortName("看就");
        list2.setEscortTel("18900000000");
        // This record and the next leave the start at 0, while later records take offsets back
        // from the clock.
        list2.setStartTime(0);
        list2.setCancelTime(ClockTimer.getInstance().getTime()- 222222);
        list2.setFinishTime(ClockTimer.getInstance().getTime()- 333333);
        list2.setCancelName("空从");
        // Indexes run 5, 5, 4, 3, 3, 3, 2, 1, 1 in insertion order, so several records share an
        // index and nothing here keeps them unique.
        list2.setIndex(5);
        list2.setAmount(4455);
        // setMy is true on list2, list5, list7, list8 and list9, and false on the other four.
        list2.setMy(true);

        ServiceRecordList list3 = new ServiceRecordList();
        // list3 reuses recordId 11 from list2; later, 01 appears three times and 44 twice, so
        // record ids are not unique within the list.
        list3.setRecordId("11");
        list3.setState(ServiceOrderStatus.服务中.getLabel());
        list3.setEscortId("99");
        list3.setHeadUrl("http://images.example/avatar.jpg");
        list3.setEscortName("骨灰盒");
        list3.setEscortTel("18900000000");
        list3.setStartTime(0);
        list3.setCancelTime(ClockTimer.getInstance().getTime()- 222222);
        list3.setFinishTime(ClockTimer.getInstance().getTime()- 333333);
        list3.setCancelName("空从");
        list3.setIndex(5);
        list3.setAmount(4455);
        list3.setMy(false);

        ServiceRecordList list4 = new ServiceRecordList();
        list4.setRecordId("01");
        list4.setState(ServiceOrderStatus.已完成.getLabel());
        list4.setEscortId("1221");
        list4.setHeadUrl("http://images.example/avatar.jpg");
        list4.setEscortName("宛马仔");
        list4.setEscortTel("18900000000");
        list4.setStartTime(ClockTimer.getInstance().getTime()- 5555555);
        list4.setCancelTime(ClockTimer.getInstance().getTime()- 222222);
        list4.setFinishTime(ClockTimer.getInstance().getTime()- 333333);
        list4.setCancelName("空从");
        list4.setIndex(4);
        list4.setAmount(4455);
        list4.setMy(false);

        ServiceRecordList list5 = new ServiceRecordList();
        list5.setRecordId("01");
        list5.setState(ServiceOrderStatus.服务中.getLabel());
        list5.setEscortId("0723");
        list5.setHeadUrl("http://images.example/avatar.jpg");
        list5.setEscortName("0723");
        list5.setEscortTel("18900000000");
        // This start sits 9999999 back, the earliest among the records. list4 and list6 follow at
        // 5555555, and list7 to list10 at 111111.
        list5.setStartTime(ClockTimer.getInstance().getTime()- 9999999);
        list5.setCancelTime(ClockTimer.getInstance().getTime()- 222222);
        list5.setFinishTime(ClockTimer.getInstance().getTime()- 333333);
        list5.setCancelName("空从");
        list5.setIndex(3);
        list5.setAmount(4455);
        list5.setMy(true);

        ServiceRecordList list6 = new ServiceRecordList();
        list6.setRecordId("01");
        list6.setState(ServiceOrderStatus.服务中.getLabel());
        list6.setEscortId("0723");
        list6.setHeadUrl("http://images.example/avatar.jpg");
        list6.setEscortName("0723");
        list6.setEscortTel("18900000000");
        list6.setStartTime(ClockTimer.getInstance().getTime()- 5555555);
        list6.setCancelTime(ClockTimer.getInstance().getTime()- 222222);
        list6.setFinishTime(ClockTimer.getInstance().getTime()- 333333);
        list6.setCancelName("空从");
        list6.setIndex(3);
        list6.setAmount(4455);
        list6.setMy(false);

        ServiceRecordList list7 = new ServiceRecordList();
        list7.setRecordId("22");
        list7.setState(ServiceOrderStatus.服务中.getLabel());
        list7.setEscortId("112");
        list7.setHeadUrl("http://images.example/avatar.jpg");
        list7.setEscortName("方法");
        list7.setEscortTel("18900000001");
        list7.setStartTime(ClockTimer.getInstance().getTime()- 111111);
        list7.setCancelTime(ClockTimer.getInstance().getTime()- 222222);
        list7.setFinishTime(ClockTimer.getInstance().getTime()- 333333);
        list7.setCancelName("刚刚");
        list7.setIndex(3);
        list7.setAmount(222);
        list7.setMy(true);

        ServiceRecordList list8 = new ServiceRecordList();
        list8.setRecordId("33");
        list8.setState(ServiceOrderStatus.已完成.getLabel());
        list8.setEscortId("33");
        list8.setHeadUrl("http://images.example/avatar.jpg");
        list8.setEscortName("合看");
        list8.setEscortTel("18900000002");
        list8.setStartTime(ClockTimer.getInstance().getTime()- 111111);
        list8.setCancelTime(ClockTimer.getInstance().getTime()- 222222);
        list8.setFinishTime(ClockTimer.getInstance().getTime()- 333333);
        list8.setCancelName("分发");
        list8.setIndex(2);
        list8.setAmount(333);
        list8.setMy(true);

        ServiceRecordList list9 = new ServiceRecordList();
        list9.setRecordId("44");
        list9.setState(ServiceOrderStatus.已取消.getLabel());
        list9.setEscortId("44");
        list9.setHeadUrl("http://images.example/avatar.jpg");
        list9.setEscortName("挺好");
        list9.setEscortTel("18900000003");
        list9.setStartTime(ClockTimer.getInstance().getTime()- 111111);
        list9.setCancelTime(ClockTimer.getInstance().getTime()- 222222);
        list9.setFinishTime(ClockTimer.getInstance().getTime()- 333333);
        list9.setCancelName("太他");
        list9.setIndex(1);
        list9.setAmount(444);
        list9.setMy(true);

        ServiceRecordList list10 = new ServiceRecordList();
        list10.setRecordId("44");
        list10.setState(ServiceOrderStatus.已取消.getLabel());
        list10.setEscortId("44");
        list10.setHeadUrl("http://images.example/avatar.jpg");
        list10.setEscortName("太太乐");
        list10.setEscortTel("18900000003");
        list10.setStartTime(ClockTimer.getInstance().getTime()- 111111);
        list10.setCancelTime(ClockTimer.getInstance().getTime()- 222222);
        list10.setFinishTime(ClockTimer.getInstance().getTime()- 333333);
        list10.setCancelName("是是");
        list10.setIndex(1);
        list10.setAmount(444);
        list10.setMy(false);

        // Records are added from list2 to list10, and getList returns them in that order; no
        // sorting by index or time happens here.
        list1.add(list2);
        list1.add(list3);
        list1.add(list4);
        list1.add(list5);
        list1.add(list6);
        list1.add(list7);
        list1.add(list8);
        list1.add(list9);
        list1.add(list10);

        list.setList(list1);

        return (T) list;
    }

    public String getAcceptName() {
        // Like the other String getters here, it returns an empty string instead of null, so
        // callers can format or compare without a null check.
        return acceptName == null ? "" : acceptName;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public int getAcceptType() {
        return acceptType;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public float getAmount() {
        return amount;
    }

    public long getAppointTime() {
        return appointTime;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getCustomName() {
        return customName == null ? "" : customName;
    }

    public String getCustomTel() {
        return customTel == null ? "" : customTel;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public int getGender() {
        return gender;
    }

    public String getHospitalName() {
        return hospitalName == null ? "" : hospitalName;
    }

    public List<ServiceRecordList> getList() {
        // When no list was set, a new empty ArrayList is returned each call and is not stored, so
        // additions to it do not reach the order.
        return list == null ? new ArrayList<>() : list;
    }

    public String getMealId() {
        return mealId == null ? "" : mealId;
    }

    public String getMealName() {
        return mealName == null ? "" : mealName;
    }

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public int getPayCount() {
        return payCount;
    }

    public long getPayTime() {
        return payTime;
    }

    public String getRecordId() {
        return recordId == null ? "" : recordId;
    }

    public float getRefundAmount() {
        return refundAmount;
    }

    public String getRefundRemark() {
        return refundRemark == null ? "" : refundRemark;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public int getServiceIndex() {
        return serviceIndex;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns the raw int; an unset order reads 0, a value neither build here nor OrderBean's
     * build uses.
     */
    public int getState() {
        return state;
    }

    /**
     * Reads false unless set; build sets it true.
     */
    public boolean isNeedHandRefund() {
        return needHandRefund;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setAcceptType(int acceptType) {
        this.acceptType = acceptType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The total is stored as a float, so a value such as 0.1 is held only approximately. It is not
     * derived from payAmount and refundAmount.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAppointTime(long appointTime) {
        this.appointTime = appointTime;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomTel(String customTel) {
        this.customTel = customTel;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through getList. Null is
     * accepted and read back as an empty list.
     */
    public void setList(List<ServiceRecordList> list) {
        this.list = list;
    }

    public void setMealId(String mealId) {
        this.mealId = mealId;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public void setNeedHandRefund(boolean needHandRefund) {
        this.needHandRefund = needHandRefund;
    }

    /**
     * Null may be stored here; getOrderId then reads back an empty string.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayCount(int payCount) {
        this.payCount = payCount;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRefundAmount(float refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundRemark(String refundRemark) {
        this.refundRemark = refundRemark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    /**
     * Any int is accepted; nothing here ties it to the size of list or to a record's index.
     */
    public void setServiceIndex(int serviceIndex) {
        this.serviceIndex = serviceIndex;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * No range check: any int is stored as given, and readers of getState must handle values
     * outside those build uses.
     */
    public void setState(int state) {
        this.state = state;
    }
}
