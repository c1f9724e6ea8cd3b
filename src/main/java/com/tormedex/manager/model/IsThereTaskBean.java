/*
 * Holds one boolean, task, on top of the BaseResponse fields. build() returns a new successful
 * instance with task set to false.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * 判断服务中是否有任务单  true有，false没有
 */
public class IsThereTaskBean extends BaseResponse implements BaseModel {

    /**
     * Defaults to false until setTask is called.
     */
    private boolean task;

    @Override
    public <T extends BaseModel> T build() {
        IsThereTaskBean bean = new IsThereTaskBean();
        bean.setSuccess(true);
        // In the sample from build, task is false.
        bean.setTask(false);
        return (T)bean;
    }

    public boolean isTask() {
        return task;
    }

    public void setTask(boolean task) {
        this.task = task;
    }
}
