/*
 * Base for socket requests, holding an integer type and a comfrom value that subclasses set
 * through the two-argument constructor. HeartbeatReq uses type 0 and AuthenticationIdentityReq
 * uses type 1.
 */
package com.tormedex.manager.req;

public class SocketBaseReq {
    private int type = 0;
    private int comfrom = 1;

    public SocketBaseReq(int type, int comfrom) {
        this.type = type;
        this.comfrom = comfrom;
    }

    public int getComfrom() {
        return comfrom;
    }

    public int getType() {
        return type;
    }

    public void setComfrom(int comfrom) {
        this.comfrom = comfrom;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves the field initialisers in place, so the result has type 0 and comfrom 1.
     */
    public SocketBaseReq() {
    }
}
