/*
 * Holds a list of execution-record detail entries on top of the shared BaseResponse fields.
 * build() returns a new, separate instance filled with three fixed ExecutionLogDetailList entries
 * and ignores the object it is called on.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ExecutionLogDetailBean extends BaseResponse implements BaseModel {

    /**
     * Stays null until setList is called, because no initializer or constructor sets it.
     */
    private List<ExecutionLogDetailList> list;//执行记录详情列表

    /**
     * Builds a new bean, marks it successful, then adds three detail entries in order before
     * attaching the list. The cast to T is unchecked, so the caller must assign the result to a
     * type that ExecutionLogDetailBean fits, or a ClassCastException appears at the call site.
     */
    @Override
    public <T extends BaseModel> T build() {
        ExecutionLogDetailBean bean = new ExecutionLogDetailBean();
        bean.setSuccess(true);
        List<ExecutionLogDetailList> list = new ArrayList<>();
        ExecutionLogDetailList bean1 = new ExecutionLogDetailList();
        bean1.setSuccess(true);
        bean1.setDescribes("回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖");
        bean1.setValue("36.5");
        bean1.setItemType("supervise");
        bean1.setUnit("%");
        bean1.setExcuteTime(1603931071000L);
        // Each entry gets its own three-element array, so changing one entry's images array does
        // not affect the others.
        String[] strings = new String[3];
        strings[0] = "https://img.example/Vue3_logo.jpg";
        strings[1] = "https://img.example/xiaomiquan.png";
        strings[2] = "https://img.example/web111111.jpg";
        bean1.setImages(strings);
        list.add(bean1);

        ExecutionLogDetailList bean2 = new ExecutionLogDetailList();
        bean2.setSuccess(true);
        bean2.setDescribes("说的话公司太皇太后公司提供");
        bean2.setValue("35.5");
        bean2.setItemType("vitalSignsMonitor");
        bean2.setUnit("m");
        bean2.setExcuteTime(1603959871000L);
        String[] strings2 = new String[3];
        strings2[0] = "https://img.example/Vue3_logo.jpg";
        strings2[1] = "https://img.example/xiaomiquan.png";
        strings2[2] = "https://img.example/web111111.jpg";
        bean2.setImages(strings2);
        list.add(bean2);

        // The third entry repeats every value of the first, so the built list holds two equal but
        // distinct objects.
        ExecutionLogDetailList bean3 = new ExecutionLogDetailList();
        bean3.setSuccess(true);
        bean3.setDescribes("回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖回复他还说他很少发帖");
        bean3.setValue("36.5");
        bean3.setItemType("supervise");
        bean3.setUnit("%");
        bean3.setExcuteTime(1603931071000L);
        String[] strings3 = new String[3];
        strings3[0] = "https://img.example/Vue3_logo.jpg";
        strings3[1] = "https://img.example/xiaomiquan.png";
        strings3[2] = "https://img.example/web111111.jpg";
        bean3.setImages(strings3);
        list.add(bean3);

        bean.setList(list);
        return (T) bean;
    }

    /**
     * Returns the stored reference as is, so this gives null for a bean whose list was never set.
     */
    public List<ExecutionLogDetailList> getList() {
        return list;
    }

    public void setList(List<ExecutionLogDetailList> list) {
        this.list = list;
    }
}
