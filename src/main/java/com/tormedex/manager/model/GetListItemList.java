/*
 * Holds one service item entry: name, description, item type, normal value and scheme item ID.
 * Every getter returns "" instead of null. build() returns a new, separate sample entry.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class GetListItemList extends BaseResponse implements BaseModel {

    private String describes;//描述
    private String itemType;//服务项目类型
    private String name;//项目名称
    private String normalValue;//正常值
    /**
     * Stored as a String, so IDs such as "01" keep their leading zero.
     */
    private String schemeItemId;//方案Item ID

    /**
     * Sets all five fields on a new entry and returns it through an unchecked cast to T.
     * setSuccess is never called, so the inherited fields keep their defaults.
     */
    @Override
    public <T extends BaseModel> T build() {
        GetListItemList item = new GetListItemList();
        item.setName("床上浴擦");
        item.setDescribes("在床上浴擦");
        item.setItemType("normal");
        item.setNormalValue("1次");
        item.setSchemeItemId("01");
        return (T)item;
    }

    /**
     * This getter and the four after it share one rule: a null field comes back as "", so callers
     * get a non-null String whether or not a setter ran.
     */
    public String getDescribes() {
        if (describes == null) {
            return "";
        } else {
            return describes;
        }
    }

    public String getItemType() {
        if (itemType == null) {
            return "";
        } else {
            return itemType;
        }
    }

    /**
     * For example, a bean made with the no-argument constructor returns "" here, because name
     * starts as null.
     */
    public String getName() {
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    public String getNormalValue() {
        if (normalValue == null) {
            return "";
        } else {
            return normalValue;
        }
    }

    public String getSchemeItemId() {
        if (schemeItemId == null) {
            return "";
        } else {
            return schemeItemId;
        }
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormalValue(String normalValue) {
        this.normalValue = normalValue;
    }

    public void setSchemeItemId(String schemeItemId) {
        this.schemeItemId = schemeItemId;
    }
}
