/*
 * Describes one group: its id, name, QR code address, deadline, two expiry flags and the hospitals
 * attached to it. build() returns a separate instance stamped with the current ClockTimer time as
 * its deadline and with both flags false. String and list getters substitute empty values for
 * unset fields, while the long and boolean fields fall back to zero and false.
 */
package com.tormedex.manager.model.EnterpriseWeChat;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Address;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseWeChatList extends BaseResponse implements BaseModel {

    //群ID
    private String groupId;
    //群名称
    private String groupName;
    //群二维码
    private String groupQRCode;
    //截止日期
    private long deadline;
    //是否过期 true ：过期；false：未过期
    private boolean expiration;
    //是否快到期
    private boolean dueExpiration;
    //医院信息
    private List<Address> list;


    @Override
    public <T extends BaseModel> T build() {

        // A new object is populated and returned; the receiver keeps its own values.
        EnterpriseWeChatList bean = new EnterpriseWeChatList();
        bean.setSuccess(true);

        bean.setGroupId("001");
        bean.setGroupName("001");
        bean.setGroupQRCode("https://img-blog.csdnimg.cn/20190323161535761.png");
        // The deadline is read from the shared ClockTimer singleton at build time, so each call
        // can yield a different value.
        bean.setDeadline(ClockTimer.getInstance().getTime());
        bean.setExpiration(false);
        bean.setDueExpiration(false);
        List<Address> gList = new ArrayList<>();
        Address address = new Address();
        address.setHospitalId("01");
        address.setHospitalName("四川华西医院");
        gList.add(address);

        return (T) bean;
    }

    /**
     * Zero when setDeadline has never been called.
     */
    public long getDeadline() {
        return deadline;
    }

    public String getGroupId() {
        return groupId == null ? "" : groupId;
    }

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public String getGroupQRCode() {
        return groupQRCode == null ? "" : groupQRCode;
    }

    public List<Address> getList() {
        // When unset, a fresh empty list comes back each time, so writes to it are not kept.
        return list == null ? new ArrayList<>() : list;
    }

    public boolean isDueExpiration() {
        return dueExpiration;
    }

    public boolean isExpiration() {
        return expiration;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setDueExpiration(boolean dueExpiration) {
        this.dueExpiration = dueExpiration;
    }

    public void setExpiration(boolean expiration) {
        this.expiration = expiration;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupQRCode(String groupQRCode) {
        this.groupQRCode = groupQRCode;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through getList.
     */
    public void setList(List<Address> list) {
        this.list = list;
    }


}
