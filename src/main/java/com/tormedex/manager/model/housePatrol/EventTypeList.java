/*
 * Describes one event type option by type code and name, plus a markChecked flag. build() returns
 * one entry for the EventType.医嘱 constant with success set.
 */
package com.tormedex.manager.model.housePatrol;

import com.tormedex.manager.enums.EventType;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class EventTypeList extends BaseResponse implements BaseModel {

    /**
     * 事件选项类型
     */
    private String type;

    /**
     * 事件选项名称
     */
    private String name;

    /**
     * 是否标记选中
     */
    private boolean markChecked;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public boolean isMarkChecked() {
        // markChecked is a primitive, so it reads false until setMarkChecked(true) is called;
        // build() never sets it.
        return markChecked;
    }

    public void setMarkChecked(boolean markChecked) {
        this.markChecked = markChecked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public <T extends BaseModel> T build() {
        EventTypeList attitude1 = new EventTypeList();
        attitude1.setSuccess(true);
        attitude1.setType(EventType.医嘱.getType());
        attitude1.setName(EventType.医嘱.name());
        // This cast is unchecked; the result fits only an EventTypeList target.
        return (T) attitude1;
    }
}
