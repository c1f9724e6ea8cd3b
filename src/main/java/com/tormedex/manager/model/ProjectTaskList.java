/*
 * Describes one task in a project: title, description, claim text, type, completed and total
 * counts, an order flag, and day and count values. It extends BaseResponse and implements
 * BaseModel; build() returns a new instance with every field set, including a description with an
 * embedded line break. String getters replace null with an empty string.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class ProjectTaskList extends BaseResponse implements BaseModel {
    private String title;
    private String description;
    private String claim;
    private String type;
    /**
     * completed and total are stored as given, with no check that completed stays within 0..total.
     * A caller computing a ratio such as 6/10 must also guard against total being 0.
     */
    private int completed;
    private int total;
    private boolean isOrder;
    private int days;
    private int times;

    @Override
    public <T extends BaseModel> T build() {
        ProjectTaskList projectTaskList = new ProjectTaskList();
        projectTaskList.setTitle("床上擦浴");
        projectTaskList.setDescription("辅助无法移动的病人，在床上完成洗浴，防止褥疮\n辅助无法移动的病人。");
        projectTaskList.setCompleted(1);
        projectTaskList.setTotal(3);
        projectTaskList.setType("normal");
        projectTaskList.setOrder(false);
        projectTaskList.setClaim("饭后两小时执行");
        projectTaskList.setDays(1);
        projectTaskList.setTimes(5);
        return (T) projectTaskList;
    }

    public String getClaim() {
        return claim == null ? "" : claim;
    }

    public int getCompleted() {
        return completed;
    }

    public int getDays() {
        return days;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public int getTimes() {
        return times;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getTotal() {
        return total;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    /**
     * The field is named isOrder, so the accessors are isOrder() and setOrder(), following the
     * usual bean naming for a boolean property.
     */
    public boolean isOrder() {
        return isOrder;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOrder(boolean order) {
        isOrder = order;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(String type) {
        this.type = type;
    }
}
