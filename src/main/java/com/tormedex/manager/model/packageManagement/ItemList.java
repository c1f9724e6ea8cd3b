/*
 * Groups the items of one item type under a type name and id. Getters replace null with an empty
 * string or a new empty list, and build returns a fresh instance with nothing set, so every getter
 * on it gives those empty defaults.
 */
package com.tormedex.manager.model.packageManagement;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ItemList extends BaseResponse implements BaseModel {

    private String itemTypeName;
    private String itemTypeId;
    private List<ProjectBean> itemMapList;

    @Override
    public <T extends BaseModel> T build() {

        ItemList itemList = new ItemList();
        return (T) itemList;
    }

    public List<ProjectBean> getItemMapList() {
        // The fallback list is created on each call and not stored, so adding to it leaves
        // itemMapList null.
        return itemMapList == null ? new ArrayList<>() : itemMapList;
    }

    public String getItemTypeId() {
        return itemTypeId == null ? "" : itemTypeId;
    }

    public String getItemTypeName() {
        return itemTypeName == null ? "" : itemTypeName;
    }

    public void setItemMapList(List<ProjectBean> itemMapList) {
        this.itemMapList = itemMapList;
    }

    public void setItemTypeId(String itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }
}
