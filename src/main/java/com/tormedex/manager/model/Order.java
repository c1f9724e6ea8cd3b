/*
 * Carries one order's data as a mutable bean: plain fields with getters and setters, where many
 * String getters and getList turn a null field into an empty value while the rest return fields as
 * stored. build, from BaseModel, creates and fills a new Order with fixed values and with times
 * offset from the system clock or from ClockTimer, nesting an Address from ModelUtils and two
 * ListNotes. Identity rests only on orderId: equals and hashCode both read it, so orders with the
 * same id collapse in sets and map keys whatever their other fields hold. The class is
 * Serializable, so default serialization also writes the Address and every ListNotes in list,
 * which must then be serializable too.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.ClockTimer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * Only orderId feeds equals and hashCode, so changing orderId after an Order is put in a HashSet
 * or used as a HashMap key leaves it filed under its old hash and no longer found.
 */
public class Order implements BaseModel, Serializable {

    /**
     * Left package-private like several fields below, so same-package code can read or write it
     * directly, bypassing the accessors.
     */
    Address address;
    /**
     * build fills this, createTime and cancelTime from System.currentTimeMillis, so these hold
     * epoch milliseconds.
     */
    long appointTime; // 约定上门时间的时间戳
    int state; // 订单状态
    String serviceAddress; // 服务地址
    String cancleName; // 取消人
    String contactName; // 联系人
    String orderId; // 订单id
    String patientPhone; // 患者电话
    String takerName; // 接单人姓名
    String orderNumber; // 订单编号
    String hospital; // 医院
    String patientName; // 患者姓名
    String takerPhone; // 接单人手机号
    String mealName; // 套餐包名称
    String channelId; // 渠道id
    float mealPrice; // 套餐包价格
    String mealId; // 套餐包id
    String beSpeak;
    int patientAge; // 患者年龄
    int type;
    int careType; // 护理类型
    /**
     * Stored as an int but read back only as a String through getPatientGender, so no accessor
     * returns the raw number.
     */
    int patientGender; // 患者性别 1 男，其余为女
    long createTime;  // 发起时间
    long lastSubmit;
    long cancelTime; // 订单取消时间
    int cancleType;

    /**
     * May stay null; getList then hands out a fresh empty list instead.
     */
    private List<ListNotes> list;
    private int servicedDays;
    /**
     * build never sets it, so a built order keeps false here.
     */
    private boolean isBill;

    private String onlineSignPicUrl;// 电子签名信息
    private String offlineSignPicUrl;
    private boolean openOrder;// 是否是公开订单
    private long deadline;// 公开订单有效期限
    private String invoiceId;// 账单ID
    private String reasonEnding;// 终止服务原因
    private long finishApplyTime;// 申请结算时间
    private long acceptTime;// 接单时间
    private long endTime;
    private int applyCloseOrder;
    private String orderBaseInfoQrCode;//订单基本信息二维码
    boolean isDispatch; // 是否可以点派单
    private String hospitalId; // 所属机构
    private String hospitalName; // 所属机构名称
    private String userHeadUrl; // 用户头像url
    private boolean isPreArrange; // 是否预分配过
    private String unitPrice; // 单价
    private String channel; // 渠道

    private String orderBaseInfoQrCodeForBill;//订单基本信息二维码
    private long finishTime;    // 订单完成时间
    private float invoiceMoney;    // 账单总金额
    private boolean isSelected;    // 账单列表，是否被选中
    private int updateCount;    // 账单列表显示更新数量
    private String parentId;
    private boolean hasAdditionalFee;
    boolean isPreAllocation; // 是否预分配
    private boolean hasRemark; // 是否存在备注
    private boolean isDueSoon;
    private boolean isExpediting;
    private boolean toBeProcessed;
    private boolean onlinePay; // 是否已在线支付

    @Override
    public <T extends BaseModel> T build() {
        Order o = new Order();
        o.setOrderId("fjshjkszhjszhkj");
        o.setCreateTime(System.currentTimeMillis());
        // 5 * 60 * 60 * 1000 is 18,000,000 ms, five hours; it is computed in int, which holds it
        // well below Integer.MAX_VALUE, before being widened for the long addition.
        o.setAppointTime(System.currentTimeMillis() + 5 * 60 * 60 * 1000);
        o.setServiceAddress("五医院脑壳33床五医院脑壳33床五医院脑壳33床五医院脑壳33床");
        o.setHospital("第五医院");
        o.setOrderNumber("DD201702020");
        o.setPatientAge(45);
        o.setPatientGender(1);
        o.setPatientPhone("13000000000");
        o.setState(1);
        o.setPatientName("陈先生");
        o.setContactName("李先生");
        o.setMealId("123123");
        o.setType(1);
        o.setChannelId("12313123");
        o.setMealPrice(100);
        // Calendar.set with year, month, day, hour and minute keeps the seconds and milliseconds
        // of the current time and uses the default time zone, so lastSubmit can differ by up to a
        // minute between builds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2017, 7, 1, 0, 0);
        o.setLastSubmit(calendar.getTimeInMillis());
        o.setCancelTime(System.currentTimeMillis());
        o.setCancleName("XX管理员");
        o.setCancleType(0);
        o.setCareType(0);
        o.setMealName("套餐名称套餐名称套餐名套");
        // The nested Address is whatever ModelUtils.buildModel makes for Address, and it becomes
        // part of this order and of its serialized form.
        o.setAddress(ModelUtils.buildModel(Address.class));
        o.setDispatch(false);
        o.setBeSpeak("张三");
        o.setOpenOrder(true);
        o.setToBeProcessed(true);
        o.setApplyCloseOrder(0);
        o.setReasonEnding("吵架了！"); // 终止服务内容
        // 10 * 1000 puts the settlement request 10,000 ms, ten seconds, before the system clock.
        o.setFinishApplyTime(System.currentTimeMillis() - 10 * 1000); //申请结算时间
        o.setInvoiceId("");
        o.setInvoiceMoney(500);
        o.setFinishTime(0);//结算时间
        o.setOrderBaseInfoQrCode("https://www.baidu.com/");
        o.setDeadline(1646786536000L);
        o.setHospitalId("001");
        o.setHospitalName("川北医院");
        o.setUpdateCount(45);
        o.setOnlinePay(true);
        // The setEndTime call further down replaces this value and leaves endTime 778,899 ms
        // before ClockTimer's time; only the later call counts.
        o.setEndTime(ClockTimer.getInstance().getTime() - 5 * 1000);
        o.setExpediting(false);
        o.setUnitPrice("230");
        o.setChannel("USER_WEIXIN");
        o.setUserHeadUrl("https://upload-images.jianshu.io/upload_images/5809200-a99419bb94924e6d" +
                ".jpg?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240");
        o.setTakerName("李四");
        o.setEndTime(ClockTimer.getInstance().getTime() - 778899L);
        // Two notes go into a fresh list, each with editTime 336,699 ms (about 5.6 minutes) before
        // ClockTimer's time. The list is passed to setList as is, not copied.
        List<ListNotes> listNotes = new ArrayList<>();
        ListNotes listNotesItem = new ListNotes();
        listNotesItem.setRemarkId("123456");
        listNotesItem.setEditTime(ClockTimer.getInstance().getTime() - 336699);
        listNotesItem.setRemark("高尚的人格热热红歌会委托任何违约高尚的人格热热红歌会委托任何违约高尚的人格热热红歌会委托任何违约高尚的人格热热红歌会委托任何违约高尚的人格热热红歌会委托任何违约高尚的人格热热红歌会委托任何违约");
        listNotesItem.setRemarkerName("发给");
        listNotes.add(listNotesItem);
        ListNotes listNotesItem1 = new ListNotes();
        listNotesItem1.setRemarkId("456777");
        listNotesItem1.setEditTime(ClockTimer.getInstance().getTime() - 336699);
        listNotesItem1.setRemark("热呵呵呵而后热河然后突然jet与家人团聚二热呵呵呵而后热河然后突然jet与家人团聚二热呵呵呵而后热河然后突然jet与家人团聚二热呵呵呵而后热河然后突然jet与家人团聚二热呵呵呵而后热河然后突然jet与家人团聚二热呵呵呵而后热河然后突然jet与家人团聚二热呵呵呵而后热河然后突然jet与家人团聚二");
        listNotesItem1.setRemarkerName("给微");
        listNotes.add(listNotesItem1);
        o.setList(listNotes);
        o.setServicedDays(55);
        o.setOrderBaseInfoQrCodeForBill("https://www.baidu.com/");
        // acceptTime is 334,455 ms before ClockTimer's time as read at this call; each getTime
        // call in build reads it afresh.
        o.setAcceptTime(ClockTimer.getInstance().getTime() - 334455L);
        o.setPreArrange(true);
        o.setOfflineSignPicUrl("https://fuss10.elemecdn.com/8/27/f01c15bb73e1ef3793e64e6b7bbccjpeg.jpeg");
        // The cast to T is unchecked: a caller that binds T to a type Order does not satisfy gets
        // a ClassCastException at its own assignment, not here.
        return (T) o;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity short-cut first; the instanceof test also rejects null, so equals(null) is
        // false.
        if (this == obj) {
            return true;
        } else if (!(obj instanceof Order)) {
            return false;
        } else {
            Order o = (Order) obj;
            // Compares only orderId through Objects.equals, so two orders with null ids are equal
            // and any difference in other fields is ignored.
            return Objects.equals(this.getOrderId(), o.getOrderId());
        }
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public Address getAddress() {
        return address;
    }

    public long getAppointTime() {
        return appointTime;
    }

    public String getBeSpeak() {
        return beSpeak;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public String getCancleName() {
        return cancleName;
    }

    public int getCancleType() {
        return cancleType;
    }

    public int getCareType() {
        return careType;
    }

    public String getChannel() {
        // Null-safe: a missing channel reads as an empty string, so callers can test isEmpty
        // without a null check.
        return null == channel ? "" : channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContactName() {
        return contactName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDeadline() {
        return deadline;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getFinishApplyTime() {
        return finishApplyTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public String getHospital() {
        return hospital;
    }

    public String getHospitalId() {
        return null == hospitalId ? "" : hospitalId;
    }

    public String getHospitalName() {
        return null == hospitalName ? "" : hospitalName;
    }

    public String getInvoiceId() {
        return null == invoiceId ? "" : invoiceId;
    }

    public float getInvoiceMoney() {
        return invoiceMoney;
    }

    public long getLastSubmit() {
        return lastSubmit;
    }

    public List<ListNotes> getList() {
        // A null list yields a new empty ArrayList on each call, and it is not stored, so adding
        // to it does not reach the order; setList is the way to attach notes.
        return null == list ? new ArrayList<ListNotes>() : list;
    }

    public String getMealId() {
        return mealId;
    }

    public String getMealName() {
        return null == mealName ? "" : mealName;
    }

    public float getMealPrice() {
        return mealPrice;
    }

    public String getOfflineSignPicUrl() {
        return null == offlineSignPicUrl ? "" : offlineSignPicUrl;
    }

    public String getOnlineSignPicUrl() {
        return null == onlineSignPicUrl ? "" : onlineSignPicUrl;
    }

    public String getOrderBaseInfoQrCode() {
        return null == orderBaseInfoQrCode ? "" : orderBaseInfoQrCode;
    }

    public String getOrderBaseInfoQrCodeForBill() {
        return null == orderBaseInfoQrCodeForBill ? "" : orderBaseInfoQrCodeForBill;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getParentId() {
        return null == parentId ? "" : parentId;
    }

    public int getPatientAge() {
        return patientAge;
    }

    public String getPatientGender() {
        // Maps the int to text: 1 gives 男, and any other value, such as 0 or 2, gives 女. The
        // getter and setPatientGender use different types, and 0 and 2 can't be told apart once
        // read.
        return (patientGender == 1) ? "男" : "女";
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public String getReasonEnding() {
        return null == reasonEnding ? "" : reasonEnding;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public int getServicedDays() {
        return servicedDays;
    }

    public int getState() {
        return state;
    }

    public String getTakerName() {
        return null == takerName ? "" : takerName;
    }

    public String getTakerPhone() {
        return null == takerPhone ? "" : takerPhone;
    }

    public int getType() {
        return type;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    @Override
    public int hashCode() {
        // Hashes only orderId to match equals. Objects.hash of one value is 31 plus that value's
        // hashCode, and it is 31 when orderId is null.
        return Objects.hash(this.getOrderId());
    }

    /**
     * Returns the int stored by setApplyCloseOrder despite the is prefix; build sets it to 0.
     */
    public int isApplyCloseOrder() {
        return applyCloseOrder;
    }

    public boolean isBill() {
        return isBill;
    }

    public boolean isDispatch() {
        return isDispatch;
    }

    public boolean isDueSoon() {
        return isDueSoon;
    }

    public boolean isExpediting() {
        return isExpediting;
    }

    public boolean isHasAdditionalFee() {
        return hasAdditionalFee;
    }

    public boolean isHasRemark() {
        return hasRemark;
    }

    public boolean isOnlinePay() {
        return onlinePay;
    }

    public boolean isOpenOrder() {
        return openOrder;
    }

    public boolean isPreAllocation() {
        return isPreAllocation;
    }

    public boolean isPreArrange() {
        return isPreArrange;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isToBeProcessed() {
        return toBeProcessed;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setApplyCloseOrder(int applyCloseOrder) {
        this.applyCloseOrder = applyCloseOrder;
    }

    public void setAppointTime(long appointTime) {
        this.appointTime = appointTime;
    }

    public void setBeSpeak(String beSpeak) {
        this.beSpeak = beSpeak;
    }

    /**
     * Writes isBill; the setter drops the is prefix, as setDispatch, setDueSoon, setExpediting,
     * setPreAllocation, setPreArrange and setSelected do for their fields.
     */
    public void setBill(boolean bill) {
        isBill = bill;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCancleName(String cancleName) {
        this.cancleName = cancleName;
    }

    public void setCancleType(int cancleType) {
        this.cancleType = cancleType;
    }

    public void setCareType(int careType) {
        this.careType = careType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setDispatch(boolean dispatch) {
        isDispatch = dispatch;
    }

    public void setDueSoon(boolean dueSoon) {
        isDueSoon = dueSoon;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExpediting(boolean expediting) {
        isExpediting = expediting;
    }

    public void setFinishApplyTime(long finishApplyTime) {
        this.finishApplyTime = finishApplyTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setHasAdditionalFee(boolean hasAdditionalFee) {
        this.hasAdditionalFee = hasAdditionalFee;
    }

    public void setHasRemark(boolean hasRemark) {
        this.hasRemark = hasRemark;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setInvoiceMoney(float invoiceMoney) {
        this.invoiceMoney = invoiceMoney;
    }

    public void setLastSubmit(long lastSubmit) {
        this.lastSubmit = lastSubmit;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getList.
     */
    public void setList(List<ListNotes> list) {
        this.list = list;
    }

    public void setMealId(String mealId) {
        this.mealId = mealId;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public void setMealPrice(float mealPrice) {
        this.mealPrice = mealPrice;
    }

    public void setOfflineSignPicUrl(String offlineSignPicUrl) {
        this.offlineSignPicUrl = offlineSignPicUrl;
    }

    public void setOnlinePay(boolean onlinePay) {
        this.onlinePay = onlinePay;
    }

    public void setOnlineSignPicUrl(String onlineSignPicUrl) {
        this.onlineSignPicUrl = onlineSignPicUrl;
    }

    public void setOpenOrder(boolean openOrder) {
        this.openOrder = openOrder;
    }

    public void setOrderBaseInfoQrCode(String orderBaseInfoQrCode) {
        this.orderBaseInfoQrCode = orderBaseInfoQrCode;
    }

    public void setOrderBaseInfoQrCodeForBill(String orderBaseInfoQrCodeForBill) {
        this.orderBaseInfoQrCodeForBill = orderBaseInfoQrCodeForBill;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    /**
     * Accepts any int; only 1 has its own meaning in getPatientGender.
     */
    public void setPatientGender(int patientGender) {
        this.patientGender = patientGender;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public void setPreAllocation(boolean preAllocation) {
        isPreAllocation = preAllocation;
    }

    public void setPreArrange(boolean preArrange) {
        isPreArrange = preArrange;
    }

    public void setReasonEnding(String reasonEnding) {
        this.reasonEnding = reasonEnding;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setServicedDays(int servicedDays) {
        this.servicedDays = servicedDays;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTakerName(String takerName) {
        this.takerName = takerName;
    }

    public void setTakerPhone(String takerPhone) {
        this.takerPhone = takerPhone;
    }

    public void setToBeProcessed(boolean toBeProcessed) {
        this.toBeProcessed = toBeProcessed;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }
}
