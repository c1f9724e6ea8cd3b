/*
 * Represents one selectable service item with an id, a name, a checked flag and a service time.
 * equals and hashCode both use only name and id, so the two agree and items behave consistently as
 * hash keys or in list lookups. build returns a new item with id "01".
 */
package com.tormedex.manager.model.packageManagement;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.io.Serializable;
import java.util.Objects;

public class ProjectBean extends BaseResponse implements BaseModel, Serializable {
    private String itemId;
    private String itemName;
    private boolean checked;
    private long serviceItemTime;

    public ProjectBean() {
    }

    @Override
    public <T extends BaseModel> T build() {
        ProjectBean projectBean = new ProjectBean();
        projectBean.setItemId("01");
        projectBean.setItemName("剪头");
        return (T) projectBean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProjectBean)) return false;
        ProjectBean that = (ProjectBean) o;
        // Comparison goes through the getters, so a null field equals an empty-string field;
        // checked and serviceItemTime are ignored, so a checked and an unchecked copy of item "01"
        // are equal.
        return Objects.equals(getItemName(), that.getItemName()) &&
                Objects.equals(getItemId(), that.getItemId());
    }

    public String getItemId() {
        return itemId == null ? "" : itemId;
    }

    public String getItemName() {
        return itemName == null ? "" : itemName;
    }

    public long getServiceItemTime() {
        return serviceItemTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getItemName(), getItemId());
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setServiceItemTime(long serviceItemTime) {
        this.serviceItemTime = serviceItemTime;
    }
}
