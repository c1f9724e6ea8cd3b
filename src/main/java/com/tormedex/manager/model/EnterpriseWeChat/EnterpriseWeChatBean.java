/*
 * Holds the list of groups carried by a response, and build() returns a separate instance filled
 * with two fixed groups. build() never touches the receiver. It creates a new bean, marks it
 * successful through the inherited setSuccess, and hands it back cast to whatever BaseModel type
 * the caller asks for. getGroupList never returns null, so callers can iterate it without checks.
 */
package com.tormedex.manager.model.EnterpriseWeChat;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Address;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseWeChatBean extends BaseResponse implements BaseModel {

    /**
     * Null until setGroupList is called; read it through getGroupList, which substitutes an empty
     * list.
     */
    private List<EnterpriseWeChatList> groupList;

    @Override
    public <T extends BaseModel> T build() {

        EnterpriseWeChatBean bean = new EnterpriseWeChatBean();
        bean.setSuccess(true);

        List<EnterpriseWeChatList> list = new ArrayList<>();
        // The first group gets two hospital entries, and both of its expiry flags are set to true.
        EnterpriseWeChatList group = new EnterpriseWeChatList();
        group.setGroupId("001");
        group.setGroupName("四川华西医院病友群");
        group.setGroupQRCode("https://img-blog.csdnimg.cn/20190323161535761.png");
        group.setDeadline(1717030104000L);
        group.setExpiration(true);
        group.setDueExpiration(true);
        List<Address> gList = new ArrayList<>();
        Address address = new Address();
        address.setHospitalId("01");
        address.setHospitalName("四川华西医院");
        gList.add(address);
        Address address1 = new Address();
        address1.setHospitalId("02");
        address1.setHospitalName("南充川北医院");
        gList.add(address1);
        group.setList(gList);
        list.add(group);

        EnterpriseWeChatList group1 = new EnterpriseWeChatList();
        group1.setGroupId("002");
        group1.setGroupName("四川川北医院病友群");
        group1.setGroupQRCode("https://img-blog.csdnimg.cn/20190323161535761.png");
        group1.setDeadline(1717030104000L);
        group1.setExpiration(true);
        group1.setDueExpiration(true);
        List gList1 = new ArrayList<>();
        Address address2 = new Address();
        address2.setHospitalId("01");
        address2.setHospitalName("四川华西医院");
        gList1.add(address2);
        Address address3 = new Address();
        address3.setHospitalId("02");
        address3.setHospitalName("南充川北医院");
        gList1.add(address3);
        list.add(group1);

        bean.setGroupList(list);

        // The cast is unchecked, so a caller expecting a type other than EnterpriseWeChatBean gets
        // a ClassCastException where it assigns the result, not inside this method.
        return (T) bean;
    }

    public List<EnterpriseWeChatList> getGroupList() {
        // When the field is unset, a new empty list is returned on every call, so adding to it
        // stores nothing in the bean.
        return groupList == null ? new ArrayList<>() : groupList;
    }

    public void setGroupList(List<EnterpriseWeChatList> groupList) {
        this.groupList = groupList;
    }
}
