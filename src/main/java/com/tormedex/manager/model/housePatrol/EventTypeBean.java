/*
 * Wraps a list of event type options. Through build(), it returns a response holding five entries,
 * each taking its type from EventType.getType() and its name from the constant's name(). The
 * getter never returns null.
 */
package com.tormedex.manager.model.housePatrol;

import com.tormedex.manager.enums.EventType;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class EventTypeBean extends BaseResponse implements BaseModel {

    /**
     * 事件选项列表
     */
    private List<EventTypeList> list;

    public List<EventTypeList> getList() {
        // A null field yields a new empty list on each call, and that list is not stored.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<EventTypeList> list) {
        this.list = list;
    }

    @Override
    public <T extends BaseModel> T build() {
        EventTypeBean eventTypeBean = new EventTypeBean();
        eventTypeBean.setSuccess(true);
        List<EventTypeList> listBeans = new ArrayList<>();
        EventTypeList eventType1 = new EventTypeList();
        // Each entry gets its own success flag set, in addition to the one on the outer response.
        eventType1.setSuccess(true);
        eventType1.setType(EventType.照护服务记录.getType());
        // name() returns the enum constant's identifier, so the display name is that identifier
        // itself and changes if the constant is renamed.
        eventType1.setName(EventType.照护服务记录.name());
        listBeans.add(eventType1);

        EventTypeList eventType2 = new EventTypeList();
        eventType2.setSuccess(true);
        eventType2.setType(EventType.生命体征检测.getType());
        eventType2.setName(EventType.生命体征检测.name());
        listBeans.add(eventType2);

        EventTypeList eventType3 = new EventTypeList();
        eventType3.setSuccess(true);
        eventType3.setType(EventType.医嘱.getType());
        eventType3.setName(EventType.医嘱.name());
        listBeans.add(eventType3);

        EventTypeList eventType4 = new EventTypeList();
        eventType4.setSuccess(true);
        eventType4.setType(EventType.巡房.getType());
        eventType4.setName(EventType.巡房.name());
        listBeans.add(eventType4);

        EventTypeList eventType5 = new EventTypeList();
        eventType5.setSuccess(true);
        eventType5.setType(EventType.病情变化.getType());
        eventType5.setName(EventType.病情变化.name());
        listBeans.add(eventType5);
        // Entries keep insertion order, and markChecked stays false on all five.
        eventTypeBean.setList(listBeans);
        return (T) eventTypeBean;
    }
}
