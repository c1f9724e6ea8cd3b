/*
 * Holds one standard package as a response model: string fields, two float prices, a recommended
 * flag and a list of ItemList entries. String getters turn an unset field into an empty string,
 * and getItemList turns an unset list into a new empty list, so those getters never return null.
 * build() returns a new, filled-in sample instance and leaves this one untouched.
 */
package com.tormedex.manager.model.packageManagement;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 标准套餐列表
 */
public class StandardPackageList extends BaseResponse implements BaseModel, Serializable {

    /**
     * 标准套餐封面图
     */
    private String coverUrl;
    /**
     * 套餐名称
     */
    private String name;
    /**
     * 套餐推荐语
     */
    private String des;
    /**
     * 套餐Id
     */
    private String mealId;
    /**
     * 1对1看护的价格
     */
    private float oneToOneCarePrice;
    /**
     * 交换看护的价钱
     */
    private float turnCarePrice;
    /**
     * 医院套餐id
     */
    private String hospitalMealId;
    /**
     * 套餐类型id
     */
    private String typeId;
    /**
     * 套餐类型
     */
    private String type;
    /**
     * 套餐说明
     */
    private String introduces;
    /**
     * 是否被推荐
     */
    private boolean recommended;
    /**
     * 套餐项目列表
     */
    private List<ItemList> itemList;

    /**
     * The cast to T is unchecked, so a caller asking for a type StandardPackageList cannot be
     * assigned to gets a ClassCastException. The sample leaves itemList unset, so getItemList() on
     * it returns an empty list, and it does not call setSuccess.
     */
    @Override
    public <T extends BaseModel> T build() {
        StandardPackageList packageList = new StandardPackageList();
        packageList.setType("标准");
        packageList.setCoverUrl("");
        packageList.setName("标准1");
        packageList.setDes("我是标准1");
        packageList.setMealId("01");
        // The int literals widen to float, so the sample prices read back as 200.0 and 100.0.
        packageList.setOneToOneCarePrice(200);
        packageList.setTurnCarePrice(100);
        packageList.setHospitalMealId("100");
        packageList.setTypeId("01");
        packageList.setIntroduces("");
        packageList.setRecommended(false);
        return (T) packageList;
    }

    public String getCoverUrl() {
        // Null maps to an empty string here and in the other String getters, so an empty string
        // that was set on purpose reads the same as an unset field.
        return coverUrl == null ? "" : coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des == null ? "" : des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getMealId() {
        return mealId == null ? "" : mealId;
    }

    public void setMealId(String mealId) {
        this.mealId = mealId;
    }

    /**
     * An unset price reads as 0.0, and as a float a fractional price such as 0.1 is held only
     * approximately.
     */
    public float getOneToOneCarePrice() {
        return oneToOneCarePrice;
    }

    public void setOneToOneCarePrice(float oneToOneCarePrice) {
        this.oneToOneCarePrice = oneToOneCarePrice;
    }

    public float getTurnCarePrice() {
        return turnCarePrice;
    }

    public void setTurnCarePrice(float turnCarePrice) {
        this.turnCarePrice = turnCarePrice;
    }

    public String getHospitalMealId() {
        return hospitalMealId == null ? "" : hospitalMealId;
    }

    public void setHospitalMealId(String hospitalMealId) {
        this.hospitalMealId = hospitalMealId;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIntroduces() {
        return introduces == null ? "" : introduces;
    }

    public void setIntroduces(String introduces) {
        this.introduces = introduces;
    }

    public String getTypeId() {
        return typeId == null ? "" : typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * When unset, each call returns a fresh empty list that is not stored, so adding to it does
     * not change this object; after setItemList the stored list itself is returned.
     */
    public List<ItemList> getItemList() {
        return itemList == null ? new ArrayList<>() : itemList;
    }

    public void setItemList(List<ItemList> itemList) {
        this.itemList = itemList;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

}
