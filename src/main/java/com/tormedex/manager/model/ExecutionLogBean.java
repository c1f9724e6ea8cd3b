/*
 * Wraps the execution records of a response. getList gives a new empty list when none was set, so
 * callers can loop without checks, but anything added to that list is not stored. build() returns
 * a sample with success set to true and one ExecutionLogList from ModelUtils.buildModel.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The execution records of an order's service items within a date range.
 */
public class ExecutionLogBean extends BaseResponse implements BaseModel {
    private List<ExecutionLogList> list;

    public List<ExecutionLogList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<ExecutionLogList> list) {
        this.list = list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        ExecutionLogBean bean = new ExecutionLogBean();
        bean.setSuccess(true);
        List<ExecutionLogList> list = new ArrayList<>();
        list.add(ModelUtils.buildModel(ExecutionLogList.class));
        bean.setList(list);
        return (T) bean;
    }
}
