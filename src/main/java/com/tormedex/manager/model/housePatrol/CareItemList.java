/*
 * Describes one service item with an id, a name and a list of selectable options, and can build a
 * single instance with fixed literal values holding one option. The getters replace null with an
 * empty string or a fresh empty list.
 */
package com.tormedex.manager.model.housePatrol;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CareItemList extends BaseResponse implements BaseModel {

    /**
     * 服务项目ID
     */
    private String serviceItemId;
    /**
     * 服务项目名称
     */
    private String serviceItemName;
    /**
     * 服务选项列表
     */
    private List<OptionList> optionList;

    public List<OptionList> getOptionList() {
        // The fresh list is not stored, so adding to it while the field is null has no lasting
        // effect.
        return optionList == null ? new ArrayList<>() : optionList;
    }

    public String getServiceItemId() {
        return serviceItemId == null ? "" : serviceItemId;
    }

    public String getServiceItemName() {
        return serviceItemName == null ? "" : serviceItemName;
    }

    public void setOptionList(List<OptionList> optionList) {
        this.optionList = optionList;
    }

    public void setServiceItemId(String serviceItemId) {
        this.serviceItemId = serviceItemId;
    }

    public void setServiceItemName(String serviceItemName) {
        this.serviceItemName = serviceItemName;
    }

    @Override
    public String toString() {
        // Reads the raw fields, so unset values print as null, unlike the getters, which return
        // empty strings.
        return "CareItemList{" +
                "serviceItemId='" + serviceItemId + '\'' +
                ", serviceItemName='" + serviceItemName + '\'' +
                ", optionList=" + optionList +
                '}';
    }

    @Override
    public <T extends BaseModel> T build() {
        CareItemList careItem = new CareItemList();
        careItem.setServiceItemId("01");
        careItem.setServiceItemName("测试偶发");
        List<OptionList> optionList = new ArrayList<>();
        OptionList option = new OptionList();
        option.setOptionId("01");
        option.setOptionName("测试");
        optionList.add(option);
        careItem.setOptionList(optionList);
        // This cast is unchecked; the result only fits a CareItemList target.
        return (T) careItem;
    }
}
