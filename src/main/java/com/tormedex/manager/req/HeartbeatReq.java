/*
 * Request with type 0 and comfrom 1, whose private userId always holds one fixed string.
 */
package com.tormedex.manager.req;

public class HeartbeatReq extends SocketBaseReq {
    private String userId = "xintiaobao";

    public HeartbeatReq() {
        super(0, 1);
    }
}
