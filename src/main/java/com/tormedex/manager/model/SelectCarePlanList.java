/*
 * Holds one titled, described group of CarePlanList entries. Its null-safe getters let
 * SelectCarePlanBean callers read groups without checks, and build() returns a fixed group with a
 * single entry.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectCarePlanList extends BaseResponse implements BaseModel, Serializable {
    private String title;
    private String description;
    private List<CarePlanList> item;//子项

    /**
     * Returns a new group each call, with one entry. Unlike the first group in
     * SelectCarePlanBean.build, this entry never sets multiple or selected, and a caller must
     * choose T as SelectCarePlanList or a supertype to avoid ClassCastException.
     */
    @Override
    public <T extends BaseModel> T build() {
        SelectCarePlanList model = new SelectCarePlanList();
        model.setTitle("一级护理");
        model.setDescription("适合术后恢复期的病人");
        List<CarePlanList> item = new ArrayList<>();

        CarePlanList syncList = new CarePlanList();
        syncList.setTitle("床上擦浴");
        syncList.setTimes(1);
        syncList.setDays(3);
        syncList.setImplement(1);
        syncList.setClaim("一般午饭后执行");
        syncList.setOrderItemId("01");
        syncList.setId("fangan01");
        item.add(syncList);


        model.setItem(item);


        return (T) model;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public List<CarePlanList> getItem() {
        // A null item yields a fresh empty list, so adding to the result does not store anything
        // until setItem is called.
        return item == null ? new ArrayList<>() : item;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItem(List<CarePlanList> item) {
        this.item = item;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
