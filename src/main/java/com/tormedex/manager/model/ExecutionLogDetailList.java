/*
 * Holds one execution-record detail entry: a description, a result value with its unit, an item
 * type, a timestamp and image URLs. The getters for images, item type, unit and value replace null
 * with an empty array or empty string, so callers can use them without null checks. build()
 * returns a new, separate sample entry.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * 执行记录详情单条数据Bean
 */


public class ExecutionLogDetailList extends BaseResponse implements BaseModel {

    private String describes;//描述
    private long excuteTime;//执行时间
    /**
     * The array reference passed to setImages is stored directly, with no copy.
     */
    private String[] images;
    private String itemType;//服务项目类型
    private String unit;//单位
    private String value;//结果值

    /**
     * Fills a new instance with fixed sample values, then casts it unchecked to the caller's type
     * T. Unlike the entries in ExecutionLogDetailBean.build, this one does not call setSuccess.
     */
    @Override
    public <T extends BaseModel> T build() {
        ExecutionLogDetailList bean = new ExecutionLogDetailList();
        bean.setSuccess(true);
        bean.setDescribes("回复他还说他很少发帖");
        bean.setValue("36.5");
        String[] strings = new String[3];
        strings[0] = "https://img.example/Vue3_logo.jpg";
        strings[1] = "https://img.example/xiaomiquan.png";
        strings[2] = "https://img.example/web111111.jpg";
        bean.setImages(strings);
        bean.setItemType("常规");
        bean.setUnit("C");
        bean.setExcuteTime(143541315L);
        return (T)bean;
    }

    /**
     * No null fallback here, unlike the other String getters, so this returns null when no
     * description was set.
     */
    public String getDescribes() {
        return describes;
    }

    public long getExcuteTime() {
        return excuteTime;
    }

    /**
     * Returns the stored array itself when present, so changes the caller makes to its elements
     * change this entry. When no array is set it returns a new empty array each time.
     */
    public String[] getImages() {
        if (images == null) {
            return new String[0];
        } else {
            return images;
        }
    }

    public String getItemType() {
        if (itemType == null) {
            return "";
        } else {
            return itemType;
        }
    }

    public String getUnit() {
        if (unit == null) {
            return "";
        } else {
            return unit;
        }
    }

    public String getValue() {
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public void setExcuteTime(long excuteTime) {
        this.excuteTime = excuteTime;
    }

    /**
     * Holds on to the caller's array, so later edits to that array show through getImages.
     */
    public void setImages(String[] images) {
        this.images = images;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
