/*
 * Response model carrying one flag, hasTask, which is false until set; build returns a new
 * instance marked successful with hasTask true and leaves the receiver untouched.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class WhetherAssignmentBean extends BaseResponse implements BaseModel {
    //是否有作业
    private boolean hasTask;

    public boolean isHasTask() {
        return hasTask;
    }

    public void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }

    @Override
    public <T extends BaseModel> T build() {
        WhetherAssignmentBean bean = new WhetherAssignmentBean();
        bean.setSuccess(true);
        bean.setHasTask(true);
        return (T) bean;
    }
}
