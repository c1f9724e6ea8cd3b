/*
 * Callback receiving an updated work age as an int.
 */
package com.tormedex.manager.contract;

/** 验证码回调 */
public interface CodeCallback {
    void onWorkAgeUpdated(int workAge);
}
