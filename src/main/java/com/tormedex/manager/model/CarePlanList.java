/*
 * Models one care plan item: the task, when to do it, how many times and days, who carries it out
 * and in which role, plus flags for an editable quantity and for selection. Every String getter
 * replaces null with an empty string, while int and boolean fields come back as stored, defaulting
 * to 0 and false. build() returns a separate sample item, and toString joins the title and the
 * executor id.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.io.Serializable;

public class CarePlanList extends BaseResponse implements BaseModel, Serializable {

    /**
     * 项目Id
     */
    private String id;

    /**
     * 项目名称
     */
    private String title;

    /**
     * 执行时间要求描述
     */
    private String claim;

    /**
     * 执行次数
     */
    private int times;

    /**
     * 执行天数
     */
    private int days;

    /**
     * Undocumented count that is kept as given; every sample built in these files sets it to 1,
     * and it stays 0 if never set.
     */
    private int implement;

    /**
     * 订单照护项目ID
     */
    private String orderItemId;

    /**
     * 执行人id
     */
    private String executorCid;

    /**
     * 执行类型
     * ESCORTER :护理员
     * ESCORT_COMPANY_MANAGER:护理公司负责人
     */
    private String executorType;

    /**
     * 执行人姓名
     */
    private String executor;

    /**
     * 是否支持修改数量
     */
    private boolean isMultiple;

    /**
     * 是否选中
     */
    private boolean isSelected;

    /**
     * Creates and returns a new item rather than filling this one. Unlike CarePlanBean.build it
     * does not call setSuccess, and it sets id, both counts and both flags explicitly, with the
     * flags at their default false.
     */
    @Override
    public <T extends BaseModel> T build() {

        CarePlanList carePlanList = new CarePlanList();
        carePlanList.setExecutor("张三");
        carePlanList.setExecutorCid("011");
        carePlanList.setTitle("床上擦浴");
        carePlanList.setClaim("一般午饭后执行");
        carePlanList.setImplement(1);
        carePlanList.setOrderItemId("itemId01");
        carePlanList.setId("fangan01");
        carePlanList.setMultiple(false);
        carePlanList.setTimes(1);
        carePlanList.setDays(3);
        carePlanList.setSelected(false);

        return (T) carePlanList;
    }

    /**
     * Null becomes an empty string here and in each other String getter, so callers can
     * concatenate or compare without null checks.
     */
    public String getClaim() {
        return claim == null ? "" : claim;
    }

    public int getDays() {
        return days;
    }

    public String getExecutor() {
        return executor == null ? "" : executor;
    }

    public String getExecutorCid() {
        return executorCid == null ? "" : executorCid;
    }

    public String getExecutorType() {
        return executorType == null ? "" : executorType;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public int getImplement() {
        return implement;
    }

    public String getOrderItemId() {
        return orderItemId == null ? "" : orderItemId;
    }

    public int getTimes() {
        return times;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public boolean isMultiple() {
        return isMultiple;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setExecutor(String executor) {
        this.executor = executor;
    }

    public void setExecutorCid(String executorCid) {
        this.executorCid = executorCid;
    }

    public void setExecutorType(String executorType) {
        this.executorType = executorType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImplement(int implement) {
        this.implement = implement;
    }

    /**
     * Writes isMultiple. The accessor pair drops the is prefix of the field name, and
     * setSelected/isSelected follow the same pattern.
     */
    public void setMultiple(boolean multiple) {
        isMultiple = multiple;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Uses the getters, so null fields print as empty text; for the item from build the result is
     * the title label and title followed by the executor-id label and 011, with nothing between
     * that label and the id.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("项目名称：");
        stringBuilder.append(getTitle());
        stringBuilder.append("，执行人id");
        stringBuilder.append(getExecutorCid());
        return stringBuilder.toString();
    }
}
