/*
 * Carries three flags that tell whether policies, notifications and announcements are awaiting a
 * signature. build() returns a new instance with policies and announcements pending and
 * notifications not pending.
 */
package com.tormedex.manager.model.companyPolicy;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class ToBeChecked extends BaseResponse implements BaseModel {
    /**
     * All three flags default to false, so an instance not made by build() reports nothing pending
     * until a setter is called.
     */
    private boolean pendingPolicy;
    private boolean pendingNotification;
    private boolean pendingAnnouncement;

    /**
     * Returns a new object, not this one. The cast to T is unchecked and fails at the caller's
     * assignment if T does not fit.
     */
    @Override
    public <T extends BaseModel> T build() {
        ToBeChecked bean = new ToBeChecked();
        bean.setSuccess(true);
        bean.setPendingPolicy(true); // 待签字的制度
        bean.setPendingNotification(false); // 待签字的通知
        bean.setPendingAnnouncement(true); // 待签字的公告
        return (T) bean;
    }

    public boolean isPendingAnnouncement() {
        return pendingAnnouncement;
    }

    public boolean isPendingNotification() {
        return pendingNotification;
    }

    public boolean isPendingPolicy() {
        return pendingPolicy;
    }

    public void setPendingAnnouncement(boolean pendingAnnouncement) {
        this.pendingAnnouncement = pendingAnnouncement;
    }

    public void setPendingNotification(boolean pendingNotification) {
        this.pendingNotification = pendingNotification;
    }

    public void setPendingPolicy(boolean pendingPolicy) {
        this.pendingPolicy = pendingPolicy;
    }
}
