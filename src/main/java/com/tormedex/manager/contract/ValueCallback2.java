/*
 * Callback receiving an updated religion value as a String.
 */
package com.tormedex.manager.contract;

/** 带参数的值回调 */
public interface ValueCallback2 {

    void onReligionUpdated(String religion);
}
