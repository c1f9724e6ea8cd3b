/*
 * One nurse service entry: photo location, name, address and order id. Each getter returns an
 * empty string when its field is null, so list views can bind the values directly.
 */
package com.tormedex.manager.model.nurses;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class NurseServiceList extends BaseResponse implements BaseModel {

    private String headUrl;     //  头像
    private String name;        //  姓名
    private String address;     //  地址
    private String orderId;     //  订单id

    public String getAddress() {
        if (address == null){
            return "";
        }
        return address;
    }

    public String getHeadUrl() {
        if (headUrl == null){
            return "";
        }
        return headUrl;
    }

    public String getName() {
        if (name == null){
            return "";
        }
        return name;
    }

    public String getOrderId() {
        if (orderId == null){
            return "";
        }
        return orderId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns a new entry with the same values as the first entry NurseServiceBean.build() adds.
     * Unlike most build() methods here it does not call setSuccess(true), so the success flag
     * keeps whatever value BaseResponse starts with.
     */
    @Override
    public <T extends BaseModel> T build() {
        NurseServiceList serviceList =  new NurseServiceList();
        serviceList.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        serviceList.setName("哇哇");
        serviceList.setAddress("华西医院");
        serviceList.setOrderId("09");
        return (T) serviceList;
    }
}
