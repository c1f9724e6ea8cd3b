/*
 * Models one named group of package items with a count, a String list and a list of
 * PackageDetailsItemContent entries; build() returns a new sample group holding one checked entry.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PackageDetailsItem extends BaseResponse implements BaseModel {

    private String typeName;
    private int count;
    /**
     * build() never fills this, so getList gives an empty list until setList is called.
     */
    private List<String> list;
    private List<PackageDetailsItemContent> chekedItemList;

    public List<PackageDetailsItemContent> getChekedItemList() {
        // When the field is null, each call returns a new empty list that is not stored, so
        // entries must be attached through setChekedItemList.
        return chekedItemList == null ? new ArrayList<PackageDetailsItemContent>() : chekedItemList;
    }

    public int getCount() {
        return count;
    }

    public List<String> getList() {
        return list == null ? new ArrayList<String>() : list;
    }

    public String getTypeName() {
        return typeName == null ? "" : typeName;
    }

    public void setChekedItemList(List<PackageDetailsItemContent> chekedItemList) {
        this.chekedItemList = chekedItemList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public <T extends BaseModel> T build() {
        PackageDetailsItem packageDetailsItem = new PackageDetailsItem();
        packageDetailsItem.setTypeName("基础服务");
        packageDetailsItem.setCount(10);
        List<PackageDetailsItemContent> l1 = new ArrayList<>();
        PackageDetailsItemContent c1 = new PackageDetailsItemContent();
        c1.setItemName("洗袜子");
        c1.setCheked(true);
        l1.add(c1);
        packageDetailsItem.setChekedItemList(l1);
        return (T) packageDetailsItem;
    }
}
