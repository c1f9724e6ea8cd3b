/*
 * Holds one row of an execution-record list: a date, the executor and their Cid, a service item ID
 * and a title. The getters for executor, executorCid and title turn null into an empty string,
 * while getDate and getOrderItemId return their raw values. build() returns a new, separate sample
 * row.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class ExecutionLogList extends BaseResponse implements BaseModel {

    //执行记录列表单条数据Bean
    private long date;//日期
    private String executor;//执行人
    private String executorCid;//执行人Cid
    private String orderItemId;//服务项目ID
    private String title;//标题


    /**
     * Sets five fixed values on a new instance and returns it through an unchecked cast to T. It
     * never calls setSuccess, so the inherited fields keep their defaults.
     */
    @Override
    public <T extends BaseModel> T build() {
        ExecutionLogList bean = new ExecutionLogList();
        bean.setTitle("测量体温");
        bean.setExecutorCid("01");
        bean.setExecutor("齐达内");
        bean.setDate(1597635852000L);
        bean.setOrderItemId("445453");
        return (T)bean;
    }

    public long getDate() {
        return date;
    }

    /**
     * Returns "" instead of null, so UI text can be set directly.
     */
    public String getExecutor() {
        if (executor == null) {
            return "";
        } else {
            return executor;
        }
    }

    public String getExecutorCid() {
        if (executorCid == null) {
            return "";
        } else {
            return executorCid;
        }
    }

    /**
     * No null fallback here, unlike the other String getters, so callers must handle null.
     */
    public String getOrderItemId() {
        return orderItemId;
    }

    public String getTitle() {
        if (title == null) {
            return "";
        } else {
            return title;
        }
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setExecutor(String executor) {
        this.executor = executor;
    }

    public void setExecutorCid(String executorCid) {
        this.executorCid = executorCid;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
