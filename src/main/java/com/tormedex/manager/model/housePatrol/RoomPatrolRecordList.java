/*
 * Holds one room patrol record as a response object: header fields, a patrol time, the staff name,
 * a media address, an order id, a remark and a content string. build() returns a separate, freshly
 * filled instance with fixed values and the success flag set, so the instance it is called on is
 * left unchanged. Every string getter maps an unset field to an empty string, and getContent also
 * strips backslashes. Setters store values as given, with no checks.
 */
package com.tormedex.manager.model.housePatrol;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

/**
 *@function 房间巡查记录清单
 *
 */

public class RoomPatrolRecordList extends BaseResponse implements BaseModel {

    /**
     * 内容
     */
    private String content;
    /**
     * 房间巡查ID
     */
    private String housePatrolId;
    /**
     * 房间巡查名称
     */
    private String housePatrolName;
    /**
     * 房间巡查抬头
     */
    private String housePatrolHead;
    /**
     * 房间巡查时间
     */
    private long housePatrolTime;
    /**
     * 服务地址
     */
    private String serverAddress;
    /**
     * 房间巡查人员
     */
    private String patrolStaffName;
    /**
     * 订单编号
     */
    private String orderId;
    /**
     * 媒体地址
     */
    private String mediaAddress;
    /**
     * 备注
     */
    private String remark;

    /**
     * Creates a new instance instead of filling this one. The generic return is an unchecked cast,
     * so a caller that binds T to a type other than RoomPatrolRecordList gets a ClassCastException
     * at its own assignment, not inside this method.
     */
    @Override
    public <T extends BaseModel> T build() {
        RoomPatrolRecordList roomPatrolRecordList = new RoomPatrolRecordList();
        // Only the success flag inherited from BaseResponse is set on top of the record fields.
        // mediaAddress is never assigned here, so getMediaAddress on the result returns an empty
        // string.
        roomPatrolRecordList.setSuccess(true);
        roomPatrolRecordList.setHousePatrolId("111");
        roomPatrolRecordList.setHousePatrolName("哇哇");
        roomPatrolRecordList.setHousePatrolHead("");
        roomPatrolRecordList.setServerAddress("五医院");
        roomPatrolRecordList.setPatrolStaffName("零零");
        // The patrol time is 45678 less than whatever ClockTimer reports at the moment build runs,
        // so it moves with the clock rather than staying a fixed stamp.
        roomPatrolRecordList.setHousePatrolTime(ClockTimer.getInstance().getTime() - 45678L);
        roomPatrolRecordList.setOrderId("00");
        roomPatrolRecordList.setRemark("掌握这个方法，轻松get3500必备词！");
        List<ContentBean> contentB = new ArrayList<>();
        ContentBean b1 = new ContentBean();
        b1.setPatrolStaffId("01");
        b1.setPatrolStaffName("李四");
        List<ItemList> itemLists = new ArrayList<>();
        ItemList itemList1 = new ItemList();
        itemList1.setItemType(1);
        itemList1.setItemId("01");
        itemList1.setItemName("着装规范");
        itemList1.setOptions("不合格,合格");
        itemList1.setAnswer("合格");
        itemLists.add(itemList1);
        ItemList itemList2 = new ItemList();
        itemList2.setItemType(1);
        itemList2.setItemId("02");
        itemList2.setItemName("服务态度");
        itemList2.setOptions("满意,一般,不满意,还行");
        itemList2.setAnswer("满意");
        itemLists.add(itemList2);
        ItemList itemList3 = new ItemList();
        itemList3.setItemType(2);
        itemList3.setItemId("03");
        itemList3.setItemName("病人风险");
        itemList3.setOptions("预防,未预防");
        itemList3.setAnswer("预防");
        itemLists.add(itemList3);
        ItemList itemList4 = new ItemList();
        itemList4.setItemType(2);
        itemList4.setItemId("04");
        itemList4.setItemName("起来看书");
        itemList4.setOptions("看了,没有看");
        itemList4.setAnswer("没有看");
        itemLists.add(itemList4);
        b1.setItemList(itemLists);
        contentB.add(b1);
        // getContent on the result returns this empty string unchanged, since it holds no
        // backslashes.
        roomPatrolRecordList.setContent("");
        return (T) roomPatrolRecordList;
    }

    /**
     * Removes every backslash character, not only escape pairs. For example, a stored a\"b comes
     * back as a"b, and a\\b with two backslashes comes back as ab. The field itself keeps its
     * backslashes; only the returned string is stripped, and a null field yields an empty string.
     */
    public String getContent() {
        return content != null ? content.replace("\\","") : "";
    }

    public String getHousePatrolHead() {
        return housePatrolHead != null ? housePatrolHead : "";
    }

    public String getHousePatrolId() {
        return housePatrolId != null ? housePatrolId : "";
    }

    public String getHousePatrolName() {
        return housePatrolName != null ? housePatrolName : "";
    }

    /**
     * Returned as stored; a record whose time was never set reads 0, the primitive default.
     */
    public long getHousePatrolTime() {
        return housePatrolTime;
    }

    /**
     * Null maps to an empty string, so callers cannot tell an unset media address from one set to
     * an empty string.
     */
    public String getMediaAddress() {
        return mediaAddress != null ? mediaAddress : "";
    }

    public String getOrderId() {
        return orderId != null ? orderId : "";
    }

    public String getPatrolStaffName() {
        return patrolStaffName != null ? patrolStaffName : "";
    }

    public String getRemark() {
        return remark != null ? remark : "";
    }

    public String getServerAddress() {
        return serverAddress != null ? serverAddress : "";
    }

    /**
     * Stored as given, backslashes included; stripping happens only on read, in getContent.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setHousePatrolHead(String housePatrolHead) {
        this.housePatrolHead = housePatrolHead;
    }

    public void setHousePatrolId(String housePatrolId) {
        this.housePatrolId = housePatrolId;
    }

    public void setHousePatrolName(String housePatrolName) {
        this.housePatrolName = housePatrolName;
    }

    public void setHousePatrolTime(long housePatrolTime) {
        this.housePatrolTime = housePatrolTime;
    }

    public void setMediaAddress(String mediaAddress) {
        this.mediaAddress = mediaAddress;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPatrolStaffName(String patrolStaffName) {
        this.patrolStaffName = patrolStaffName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }


}
