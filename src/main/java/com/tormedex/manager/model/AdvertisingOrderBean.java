/*
 * Pairs an advertisement id with an int position. It is a plain holder, with neither the response
 * fields nor a build() method.
 */
package com.tormedex.manager.model;

public class AdvertisingOrderBean {
    private String advertisementId;
    /**
     * Defaults to 0 when never set.
     */
    private int orderIndex;

    public String getAdvertisementId() {
        return advertisementId == null ? "": advertisementId;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }
}
