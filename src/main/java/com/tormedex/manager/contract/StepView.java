/*
 * Not a BaseView; it has three abstract step events, all of which implementers must supply.
 */
package com.tormedex.manager.contract;

public interface StepView {

    void onStart2();

    void onCodeSent();

    void onRegistered();
}
