package com.tormedex.manager.contract;

public interface TipView {

    /**
     * Single abstract method, so a lambda or method reference can implement it.
     */
    void showTip(String msg);
}
