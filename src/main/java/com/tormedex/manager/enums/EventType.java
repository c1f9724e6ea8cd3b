package com.tormedex.manager.enums;

/**
 * The kinds of house-patrol events. Constant names are the display labels; getType() is the code
 * the server and the new-event screen use, e.g. 巡房 -> "roomPatrol".
 */
public enum EventType {
    照护服务记录("serviceRecord"),
    生命体征检测("vitalSigns"),
    医嘱("doctorOrder"),
    巡房("roomPatrol"),
    病情变化("changeOfIllness");

    private final String type;

    EventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
