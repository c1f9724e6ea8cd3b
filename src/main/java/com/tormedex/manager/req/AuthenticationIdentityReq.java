/*
 * Request that carries a user id; the one-argument constructor always sets both type and comfrom
 * to 1.
 */
package com.tormedex.manager.req;

public class AuthenticationIdentityReq extends SocketBaseReq {
    private String userId;
    public AuthenticationIdentityReq(int type, int comfrom) {
        super(type, comfrom);
    }

    public AuthenticationIdentityReq(String userId) {
        this(1,1);
        this.userId = userId;
    }
}
