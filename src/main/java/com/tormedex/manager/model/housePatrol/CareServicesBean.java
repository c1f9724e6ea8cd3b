/*
 * Plain holder for a service item's id and name, without the response base type or build(); both
 * getters return an empty string when the field is null.
 */
package com.tormedex.manager.model.housePatrol;

public class CareServicesBean {

    /**
     * 服务项目ID
     */
    private String serviceItemId;

    /**
     * 服务项目名称
     */
    private String serviceItemName;

    public String getServiceItemId() {
        return serviceItemId == null ? "" : serviceItemId;
    }

    public String getServiceItemName() {
        return serviceItemName == null ? "" : serviceItemName;
    }

    public void setServiceItemId(String serviceItemId) {
        this.serviceItemId = serviceItemId;
    }

    public void setServiceItemName(String serviceItemName) {
        this.serviceItemName = serviceItemName;
    }
}
